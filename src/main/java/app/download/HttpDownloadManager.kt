/*
 * Runs every request on one background thread. enqueue stores a QUEUED Download under the
 * request's id and schedules download, which reads the HTTP body into the file and writes each new
 * state back into the shared map. The map is guarded by synchronizing on it and is the one source
 * of truth: store writes a state only while its id is still present, so remove stops a running
 * download at its next progress or final write. Every listener event and every query answer is
 * posted to the main looper, so listeners get them in the order they were posted.
 */
package app.download

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.core.ResultCallback
import app.extras.Extras
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * The download manager: downloads each request's url over HTTP into its file, one download at a
 * time on a background thread, and tells the listeners of each step on the main thread. There is
 * one per namespace and process (getInstance), so every screen sees the same downloads.
 */
class HttpDownloadManager private constructor(private val namespace: String) : DownloadManager2 {
    /** The downloads by id, each the latest state of its download. */
    private val downloads = LinkedHashMap<Int, Download>()
    /**
     * Copy-on-write, so listeners can be added or removed from any thread while the main thread
     * iterates them in tell.
     */
    private val listeners = CopyOnWriteArraySet<DownloadListener>()
    /**
     * A single daemon thread named after the namespace runs downloads one after another in enqueue
     * order, and it does not keep the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, namespace).apply { isDaemon = true } }

    /**
     * Copies the request, headers included, so later changes to the caller's object do not reach
     * the stored state. A stored download with the same id is overwritten by the new QUEUED state.
     */
    override fun enqueue(request: RequestInfo) = apply {
        val added = Download(namespace, DownloadRequest(request.url, request.file).also {
            it.priority = request.priority
            it.networkType = request.networkType
            it.tag = request.tag
            it.headers.putAll(request.headers)
        })
        synchronized(downloads) { downloads[added.id] = added }
        // Posted in this order, so listeners always see onAdded before onQueued.
        tell { it.onAdded(added) }
        tell { it.onQueued(added, false) }
        // The task looks the id up only when it runs, so it finds whatever state is stored then,
        // or nothing if the download was removed.
        executor.execute { download(added.id) }
    }

    override fun setPriority(id: Int, priority: Int) = apply {
        // An unknown id is ignored. Every Download state shares this request object, so all of
        // them report the new priority.
        synchronized(downloads) { downloads[id]?.request?.priority = priority }
    }

    /** Downloads the request's file anew, in place of the download with its id. */
    override fun replace(request: RequestInfo) = remove(request.id).enqueue(request)

    override fun getDownloads(callback: ResultCallback<List<DownloadInfo>>) = apply {
        // Copied under the lock, so the answer is a snapshot that later downloads cannot change
        // while it waits for the main thread.
        val all = synchronized(downloads) { ArrayList<DownloadInfo>(downloads.values) }
        answer { callback.onResult(all) }
    }

    /**
     * Starts over from a fresh QUEUED state, which replaces whatever state the id had.
     */
    override fun retry(request: DownloadRequest) = enqueue(request)

    /** Forgets the download (one under way stops); its file stays. */
    override fun remove(id: Int) = apply {
        // For an id that is not stored nothing happens, not even an event.
        val removed = synchronized(downloads) { downloads.remove(id) } ?: return@apply
        // Listeners get a REMOVED copy, while the map no longer holds any state for the id.
        val gone = removed.copy(status = Status.REMOVED)
        tell { it.onRemoved(gone) }
    }

    override fun addListener(listener: DownloadListener) = apply { listeners.add(listener) }

    override fun removeListener(listener: DownloadListener) = apply { listeners.remove(listener) }

    override fun getDownload(id: Int, callback: ResultCallback<DownloadInfo?>) = apply {
        val download = synchronized(downloads) { downloads[id] }
        // The answer is null for an unknown id.
        answer { callback.onResult(download) }
    }

