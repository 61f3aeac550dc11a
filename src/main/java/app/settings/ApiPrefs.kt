package app.settings

import android.content.Context
import android.content.SharedPreferences

fun Context.getPreferences(): SharedPreferences {
    // Every caller shares this one private preferences file.
    return getSharedPreferences("EBOOK_APP_PREFS", Context.MODE_PRIVATE)
}

fun isApiEnabled(preferences: SharedPreferences):Boolean {
   // This is false until ENABLE_API has been written.
   return preferences.getBoolean("ENABLE_API",false)
}
