/*
 * Keeps the reader's settings in private constructor properties, which @Parcelize writes and
 * restores in full when the config travels in an Intent. Each enum has a single constant, so only
 * night mode and the theme colour can differ between configs.
 */
package com.gallelio

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

/** How the reader shows a book; the setters return the config, so calls chain. */
@Parcelize
class Config(
    private var allowedDirection: AllowedDirection = AllowedDirection.ONLY_HORIZONTAL,
    private var nightMode: Boolean = false,
    private var direction: Direction = Direction.HORIZONTAL,
    @ColorRes private var themeColorRes: Int = 0
) : Parcelable {

    /** The directions the reader may page in. */
    enum class AllowedDirection { ONLY_HORIZONTAL }

    /** The direction the reader pages in. */
    enum class Direction { HORIZONTAL }

    /**
     * apply returns this same config, so a chain of setters changes one object rather than making
     * copies.
     */
    fun setAllowedDirection(allowedDirection: AllowedDirection) = apply { this.allowedDirection = allowedDirection }

    fun setNightMode(nightMode: Boolean) = apply { this.nightMode = nightMode }

    fun setDirection(direction: Direction) = apply { this.direction = direction }

    fun setThemeColorRes(@ColorRes themeColorRes: Int) = apply { this.themeColorRes = themeColorRes }

    fun isNightMode() = nightMode

    /** The colour resource of the reader's bars; 0 for none. */
    @ColorRes
    fun getThemeColorRes() = themeColorRes
}
