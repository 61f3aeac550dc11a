/*
 * All three colours are computed once, in the constructor, from one ranking: the pixels are
 * grouped into coarse buckets, the buckets are ordered by pixel count, and each bucket is reduced
 * to the mean colour of its pixels.
 */
package app.palette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Colours picked from an image, for what is drawn next to it: the background is the image's most
 * common colour, the text is white or dark grey, whichever reads on that background, and the
 * accent is the most common colour that stands out from the background.
 */
@Suppress("UNUSED_PARAMETER")
class ColorPalette(context: Context, bitmap: Bitmap) {

    val backgroundColor: Int
    val accentColor: Int
    val textColor: Int

    /** Titles are drawn in the accent colour. */
    val titleColor: Int
        get() = accentColor

    /** The image's own colour: its background colour. */
    val color: Int
        get() = backgroundColor

    init {
        // Colours are counted on a small copy, in buckets of 16 levels per channel.
        val width = minOf(bitmap.width, SAMPLE_SIZE)
        val height = minOf(bitmap.height, SAMPLE_SIZE)
        val pixels = IntArray(width * height)
        // Filtering off copies source pixels instead of blending them. Each side is capped at 64
        // on its own, so a 200 by 100 image becomes 64 by 64.
        Bitmap.createScaledBitmap(bitmap, width, height, false).getPixels(pixels, 0, width, 0, 0, width, height)
        // Alpha is ignored. A key keeps the top four bits of each channel, so red 200, green 100
        // and blue 50 give (12 shl 8) or (6 shl 4) or 3 = 3171. groupBy keeps first-seen order and
        // the sort is stable, so equal buckets stay in row order.
        val buckets = pixels.groupBy { (Color.red(it) shr 4 shl 8) or (Color.green(it) shr 4 shl 4) or (Color.blue(it) shr 4) }
            .values
            .sortedByDescending { it.size }
            .map { bucket -> Color.rgb(bucket.sumOf { Color.red(it) } / bucket.size, bucket.sumOf { Color.green(it) } / bucket.size, bucket.sumOf { Color.blue(it) } / bucket.size) }

        backgroundColor = buckets.first()
        textColor = if (ColorUtils.calculateLuminance(backgroundColor) < 0.5) Color.WHITE else DARK_TEXT
        // The background's own bucket has contrast 1 with itself and so is never picked. With no
        // bucket reaching 3.0, the accent falls back to the text colour.
        accentColor = buckets.firstOrNull { ColorUtils.calculateContrast(it, backgroundColor) >= MIN_ACCENT_CONTRAST } ?: textColor
    }

    companion object {
        private const val SAMPLE_SIZE = 64
        private const val DARK_TEXT = 0xFF212121.toInt()
        private const val MIN_ACCENT_CONTRAST = 3.0

        /** The same hue and saturation at four fifths of the brightness. */
        fun adjust(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // A value of 1.0 becomes 0.8 and 0.5 becomes 0.4; hue, saturation and alpha stay as
            // they were.
            hsv[2] *= 0.8f
            return Color.HSVToColor(Color.alpha(color), hsv)
        }
    }
}
