/*
 * Holds the views of a checkable item: its checkbox, chip, image, button, title and subtitle
 * texts, container and icon. The constructor also sets three extra fields as aliases for the ads
 * dialog's names. The same objects are therefore reachable under two names, and nothing is looked
 * up or inflated here.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;

public final class ItemCheckableBinding {

    public final ConstraintLayout rootView;

    public final AppCompatCheckBox checkBox;

    public final Chip chip;

    public final AppCompatImageView imageView;

    public final AppCompatButton button;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final ConstraintLayout container;

    public final AppCompatImageView icon;

    /** The ads dialog's names for its root, its "later" button and its download chip. */
    public final ConstraintLayout dialogAdsRoot;

    /**
     * This is the same object as button.
     */
    public final AppCompatButton adsDialogLater;

    /**
     * This is the same object as chip.
     */
    public final Chip adsDialogDownload;

    public ItemCheckableBinding(
            ConstraintLayout rootView,
            AppCompatCheckBox checkBox,
            Chip chip,
            AppCompatImageView imageView,
            AppCompatButton button,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            ConstraintLayout container,
            AppCompatImageView icon) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.chip = chip;
        this.imageView = imageView;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
        this.icon = icon;
        // These assignments alias existing parameters rather than taking new views. A change made
        // through dialogAdsRoot, adsDialogLater or adsDialogDownload affects rootView, button or
        // chip.
        this.dialogAdsRoot = rootView;
        this.adsDialogLater = button;
        this.adsDialogDownload = chip;
    }
}
