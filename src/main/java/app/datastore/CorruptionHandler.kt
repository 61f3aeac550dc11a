package app.datastore

import androidx.datastore.core.CorruptionException
import app.storage.CorruptionCallback
import java.io.IOException

/**
 * Corrupt stored data is replaced by produceNewData's result for the exception. Anything the
 * lambda throws propagates.
 */
class CorruptionHandler<T>(
    val produceNewData : (CorruptionException) -> T) : CorruptionCallback<T>{
    @Throws(IOException::class)
    override fun handleCorruption(suppressed: CorruptionException): T {
        return produceNewData(suppressed)
    }
}
