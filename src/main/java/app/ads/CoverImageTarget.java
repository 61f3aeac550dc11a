/*
 * Picasso target that blurs the loaded cover bitmap and sets the result on the home screen
 * binding's blurredBackground view.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.image.BlurUtils;

import com.free.ebooks.app.activities.NewMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a blurred copy of the last-read book's cover behind the home screen's header.
 */
public final class CoverImageTarget implements Target {
    public final NewMainActivity activity;

    public CoverImageTarget(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Blurring runs synchronously inside this callback; Picasso holds targets only weakly, so
        // whoever loads into this target must keep a reference until it fires.
        this.activity.getBinding().blurredBackground.setImageBitmap(BlurUtils.INSTANCE.blur(bitmap));
    }

    /**
     * A failed load leaves the background as it was.
     */
    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
