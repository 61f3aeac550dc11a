/*
 * Holds a moment split into year, month, day, hour and minutes.
 */
package com.free.ebooks.app.fcm.old.data

data class FcmData(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minutes: Int
)
