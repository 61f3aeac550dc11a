/*
 * Lets Room store a map of string keys to integers as JSON text and read it back, with Gson
 * handling both directions.
 */
package com.gallelio.model.pageslist

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

class NMapTypeConverter {

    companion object {
        @TypeConverter
        @JvmStatic
        fun mapToString(value: LinkedHashMap<String, Int>): String {
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun stringToMap(value: String): LinkedHashMap<String, Int> {
            // The TypeToken keeps the generic key and value types, which a plain class literal
            // would lose.
            val type = object : TypeToken<LinkedHashMap<String, Int>>() {}.type
            return Gson().fromJson(value, type)
        }
    }

}
