/*
 * Stores the full player's eleven views under the names the player reads. The constructor takes
 * the layout-style names and maps each to its field; for example, mpListenTime becomes
 * listenTimeText and mediaPlayerBackground becomes backgroundImage. Nothing is looked up or
 * checked here, so the caller supplies every view.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of R.layout.fragment_media_player, the full player, under the names the player
 * reads; MediaPlayerSheet looks them up and passes them in the layout's id order.
 */
public final class MediaPlayerBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView dismissButton;
    public final AppCompatTextView listenTimeText;
    public final AppCompatImageView nextButton;
    public final AppCompatImageView playPauseButton;
    public final AppCompatImageView playlistButton;
    public final AppCompatImageView previousButton;
    /**
     * An AppCompatSeekBar can be dragged by the user as well as set in code, so this one view both
     * shows and changes the position.
     */
    public final AppCompatSeekBar progressBar;
    public final AppCompatTextView remainingTimeText;

    /**
     * Seven parameters are AppCompatImageView and two are AppCompatTextView, so arguments match by
     * position only; passing mpNextButton where mpPreviousButton belongs still compiles and swaps
     * the two buttons.
     */
    public MediaPlayerBinding(ConstraintLayout root, AppCompatImageView mediaPlayerBackground, AppCompatImageView mpCover, AppCompatImageView mpDismissButton, AppCompatTextView mpListenTime, AppCompatImageView mpNextButton, AppCompatImageView mpPlayPauseButton, AppCompatImageView mpPlaylistButton, AppCompatImageView mpPreviousButton, AppCompatSeekBar mpProgressBar, AppCompatTextView mpRemainingTime) {
        this.root = root;
        this.backgroundImage = mediaPlayerBackground;
        this.coverImage = mpCover;
        this.dismissButton = mpDismissButton;
        this.listenTimeText = mpListenTime;
        this.nextButton = mpNextButton;
        this.playPauseButton = mpPlayPauseButton;
        this.playlistButton = mpPlaylistButton;
        this.previousButton = mpPreviousButton;
        this.progressBar = mpProgressBar;
        this.remainingTimeText = mpRemainingTime;
    }
}
