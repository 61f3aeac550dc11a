/*
 * Makes backdrop images by shrinking a bitmap to a quarter of its size and blurring it in two
 * passes. blurLine averages each row of the small pixels into one array, then each column of that
 * result into another, so the two passes together give a square blur. The result is a new
 * ARGB_8888 bitmap of the small size.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Blurred copies of cover images, for the backdrops drawn behind the covers.
 */
object BlurUtils {

    /** The copy is a quarter of the original's size; the view showing it scales it back up. */
    private const val SCALE = 0.25f

    /** Each pixel becomes the mean of the (2 * RADIUS + 1) pixels around it, across then down. */
    private const val RADIUS = 6

    /**
     * Returns a new, blurred and smaller copy of the bitmap, or null for null. The given bitmap is
     * not changed.
     */
    fun blur(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        // Never below 1 pixel: a bitmap 3 pixels wide gives 3 * 0.25 = 0.75, which truncates to 0
        // and is raised to 1.
        val width = maxOf(1, (bitmap.width * SCALE).toInt())
        val height = maxOf(1, (bitmap.height * SCALE).toInt())
        val pixels = IntArray(width * height)
        // Filtered scaling smooths the image before the box blur. Pixels are read row by row,
        // width pixels per row.
        Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height)

        val across = IntArray(pixels.size)
        for (y in 0 until height) {
            // Horizontal pass: each row starts at y * width and its pixels are adjacent.
            blurLine(pixels, across, y * width, 1, width)
        }
        val blurred = IntArray(pixels.size)
        for (x in 0 until width) {
            // Vertical pass over the horizontal result: column x starts at index x and its pixels
            // lie width apart. Together the two 13-pixel passes average over a 13 by 13 box.
            blurLine(across, blurred, x, width, height)
        }
        return Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Blurs the count pixels of one row or column of source into target: the line starts at start
     * and its pixels lie step apart. Near the ends the edge pixel stands in for those outside.
     */
    private fun blurLine(source: IntArray, target: IntArray, start: Int, step: Int, count: Int) {
        // 13 pixels with RADIUS 6. Each channel's sum stays at most 13 * 255, well inside Int.
        val window = 2 * RADIUS + 1
        for (i in 0 until count) {
            var alpha = 0
            var red = 0
            var green = 0
            var blue = 0
            for (offset in -RADIUS..RADIUS) {
                // Indices are clamped at the ends. For i = 2, offsets -6 to -2 all fall at or
                // below 0, so the first pixel counts five times.
                val color = source[start + (i + offset).coerceIn(0, count - 1) * step]
                alpha += Color.alpha(color)
                red += Color.red(color)
                green += Color.green(color)
                blue += Color.blue(color)
            }
            // Integer division truncates each mean.
            target[start + i * step] = Color.argb(alpha / window, red / window, green / window, blue / window)
        }
    }
}
