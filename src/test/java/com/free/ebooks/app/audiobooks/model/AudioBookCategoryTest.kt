package com.free.ebooks.app.audiobooks.model

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioBookCategoryTest {

    private fun parcelled(category: AudioBookCategory): AudioBookCategory {
        val parcel = Parcel.obtain()
        try {
            Bundle().apply { putParcelable("category", category) }.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val bundle = Bundle.CREATOR.createFromParcel(parcel)
            bundle.classLoader = AudioBookCategory::class.java.classLoader
            @Suppress("DEPRECATION")
            return bundle.getParcelable("category")!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun categoryCrossesABundleWithItsNameAndQuery() {
        val detective = AudioBookCategory.audioBookCategoryList[1]
        val back = parcelled(detective)
        assertEquals("Mystery & Detective", back.name)
        assertEquals("Mystery OR detective OR mystery", back.query)

        val plain = parcelled(AudioBookCategory("adventure"))
        assertEquals("Adventure", plain.name)
        assertEquals("adventure", plain.query)
    }
}
