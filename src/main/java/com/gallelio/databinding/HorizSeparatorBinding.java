/*
 * Inflates the horiz_separator layout and binds only its RelativeLayout root, which callers insert
 * wherever a separator row is needed.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gallelio.R;

import java.util.Objects;

public final class HorizSeparatorBinding {
    private final RelativeLayout rootView;

    private HorizSeparatorBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static HorizSeparatorBinding inflate(LayoutInflater layoutInflater) {
        return HorizSeparatorBinding.inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true the view is added to viewGroup directly, which then must not be
     * null; otherwise the parent only shapes layout parameters.
     */
    public static HorizSeparatorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.horiz_separator, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return HorizSeparatorBinding.bind(view);
    }

    /**
     * bind needs no child lookups; a null view is rejected by requireNonNull, and a root that is
     * not a RelativeLayout fails the cast.
     */
    public static HorizSeparatorBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new HorizSeparatorBinding((RelativeLayout)view);
    }
}
