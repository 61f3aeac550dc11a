/*
 * On any emitted value, stops playback through the activity's media controller if one exists, then
 * finishes the activity; the value itself is ignored.
 */
package app.ads;

import androidx.lifecycle.Observer;
import android.support.v4.media.session.MediaControllerCompat;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class StopPlaybackObserver implements Observer {
    public final AudiobookActivityNew activity;

    public StopPlaybackObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MediaControllerCompat controller = activity.getMediaControllerCompat();
        if (controller != null) {
            controller.getTransportControls().stop();
        }
        // The activity finishes even when there is no controller to stop.
        activity.finish();
    }
}
