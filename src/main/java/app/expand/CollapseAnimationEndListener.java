package app.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import at.blogc.android.views.ExpandableTextView;

public final class CollapseAnimationEndListener extends AnimatorListenerAdapter {
  public final ExpandableTextView view;

  public CollapseAnimationEndListener(ExpandableTextView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    // Clears both flags and restores max lines from d. Height then returns to WRAP_CONTENT so the
    // collapsed lines size the view.
    view.g = false;
    view.f = false;
    view.setMaxLines(view.d);

    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    view.setLayoutParams(params);
  }
}
