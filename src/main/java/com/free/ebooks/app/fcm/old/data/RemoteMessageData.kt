package com.free.ebooks.app.fcm.old.data

import androidx.work.Data
import com.google.gson.Gson

open class RemoteMessageData(
    val top: String?
) {
    /** The sender the message came from, which its type key names. */
    open val topic: String?
        get() = top

    // Transient so that Gson leaves it out of the serialized message
    @delegate:Transient
    val inputData: Data by lazy {
        // Gson serializes the runtime class, so subclass fields are included; top is also stored
        // separately.
        val json = Gson().toJson(this@RemoteMessageData)
        return@lazy Data.Builder()
            .putString("remote.data.key", json)
            .putString("remote.data.type.key", top)
            .build()
    }
}
