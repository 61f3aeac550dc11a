/*
 * Greedily packs a paragraph's words into lines no wider than width as paint measures them, then
 * pads every full line with extra spaces. format measures each word once while packing, and
 * justify measures a line's words again to see how many more space characters fit in what is left.
 */
package textlayout

import android.text.TextPaint

/**
 * Lays one paragraph out in lines that fit width pixels when drawn with paint, and justifies
 * them.
 */
class LineFormatter(private val paint: TextPaint, private val width: Int) {

    /**
     * Returns the paragraph broken into lines with "\n". Words are kept whole and a word wider
     * than the width gets a line of its own. Every line but the last gets extra spaces between
     * its words, as many as still fit, spread from the left, so that it ends near the right edge.
     */
    fun format(paragraph: String): String {
        // Splitting on single spaces and dropping the empty pieces collapses runs of spaces. Tabs
        // and newlines stay inside words, and an empty paragraph gives an empty string.
        val words = paragraph.split(' ').filter { it.isNotEmpty() }
        val spaceWidth = paint.measureText(" ")
        val lines = mutableListOf<List<String>>()
        var line = mutableListOf<String>()
        var lineWidth = 0f
        for (word in words) {
            val wordWidth = paint.measureText(word)
            // The isNotEmpty check lets a word wider than width still start a line, where it
            // stands alone.
            if (line.isNotEmpty() && lineWidth + spaceWidth + wordWidth > width) {
                lines.add(line)
                line = mutableListOf()
                lineWidth = 0f
            }
            lineWidth += if (line.isEmpty()) wordWidth else spaceWidth + wordWidth
            line.add(word)
        }
        if (line.isNotEmpty()) lines.add(line)

        return lines.mapIndexed { index, lineWords ->
            if (index == lines.lastIndex || lineWords.size < 2) lineWords.joinToString(" ")
            else justify(lineWords, spaceWidth)
        }.joinToString("\n")
    }

    private fun justify(words: List<String>, spaceWidth: Float): String {
        val gaps = words.size - 1
        val naturalWidth = words.sumOf { paint.measureText(it).toDouble() }.toFloat() + gaps * spaceWidth
        // Example with width 110, words 10, 20 and 10 wide, and a space 10 wide: the natural width
        // is 60, so 5 extra spaces. The 2 gaps get 1+2+1 = 4 and 1+2 = 3 spaces, the remainder
        // going to the leftmost gaps.
        val extraSpaces = ((width - naturalWidth) / spaceWidth).toInt().coerceAtLeast(0)
        val builder = StringBuilder(words[0])
        for (gap in 0 until gaps) {
            val spaces = 1 + extraSpaces / gaps + if (gap < extraSpaces % gaps) 1 else 0
            repeat(spaces) { builder.append(' ') }
            builder.append(words[gap + 1])
        }
        return builder.toString()
    }
}
