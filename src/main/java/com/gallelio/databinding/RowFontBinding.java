/*
 * Wraps row_font, whose root is itself a TextView, so the binding exposes that single view both
 * through getRoot() and as the field name.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;

public final class RowFontBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView name;

  private RowFontBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the TextView root is returned; it is added to parent only when
    // asked.
    View root = inflater.inflate(R.layout.row_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFontBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView" before the casts below, which would
    // otherwise let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // name is the root cast, not a looked-up child, so both fields refer to the same TextView; a
    // root of another type throws ClassCastException here.
    TextView name = (TextView) rootView;

    return new RowFontBinding((TextView) rootView, name);
  }
}
