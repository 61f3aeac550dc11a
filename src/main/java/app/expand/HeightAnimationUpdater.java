/*
 * Drives an ExpandableTextView's height from a ValueAnimator. On each animation frame it sets the
 * view's height to the animator's current value.
 */
package app.expand;

import android.animation.ValueAnimator;

import at.blogc.android.views.ExpandableTextView;

public final class HeightAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final ExpandableTextView view;

  public HeightAnimationUpdater(ExpandableTextView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(final ValueAnimator animation) {
    // The Integer cast requires an animator built from int values, such as ValueAnimator.ofInt. A
    // float animator would throw ClassCastException here.
    view.setHeight((Integer) animation.getAnimatedValue());
  }
}
