/*
 * Inflates the item_search_failure layout and binds just its ConstraintLayout root; no children
 * are looked up or exposed as fields.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallelio.R;

import java.util.Objects;

public final class ItemSearchFailureBinding {
    private final ConstraintLayout rootView;

    private ItemSearchFailureBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemSearchFailureBinding inflate(LayoutInflater layoutInflater) {
        return ItemSearchFailureBinding.inflate(layoutInflater, null, false);
    }

    /**
     * LayoutInflater never attaches here; the view is added separately only when attachToParent is
     * true, and that path needs a non-null viewGroup.
     */
    public static ItemSearchFailureBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_search_failure, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ItemSearchFailureBinding.bind(view);
    }

    /**
     * There is nothing to look up, so binding is a null check followed by a cast; a root that is
     * not a ConstraintLayout throws ClassCastException.
     */
    public static ItemSearchFailureBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new ItemSearchFailureBinding((ConstraintLayout)view);
    }
}
