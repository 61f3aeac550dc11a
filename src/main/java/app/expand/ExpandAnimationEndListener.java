package app.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import at.blogc.android.views.ExpandableTextView;

public final class ExpandAnimationEndListener extends AnimatorListenerAdapter {
  public final ExpandableTextView view;

  public ExpandAnimationEndListener(ExpandableTextView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    // Lifts the height limits and restores WRAP_CONTENT so the expanded text sizes itself after
    // the animation.
    view.setMaxHeight(Integer.MAX_VALUE);
    view.setMinHeight(0);

    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    view.setLayoutParams(params);

    view.g = true;
    view.f = false;
  }
}
