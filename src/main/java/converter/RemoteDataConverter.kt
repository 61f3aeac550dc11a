/*
 * Packs a push message into WorkManager input data by serializing it with Gson.
 */
package converter

import androidx.work.Data
import com.google.gson.Gson
import com.google.firebase.messaging.RemoteMessage

/**
 * The work data of a time-zone push: the whole message as JSON under "remote.data.key", which
 * SendNewNotificationWorker reads back into a RemoteMessage.
 */
class RemoteDataConverter(private val remoteMessage: RemoteMessage) {
    /**
     * Recomputed on every read with a new Gson instance, so each access serializes the message
     * again.
     */
    val inputData: Data
        get() = Data.Builder()
            .putString("remote.data.key", Gson().toJson(remoteMessage))
            .build()
}
