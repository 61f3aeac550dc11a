/*
 * Builds an image-proxy URL that letterboxes the image at the given path into a 1200×600 frame.
 * The bars are filled with a color that ColorPalette picks from the given bitmap, written as six
 * hex digits.
 */
package app.share

import android.content.Context
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import app.palette.ColorPalette

class ShareHelper {

    companion object ImageUrlBuilder {

        fun getImageUrl(path: String, context: Context, bitmap: Bitmap) =
                StringBuilder().apply {
                    append("http://images.weserv.nl/?")
                    append("url=")
                    append(Uri.encode(path))
                    append("&w=1200")
                    append("&h=600")
                    append("&t=letterbox")
                    append("&bg=")

                    // Small images are upscaled before the background color is picked from them
                    var source = bitmap
                    // Bitmaps of at most 22,500 pixels are scaled by 1.1, so a 150×150 bitmap
                    // becomes 165×165; the caller's bitmap is left unchanged.
                    if (source.width * source.height <= 150 * 150) {
                        source = Bitmap.createScaledBitmap(source, (source.width * 1.1).toInt(), (source.height * 1.1).toInt(), true)
                    }

                    val palette = ColorPalette(context, source)
                    val color = palette.color
                    var red = Integer.toHexString(Color.red(color))
                    var green = Integer.toHexString(Color.green(color))
                    var blue = Integer.toHexString(Color.blue(color))

                    // Each channel is padded to two digits, so red 10 gives 0a rather than a, and
                    // the bg value always has six characters.
                    if (red.length == 1) red = "0$red"
                    if (green.length == 1) green = "0$green"
                    if (blue.length == 1) blue = "0$blue"

                    append(red + green + blue)
                }.toString()
    }
}
