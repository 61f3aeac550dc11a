package app.settings

import android.content.Context
import android.content.SharedPreferences

object ApiPrefs {

    fun getPreferences(context: Context): SharedPreferences {
        // Every caller shares this one private preferences file.
        return context.getSharedPreferences("EBOOK_APP_PREFS", Context.MODE_PRIVATE)
    }

    fun isApiEnabled(preferences: SharedPreferences):Boolean {
       // This is false until ENABLE_API has been written.
       return preferences.getBoolean("ENABLE_API",false)
    }

    /**
     * ENABLE_API is the flag every other ad check of the app reads to skip ads, so the app is ad
     * free exactly when it is set.
     */
    fun isAdFree(preferences: SharedPreferences): Boolean {
        return isApiEnabled(preferences)
    }
}

/** The same preferences file, for callers that read it as a property of their context. */
val Context.preferences: SharedPreferences
    get() = ApiPrefs.getPreferences(this)
