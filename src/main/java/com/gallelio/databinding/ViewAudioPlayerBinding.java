/*
 * Holds typed references to the seventeen views of the view_audio_player layout, whose root is a
 * RelativeLayout. Seven of them are StyleableTextView controls, and the rest are image buttons,
 * separators and two LinearLayout groups. inflate creates the tree and passes it to bind. bind
 * checks sixteen ids in order and stops at the first one missing. The seventeenth field,
 * container, is the root itself, so the binding holds the root twice: once privately for getRoot
 * and once as a public field.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelio.R;
import com.gallelio.ui.view.StyleableTextView;

public final class ViewAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StyleableTextView btnBackcolorStyle;

  @NonNull
  public final StyleableTextView btnHalfSpeed;

  @NonNull
  public final StyleableTextView btnOneAndHalfSpeed;

  @NonNull
  public final StyleableTextView btnOneXSpeed;

  @NonNull
  public final StyleableTextView btnTextColorStyle;

  @NonNull
  public final StyleableTextView btnTextUndelineStyle;

  @NonNull
  public final StyleableTextView btnTwoxSpeed;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View firstSeparator;

  @NonNull
  public final View fourthSeparator;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final LinearLayout playbackSpeedLayout;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final View secondSeparator;

  @NonNull
  public final View thirdSeparator;

  @NonNull
  public final LinearLayout topButtons;

  /**
   * Private, so only bind creates instances, after every lookup has returned non-null.
   */
  private ViewAudioPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull StyleableTextView btnBackcolorStyle, @NonNull StyleableTextView btnHalfSpeed,
      @NonNull StyleableTextView btnOneAndHalfSpeed, @NonNull StyleableTextView btnOneXSpeed,
      @NonNull StyleableTextView btnTextColorStyle, @NonNull StyleableTextView btnTextUndelineStyle,
      @NonNull StyleableTextView btnTwoxSpeed, @NonNull RelativeLayout container,
      @NonNull View firstSeparator, @NonNull View fourthSeparator, @NonNull ImageButton nextButton,
      @NonNull ImageButton playPauseButton, @NonNull LinearLayout playbackSpeedLayout,
      @NonNull ImageButton prevButton, @NonNull View secondSeparator, @NonNull View thirdSeparator,
      @NonNull LinearLayout topButtons) {
    this.rootView = rootView;
    this.btnBackcolorStyle = btnBackcolorStyle;
    this.btnHalfSpeed = btnHalfSpeed;
    this.btnOneAndHalfSpeed = btnOneAndHalfSpeed;
    this.btnOneXSpeed = btnOneXSpeed;
    this.btnTextColorStyle = btnTextColorStyle;
    this.btnTextUndelineStyle = btnTextUndelineStyle;
    this.btnTwoxSpeed = btnTwoxSpeed;
    this.container = container;
    this.firstSeparator = firstSeparator;
    this.fourthSeparator = fourthSeparator;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.playbackSpeedLayout = playbackSpeedLayout;
    this.prevButton = prevButton;
    this.secondSeparator = secondSeparator;
    this.thirdSeparator = thirdSeparator;
    this.topButtons = topButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with its layout_ attributes not applied against a parent. The
    // caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps root as the inflated RelativeLayout.
    // inflate with true would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_audio_player, parent, false);
    // A true flag with a null parent fails at addView, so parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioPlayerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_backcolor_style;
      // These views must be com.gallelio.ui.view.StyleableTextView. A different class under the
      // id throws ClassCastException at the assignment.
      StyleableTextView btnBackcolorStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnBackcolorStyle == null) {
        break missingId;
      }

      id = R.id.btn_half_speed;
      StyleableTextView btnHalfSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnHalfSpeed == null) {
        break missingId;
      }

      id = R.id.btn_one_and_half_speed;
      StyleableTextView btnOneAndHalfSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnOneAndHalfSpeed == null) {
        break missingId;
      }

      id = R.id.btn_one_x_speed;
      StyleableTextView btnOneXSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnOneXSpeed == null) {
        break missingId;
      }

      id = R.id.btn_text_color_style;
      StyleableTextView btnTextColorStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnTextColorStyle == null) {
        break missingId;
      }

      id = R.id.btn_text_undeline_style;
      StyleableTextView btnTextUndelineStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnTextUndelineStyle == null) {
        break missingId;
      }

      id = R.id.btn_twox_speed;
      StyleableTextView btnTwoxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoxSpeed == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById only searches below the
      // root. If the root is not a RelativeLayout, ClassCastException is thrown here, before the
      // remaining nine ids are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.first_separator;
      View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = R.id.fourth_separator;
      View fourthSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fourthSeparator == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // The id keeps the capital L of playback_speed_Layout, and it has to match the layout entry
      // exactly for the lookup to succeed.
      id = R.id.playback_speed_Layout;
      LinearLayout playbackSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedLayout == null) {
        break missingId;
      }

      id = R.id.prev_button;
      ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.second_separator;
      View secondSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondSeparator == null) {
        break missingId;
      }

      id = R.id.third_separator;
      View thirdSeparator = ViewBindings.findChildViewById(rootView, id);
      if (thirdSeparator == null) {
        break missingId;
      }

      id = R.id.top_buttons;
      LinearLayout topButtons = ViewBindings.findChildViewById(rootView, id);
      if (topButtons == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so both the rootView and container
      // fields hold the same view.
      return new ViewAudioPlayerBinding((RelativeLayout) rootView, btnBackcolorStyle, btnHalfSpeed,
          btnOneAndHalfSpeed, btnOneXSpeed, btnTextColorStyle, btnTextUndelineStyle, btnTwoxSpeed,
          container, firstSeparator, fourthSeparator, nextButton, playPauseButton,
          playbackSpeedLayout, prevButton, secondSeparator, thirdSeparator, topButtons);
    }
    // id still holds the id whose lookup returned null, because each step assigns id before
    // searching. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException that names the missing view, so a layout and binding that have
    // drifted apart fail at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
