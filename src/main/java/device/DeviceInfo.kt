package device

import android.content.Context
import android.os.Build

/**
 * What the feedback form reports about the app and the device.
 */
object DeviceInfo {

    /** The app's version name, or "" when the package can't be read. */
    fun appVersion(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** The device's maker and model, such as "Google Pixel 7". */
    fun deviceModel(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
