/*
 * Packs an IntentSender with an optional Intent, a request code and flags into a Parcel, so the
 * four values can travel in a Bundle or in extras. writeToParcel and the Parcel constructor must
 * keep the same field order: sender, intent, request code, then flags.
 */
package parcel

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class IntentSenderParcel(
        val intentSender: IntentSender,
        val intent: Intent?,
        val requestCode: Int,
        val flags: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(intentSender, parcelFlags)
        dest.writeParcelable(intent, parcelFlags)
        dest.writeInt(requestCode)
        dest.writeInt(flags)
    }

    override fun describeContents(): Int { return 0 }

    /**
     * A null sender read back fails at the !!, while the intent may be null.
     */
    constructor(inParcel: Parcel) : this(inParcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
            , inParcel.readParcelable(Intent::class.java.classLoader), inParcel.readInt(), inParcel.readInt()
    )

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery can find it by that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<IntentSenderParcel> {
        override fun createFromParcel(inParcel: Parcel) : IntentSenderParcel  {
            return IntentSenderParcel(inParcel)
        }

        override fun newArray(size: Int): Array<IntentSenderParcel?> {
            return arrayOfNulls(size)
        }
    }
}
