package epub

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A position inside a resource, as an EPUB CFI. */
@Parcelize
class Location(var cfi: String? = null) : Parcelable
