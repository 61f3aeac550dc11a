package app.ads;

import com.google.android.exoplayer2.PlaybackException;

import playback.PlaybackErrorListener;

import playerutil.ListenerRegistry;

public final class PlaybackErrorForwarder implements ListenerRegistry.Event {
    public final Object action;
    public final Object error;

    public PlaybackErrorForwarder(Object object, Object object2) {
        this.action = object;
        this.error = object2;
    }

    /**
     * The same stored error goes to every listener this event is invoked with; it must be a
     * PlaybackException.
     */
    @Override
    public final void invoke(Object it) {
        PlaybackException playbackException = (PlaybackException)this.error;
        PlaybackErrorListener eventListener = (PlaybackErrorListener)it;
        eventListener.onError(playbackException);
    }
}
