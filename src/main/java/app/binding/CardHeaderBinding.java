/*
 * Keeps a card header's title and subtitle text views and its left and right icons as final
 * fields. Only the constructor fills them, and nothing here inflates or searches a layout, so the
 * caller supplies every view already found.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardHeaderBinding {

    public final AppCompatTextView title;

    public final AppCompatImageView leftIcon;

    public final AppCompatImageView rightIcon;

    public final AppCompatTextView subtitle;

    public CardHeaderBinding(
            ConstraintLayout root,
            AppCompatTextView title,
            AppCompatImageView leftIcon,
            AppCompatImageView rightIcon,
            AppCompatTextView subtitle) {
        this.title = title;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.subtitle = subtitle;
    }
}
