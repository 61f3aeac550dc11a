/*
 * DownloadListener.onError receives one of these values, along with a Throwable that may carry the
 * detail.
 */
package app.download

/** Why a download failed; NONE while it has not. */
enum class DownloadError {
    NONE, HTTP_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
