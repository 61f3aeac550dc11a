/*
 * Builds the collapsed and expanded RemoteViews for a notification item. Each builder blocks while
 * Picasso downloads the item's image, gets background, accent and text colors for that image from
 * ColorPalette, and paints the layout's views with them. The bookmark icon is a drawable tinted
 * with the accent color, and iconResourceFor picks it by item type. Both builders and that method
 * throw for any type other than ReadNowItem and ListenNowItem.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import app.notification.model.ListenNowItem
import app.notification.model.NotificationItem
import app.notification.model.ReadNowItem
import app.palette.ColorPalette
import com.ebooksstudio.free.books.R
import com.squareup.picasso.Picasso

class NotificationViewFactory(val context: Context) {

    data class 	NotificationRemoteViews(
        val smallView:RemoteViews,
        val bigView:RemoteViews)

    /**
     * Tints the drawable in place and renders it at its intrinsic size; returns null when the
     * resource resolves to no drawable.
     */
    fun createTintedIcon(color:Int,drawableId:Int):Bitmap? =
    AppCompatResources.getDrawable(context,drawableId)?.apply {
        setTint(color)
    }?.toBitmap()

    fun createBigView(model:NotificationItem):RemoteViews {
        // Picasso's get() loads synchronously and refuses to run on the main thread, so callers
        // must build these views on a worker thread.
        val image = Picasso.get().load(model.imageUrl).get()
        val colorPalette = ColorPalette(context,image)
        val backgroundColor  = colorPalette.backgroundColor
        val accentColor  = colorPalette.accentColor
        val textColor  = colorPalette.textColor

        return RemoteViews(context.packageName, R.layout.fcm_notification).apply {
            setImageViewBitmap(R.id.big_icon, image)
            setInt(R.id.fcm_root,"setBackgroundColor",backgroundColor)
            // The action label is inverted, with an accent fill here and background-colored text
            // below, so it stands out from the root.
            setInt(R.id.content_readNow,"setBackgroundColor", accentColor)
            setBoolean(R.id.big_icon,"setAdjustViewBounds",true)
            setTextColor(R.id.content_title,accentColor)
            setTextColor(R.id.content_readNow,backgroundColor)
            setTextColor(R.id.content_text,textColor)
            setTextColor(R.id.content_author,textColor)
            setImageViewBitmap(R.id.bookmarkRibbon,
                createTintedIcon(accentColor,
                    iconResourceFor(model))
            )
            // The action label follows the item type, so a ListenNowItem shows LISTEN NOW; any
            // other type throws a plain Throwable here.
            setTextViewText(R.id.content_readNow,when(model){
                is ReadNowItem -> "READ NOW"
                is ListenNowItem -> "LISTEN NOW"
                else -> throw (Throwable("Not Supported Type"))
            })
            setTextViewText(R.id.content_title,model.title)
            // Unlike the small view, the expanded view uppercases the description and puts "by "
            // before the author.
            setTextViewText(R.id.content_text,model.description?.uppercase())
            setTextViewText(R.id.content_author,"by ${model.author}")
        }
    }

    fun iconResourceFor(model:NotificationItem) = when(model){
        is ReadNowItem ->R.drawable.ic_bookmark_ribbon
        is ListenNowItem ->R.drawable.ic_musical_note
        else -> throw (Throwable("Not Supported Type"))
    }

    fun createSmallView(model: NotificationItem):RemoteViews {
        val image = Picasso.get().load(model.imageUrl).get()
        val palette = ColorPalette(context,image)
        val backgroundColor  = palette.backgroundColor
        val accentColor  = palette.accentColor
        val textColor  = palette.textColor
        return RemoteViews(context.packageName, R.layout.fcm_notification_small_start).apply {
            setImageViewBitmap(R.id.big_icon, image)
            setInt(R.id.fcm_root,"setBackgroundColor",backgroundColor)
            setBoolean(R.id.big_icon,"setAdjustViewBounds",true)
            setTextColor(R.id.content_title,accentColor)
            setTextColor(R.id.content_text,textColor)
            setTextColor(R.id.content_author,textColor)
            setImageViewBitmap(R.id.bookmarkRibbon,
                createTintedIcon(accentColor, iconResourceFor(model)))
            setTextViewText(R.id.content_title,model.title)
            setTextViewText(R.id.content_text,model.description)
            setTextViewText(R.id.content_author,model.author)

        }
    }

}
