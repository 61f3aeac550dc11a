/*
 * Uses the deprecated NetworkInfo API, which is why the deprecation warning is suppressed.
 */
package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the active network is connected. Without an active network, or without the
 * connectivity service, this is false.
 */
@Suppress("DEPRECATION")
fun Context.hasInternet(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // Comparing with true turns every null along the chain into false.
    return connectivityManager?.activeNetworkInfo?.isConnected == true
}
