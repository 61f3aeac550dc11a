/*
 * Binds the views of the item_search_normal layout so callers reach its three text views and
 * bottom line through typed fields instead of repeated ID lookups. Both inflate overloads end in
 * bind, which finds each child by resource ID and builds the holder through the private
 * constructor. A missing child stops the lookups and raises an exception that names that ID.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;

import app.util2.AppUtils;

public final class ItemSearchNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewResult;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View viewLineBottom;

  private ItemSearchNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewCount, @NonNull TextView textViewResult,
      @NonNull TextView textViewTitle, @NonNull View viewLineBottom) {
    this.rootView = rootView;
    this.textViewCount = textViewCount;
    this.textViewResult = textViewResult;
    this.textViewTitle = textViewTitle;
    this.viewLineBottom = viewLineBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated layout root, not the parent; the
    // parent only supplies layout params here, and it gains the view below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchNormalBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error below.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, so reaching the return
    // means all four views were found.
    missingId: {
      id = R.id.textViewCount;
      TextView textViewCount = AppUtils.findViewByIdRecursive(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textViewResult;
      TextView textViewResult = AppUtils.findViewByIdRecursive(rootView, id);
      if (textViewResult == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = AppUtils.findViewByIdRecursive(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewLineBottom;
      View viewLineBottom = AppUtils.findViewByIdRecursive(rootView, id);
      if (viewLineBottom == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSearchNormalBinding((ConstraintLayout) rootView, textViewCount, textViewResult,
          textViewTitle, viewLineBottom);
    }
    // id still holds the first ID that came back null, e.g. R.id.textViewResult when the count
    // view was found but the result view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
