/*
 * Wraps the item_search_pagination_in_progress layout, which exposes no child views, so the
 * binding holds only its ConstraintLayout root. The inflate overloads create that view and pass it
 * to bind, which checks it and wraps it.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;

public final class ItemSearchPaginationInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSearchPaginationInProgressBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the parent is used for layout
    // params and gets the view below only on request.
    View root = inflater.inflate(R.layout.item_search_pagination_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of yielding a binding whose root
    // is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSearchPaginationInProgressBinding((ConstraintLayout) rootView);
  }
}
