/*
 * Holds typed references to the sixteen views of the view_config layout, whose root is a
 * ConstraintLayout. Two classes named StyleableTextView appear here. The orientation buttons use
 * the imported one, and the four font views use the other, written out by package. inflate creates
 * the tree and passes it to bind. bind checks fifteen ids in order and throws on the first one
 * missing. The container field is the root itself, not a looked-up child, and the binding holds it
 * alongside the private rootView.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelio.R;
import com.gallelio.util.StyleableTextView;

public final class ViewConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two orientation buttons use the imported com.gallelio.util.StyleableTextView. The four
   * font views below use com.gallelio.ui.view.StyleableTextView, written in full because the
   * imported simple name is taken.
   */
  @NonNull
  public final StyleableTextView buttonHorizontal;

  @NonNull
  public final StyleableTextView buttonVertical;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final com.gallelio.ui.view.StyleableTextView viewConfigFontAndada;

  @NonNull
  public final com.gallelio.ui.view.StyleableTextView viewConfigFontLato;

  @NonNull
  public final com.gallelio.ui.view.StyleableTextView viewConfigFontLora;

  @NonNull
  public final com.gallelio.ui.view.StyleableTextView viewConfigFontRaleway;

  @NonNull
  public final SeekBar viewConfigFontSizeSeekBar;

  @NonNull
  public final ImageButton viewConfigIbDayMode;

  @NonNull
  public final ImageButton viewConfigIbNightMode;

  @NonNull
  public final ImageView viewConfigIvLabelFontBig;

  @NonNull
  public final ImageView viewConfigIvLabelFontSmall;

  /**
   * Private, so only bind constructs instances, after all lookups have succeeded. Parameter order
   * has to match the call at the end of bind, since several parameters share a type and a swap
   * would still compile.
   */
  private ViewConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyleableTextView buttonHorizontal, @NonNull StyleableTextView buttonVertical,
      @NonNull ConstraintLayout container, @NonNull View view3, @NonNull View view4,
      @NonNull View view5, @NonNull com.gallelio.ui.view.StyleableTextView viewConfigFontAndada,
      @NonNull com.gallelio.ui.view.StyleableTextView viewConfigFontLato,
      @NonNull com.gallelio.ui.view.StyleableTextView viewConfigFontLora,
      @NonNull com.gallelio.ui.view.StyleableTextView viewConfigFontRaleway,
      @NonNull SeekBar viewConfigFontSizeSeekBar,
      @NonNull ImageButton viewConfigIbDayMode, @NonNull ImageButton viewConfigIbNightMode,
      @NonNull ImageView viewConfigIvLabelFontBig,
      @NonNull ImageView viewConfigIvLabelFontSmall) {
    this.rootView = rootView;
    this.buttonHorizontal = buttonHorizontal;
    this.buttonVertical = buttonVertical;
    this.container = container;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.viewConfigFontAndada = viewConfigFontAndada;
    this.viewConfigFontLato = viewConfigFontLato;
    this.viewConfigFontLora = viewConfigFontLora;
    this.viewConfigFontRaleway = viewConfigFontRaleway;
    this.viewConfigFontSizeSeekBar = viewConfigFontSizeSeekBar;
    this.viewConfigIbDayMode = viewConfigIbDayMode;
    this.viewConfigIbNightMode = viewConfigIbNightMode;
    this.viewConfigIvLabelFontBig = viewConfigIvLabelFontBig;
    this.viewConfigIvLabelFontSmall = viewConfigIvLabelFontSmall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not applied and nothing is attached. The
    // caller adds getRoot() to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // attaching. Adding the view afterwards keeps root as the inflated layout, since inflate with
    // true would return parent.
    View root = inflater.inflate(R.layout.view_config, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfigBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonHorizontal;
      // This is the com.gallelio.util StyleableTextView brought in by the import.
      StyleableTextView buttonHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (buttonHorizontal == null) {
        break missingId;
      }

      id = R.id.buttonVertical;
      StyleableTextView buttonVertical = ViewBindings.findChildViewById(rootView, id);
      if (buttonVertical == null) {
        break missingId;
      }

      // The root is cast here rather than found by id, since lookups only search below the root. A
      // root of any other type throws ClassCastException before view3 and the later ids are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view_config_font_andada;
      // This is the com.gallelio.ui.view StyleableTextView. The full name is needed because the
      // simple name already refers to the imported class.
      com.gallelio.ui.view.StyleableTextView viewConfigFontAndada =
          ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontAndada == null) {
        break missingId;
      }

      id = R.id.view_config_font_lato;
      com.gallelio.ui.view.StyleableTextView viewConfigFontLato =
          ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontLato == null) {
        break missingId;
      }

      id = R.id.view_config_font_lora;
      com.gallelio.ui.view.StyleableTextView viewConfigFontLora =
          ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontLora == null) {
        break missingId;
      }

      id = R.id.view_config_font_raleway;
      com.gallelio.ui.view.StyleableTextView viewConfigFontRaleway =
          ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontRaleway == null) {
        break missingId;
      }

      id = R.id.view_config_font_size_seek_bar;
      SeekBar viewConfigFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.view_config_ib_day_mode;
      ImageButton viewConfigIbDayMode = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIbDayMode == null) {
        break missingId;
      }

      id = R.id.view_config_ib_night_mode;
      ImageButton viewConfigIbNightMode = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIbNightMode == null) {
        break missingId;
      }

      id = R.id.view_config_iv_label_font_big;
      ImageView viewConfigIvLabelFontBig = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIvLabelFontBig == null) {
        break missingId;
      }

      id = R.id.view_config_iv_label_font_small;
      ImageView viewConfigIvLabelFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIvLabelFontSmall == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and container end up as the
      // same view.
      return new ViewConfigBinding((ConstraintLayout) rootView, buttonHorizontal, buttonVertical,
          container, view3, view4, view5, viewConfigFontAndada, viewConfigFontLato,
          viewConfigFontLora, viewConfigFontRaleway, viewConfigFontSizeSeekBar, viewConfigIbDayMode,
          viewConfigIbNightMode, viewConfigIvLabelFontBig, viewConfigIvLabelFontSmall);
    }
    // Every step sets id before its lookup, so id is the first id that was not found.
    // getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing view's name, not later with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
