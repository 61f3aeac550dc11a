package extensions

import app.model.Download

/**
 * Where a part plays from: its downloaded file once it has one, otherwise its address on the
 * server (url is kept without the scheme, as the media ids "https://" + url show).
 */
val Download.uri: String
    get() = if (localPath.isNullOrEmpty()) "https://$url" else localPath!!
