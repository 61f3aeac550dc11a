/*
 * Describes one downloadable part of a book, stored by Realm and passed as a Parcelable. The
 * nullable downloadId, status and fileSize are each parceled as a presence flag followed by the
 * value only when present, and DownloadCreator reads them back in the same order. errorCode is not
 * parceled, so a copy read from a Parcel always has a null errorCode.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class Download(var title: String? = "",
                    @RealmField(name = "urlPathPart")
                    var url: String? = "",
                    var downloadId:Long? = -1,
                    var status: Int? = -1,
                    var fileSize:Long? = 0L,
                    var number: String? = "",
                    var localPath:String? = "",
                    var checksum: String? = "",
                    var fileName: String? = "") : RealmObject(), Parcelable {

    /** Why the download failed, as the download manager reported it. */
    var errorCode: String? = null

    final override fun describeContents(): Int {
        return 0
    }

    final override fun toString(): String {
        return "$title number: $number downloadId $downloadId status $status"
    }

    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(url)
            // let returns Unit after writing, so writeInt(0) runs only when downloadId is null. An
            // id of 42 writes 1 then 42L, while null writes just 0.
            downloadId?.let {
                writeInt(1)
                writeLong(it)
            }?:writeInt(0)
            status?.let {
                writeInt(1)
                writeInt(it)
            }?:writeInt(0)
            fileSize?.let {
                writeInt(1)
                writeLong(it)
            }?:writeInt(0)
            // These four strings follow the three flagged numbers and must keep this order to
            // match the reader.
            writeString(number)
            writeString(localPath)
            writeString(checksum)
            writeString(fileName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Download> = DownloadCreator()
    }

    class DownloadCreator : Parcelable.Creator<Download> {
        override fun createFromParcel(parcel: Parcel): Download {
            // Each flag of 0 gives null without reading a value, which keeps the following reads
            // aligned with what writeToParcel wrote.
            return Download(
                parcel.readString(),        //title
                parcel.readString(),        //url
                //download Id
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                //status
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                //fileSize
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
                )
        }

        override fun newArray(size: Int): Array<Download?> {
            return arrayOfNulls(size)
        }
    }
}
