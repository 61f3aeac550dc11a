/*
 * Inflates the file_corupted_warning layout and keeps typed references to its button, icon, two
 * text views and three guidelines. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each required child in a fixed order and throws on the first one it cannot find.
 * Callers place getRoot() in their UI and use the public fields to set text, icon and button
 * behaviour.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.gallelio.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and points into the one tree whose top is returned by getRoot, so an
 * instance stays tied to that tree for its lifetime.
 */
public final class FileCoruptedWarningBinding {
    /**
     * Kept private and exposed through getRoot; it is the same object as dialogOfflineRoot.
     */
    private final ConstraintLayout rootView;
    public final AppCompatButton dialogOfflineButton;
    public final AppCompatImageView dialogOfflineIcon;
    public final ConstraintLayout dialogOfflineRoot;
    public final AppCompatTextView dialogPermissionsDescription;
    public final AppCompatTextView dialogPermissionsTitle;
    public final Guideline guidCenter;
    public final Guideline guidLeft;
    public final Guideline guidRight;

    /**
     * The constructor is private, so the only way to create an instance is through bind, after
     * every required view has been found.
     */
    private FileCoruptedWarningBinding(ConstraintLayout rootView, AppCompatButton dialogOfflineButton, AppCompatImageView dialogOfflineIcon, ConstraintLayout dialogOfflineRoot, AppCompatTextView dialogPermissionsDescription, AppCompatTextView dialogPermissionsTitle, Guideline guidCenter, Guideline guidLeft, Guideline guidRight) {
        this.rootView = rootView;
        this.dialogOfflineButton = dialogOfflineButton;
        this.dialogOfflineIcon = dialogOfflineIcon;
        this.dialogOfflineRoot = dialogOfflineRoot;
        this.dialogPermissionsDescription = dialogPermissionsDescription;
        this.dialogPermissionsTitle = dialogPermissionsTitle;
        this.guidCenter = guidCenter;
        this.guidLeft = guidLeft;
        this.guidRight = guidRight;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no layout parameters from a
     * container; the caller must add getRoot() somewhere itself.
     */
    public static FileCoruptedWarningBinding inflate(LayoutInflater layoutInflater) {
        return FileCoruptedWarningBinding.inflate(layoutInflater, null, false);
    }

    /**
     * LayoutInflater is always called with attach set to false, so the parent only supplies layout
     * parameters; the view is added by hand when attachToParent is true, and a null viewGroup then
     * fails in addView.
     */
    public static FileCoruptedWarningBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.file_corupted_warning, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return FileCoruptedWarningBinding.bind(view);
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of view. The root must be the
     * layout's ConstraintLayout, but the cast only runs after the button and icon are found, so a
     * wrong root type fails with ClassCastException at that point.
     */
    public static FileCoruptedWarningBinding bind(View view) {
        // the id last looked up names the missing view in the error below
        int id = R.id.dialogOfflineButton;
        AppCompatButton dialogOfflineButton = ViewBindings.findChildViewById(view, id);
        if (dialogOfflineButton != null) {
            id = R.id.dialogOfflineIcon;
            AppCompatImageView dialogOfflineIcon = ViewBindings.findChildViewById(view, id);
            if (dialogOfflineIcon != null) {
                ConstraintLayout dialogOfflineRoot = (ConstraintLayout)view;
                id = R.id.dialogPermissionsDescription;
                AppCompatTextView dialogPermissionsDescription = ViewBindings.findChildViewById(view, id);
                if (dialogPermissionsDescription != null) {
                    id = R.id.dialogPermissionsTitle;
                    AppCompatTextView dialogPermissionsTitle = ViewBindings.findChildViewById(view, id);
                    if (dialogPermissionsTitle != null) {
                        id = R.id.guidCenter;
                        Guideline guidCenter = ViewBindings.findChildViewById(view, id);
                        if (guidCenter != null) {
                            id = R.id.guidLeft;
                            Guideline guidLeft = ViewBindings.findChildViewById(view, id);
                            if (guidLeft != null) {
                                id = R.id.guidRight;
                                Guideline guidRight = ViewBindings.findChildViewById(view, id);
                                if (guidRight != null) {
                                    // dialogOfflineRoot is passed twice: once as the root and once
                                    // as dialogOfflineRoot.
                                    return new FileCoruptedWarningBinding(dialogOfflineRoot, dialogOfflineButton, dialogOfflineIcon, dialogOfflineRoot, dialogPermissionsDescription, dialogPermissionsTitle, guidCenter, guidLeft, guidRight);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every lookup through dialogPermissionsDescription succeeds but the title
        // is absent, id still holds R.id.dialogPermissionsTitle here, and the message ends with
        // that id's full resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