    /** Runs on the download thread: the file in chunks, progress every PROGRESS_INTERVAL ms. */
    private fun download(id: Int) {
        // Ends at once if the download was removed before the task ran.
        var download = synchronized(downloads) { downloads[id] } ?: return
        try {
            val connection = URL(download.url).openConnection() as HttpURLConnection
            download.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // Any status outside 2xx fails the download without touching the file.
            if (connection.responseCode !in 200..299) {
                fail(download, DownloadError.HTTP_NOT_SUCCESSFUL, IOException("HTTP ${connection.responseCode}"))
                return
            }
            // contentLengthLong is -1 when the server sends no length, and then progress and eta
            // stay -1 until completion. A null from store means the download was removed, so the
            // task just ends.
            download = store(download.copy(status = Status.DOWNLOADING, total = connection.contentLengthLong)) ?: return
            // A val copy is needed because the posted lambda runs later, after download has been
            // reassigned.
            val started = download
            tell { it.onStarted(started, listOf(started.block), 1) }
            val file = File(download.file)
            // Creates any missing parent directories; outputStream creates or truncates the file
            // itself.
            file.parentFile?.mkdirs()
            val start = System.currentTimeMillis()
            var reported = 0L
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var downloaded = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        val now = System.currentTimeMillis()
                        // reported starts at 0, so the first chunk always reports; after that a
                        // report comes at most once per PROGRESS_INTERVAL.
                        if (reported == 0L || now - reported >= PROGRESS_INTERVAL) {
                            reported = now
                            // Average speed since the start, with the elapsed time kept at 1 ms or
                            // more to avoid dividing by zero. Example: 1,000,000 bytes after 2000
                            // ms give 500,000 bytes/s.
                            val bytesPerSecond = downloaded * 1000 / maxOf(1, now - start)
                            // Remaining bytes over that speed, in ms. With a total of 5,000,000
                            // the example gives 4,000,000 * 1000 / 500,000 = 8000. An unknown
                            // total gives -1.
                            val eta = if (download.total > 0) (download.total - downloaded) * 1000 / maxOf(1, bytesPerSecond) else -1
                            // If the download was removed meanwhile, this return leaves download
                            // altogether and use closes both streams.
                            val progress = store(download.copy(downloaded = downloaded, eta = eta)) ?: return
                            tell { it.onDownloadBlockUpdated(progress, progress.block, 1) }
                            tell { it.onProgress(progress, eta, bytesPerSecond) }
                        }
                    }
                    // The total becomes the bytes actually read, so progress reaches 100 even when
                    // the length was unknown. An empty body leaves it at -1.
                    download = download.copy(status = Status.COMPLETED, downloaded = downloaded, total = downloaded, eta = 0)
                }
            }
            val completed = store(download) ?: return
            tell { it.onCompleted(completed) }
        } catch (e: IOException) {
            // Network and file errors, including those from opening the connection, fail the
            // download from its latest local state.
            fail(download, DownloadError.UNKNOWN_IO_ERROR, e)
        }
    }

    private fun fail(download: Download, error: DownloadError, throwable: Throwable) {
        // A download removed meanwhile fails silently, with no event.
        val failed = store(download.copy(status = Status.FAILED, error = error)) ?: return
        tell { it.onError(failed, error, throwable) }
    }

    /** Keeps the download's new state, unless it was removed meanwhile (then null). */
    private fun store(download: Download): Download? = synchronized(downloads) {
        if (downloads.containsKey(download.id)) download.also { downloads[it.id] = it } else null
    }

    /**
     * Each event is one main-thread post that calls every listener registered at the moment it
     * runs.
     */
    private fun tell(event: (DownloadListener) -> Unit) = answer { listeners.forEach(event) }

    private fun answer(block: () -> Unit) {
        // Posting keeps callbacks off the download thread and delivers them in posting order.
        Handler(Looper.getMainLooper()).post(block)
    }

    /** One download's state at one moment. */
    data class Download(
        override val namespace: String,
        override val request: DownloadRequest,
        override val status: Status = Status.QUEUED,
        override val error: DownloadError = DownloadError.NONE,
        override val downloaded: Long = 0,
        override val total: Long = -1,
        val eta: Long = -1,
        override val created: Long = System.currentTimeMillis()
    ) : DownloadInfo {
        /**
         * Everything about the request is read through request, so all states of one download
         * share its id, url, file, headers, tag and priority.
         */
        override val id get() = request.id
        override val url get() = request.url
        override val file get() = request.file
        /**
         * There are no groups, extras or automatic retries; these values are fixed.
         */
        override val group get() = 0
        override val priority get() = request.priority
        override val headers: Map<String, String> get() = request.headers
        override val networkType get() = request.networkType
        override val extras: Extras get() = Extras.EmptyExtras
        override val autoRetryMaxAttempts get() = 0
        override val autoRetryAttempts get() = 0
        override val tag get() = request.tag
        /**
         * A percentage: 250 of 1000 bytes gives 25. It is -1 while the total is unknown or 0.
         */
        override val progress get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
        override val identifier get() = id.toLong()
        override val downloadOnEnqueue get() = true
        override val etaInMilliSeconds get() = eta.toInt()
        /**
         * The whole file is one block, numbered 0, which is why listeners are told of a block
         * count of 1.
         */
        val block get() = DownloadBlock(id, 0, total, downloaded)

        override fun describeContents() = 0

        /**
         * Fields are written in the constructor's order, and createFromParcel reads them back in
         * that same order, so adding a field means changing both together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(namespace)
            // The request travels as a Serializable through RequestInfo.
            out.writeSerializable(request)
            // Enums travel by name; valueOf throws on reading a name the enum lacks.
            out.writeString(status.name)
            out.writeString(error.name)
            out.writeLong(downloaded)
            out.writeLong(total)
            out.writeLong(eta)
            out.writeLong(created)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Download> {
                override fun createFromParcel(parcel: Parcel) = Download(
                    parcel.readString()!!, parcel.readSerializable() as DownloadRequest, Status.valueOf(parcel.readString()!!),
                    DownloadError.valueOf(parcel.readString()!!), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong()
                )

                override fun newArray(size: Int) = arrayOfNulls<Download>(size)
            }
        }
    }

    companion object {
        /** How often a download under way reports its progress, in ms. */
        const val PROGRESS_INTERVAL = 2000L

        /**
         * Guarded by its own lock in getInstance.
         */
        private val instances = HashMap<String, HttpDownloadManager>()

        /** The download manager of this namespace, made on first use. */
        fun getInstance(namespace: String): HttpDownloadManager =
            synchronized(instances) { instances.getOrPut(namespace) { HttpDownloadManager(namespace) } }
    }
}
