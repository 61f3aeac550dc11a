/*
 * Wraps a socket with data streams and a closed flag. Closing is guarded by a lock, so the streams
 * and socket are shut only once. Each close step swallows its own exception, so the later steps
 * still run.
 */
package app.transport

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

class FileResourceTransporter (val socket: Socket = Socket()) {
    val lock = Any()
    lateinit var dataInput: DataInputStream
    lateinit var dataOutput: DataOutputStream

    @Volatile private var closed = false

    /**
     * Streams are opened only for a socket that is already connected and open; otherwise they stay
     * unset, and reading them, as checkStreams does, throws.
     */
    init {
        if (socket.isConnected && !socket.isClosed) {
            this.dataInput = DataInputStream(socket.getInputStream())
            this.dataOutput = DataOutputStream(socket.getOutputStream())
        }

        if (socket.isClosed) closed = true
    }

    fun close() {
        synchronized(lock) {
            if (!closed) {
                closed = true
                try { dataInput.close() } catch (e: Exception) {}
                try { dataOutput.close() } catch (e: Exception) {}
                try { socket.close() } catch (e: Exception) {}
            }
        }
    }

    @Throws(Exception::class)
    fun throwIfClosed() {
        if (closed)
            throw Exception("FetchFileResourceTransporter is already closed.")
    }


    fun checkStreams() {
        dataInput
        dataOutput
    }
}
