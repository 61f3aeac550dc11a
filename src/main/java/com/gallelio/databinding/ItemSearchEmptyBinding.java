/*
 * Inflates the item_search_empty layout and binds only its ConstraintLayout root, which holds no
 * child views that callers need to reach.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallelio.R;

import java.util.Objects;

public final class ItemSearchEmptyBinding {
    private final ConstraintLayout rootView;

    private ItemSearchEmptyBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemSearchEmptyBinding inflate(LayoutInflater layoutInflater) {
        return ItemSearchEmptyBinding.inflate(layoutInflater, null, false);
    }

    /**
     * The parent only provides layout parameters during inflation; when attachToParent is true the
     * view is added manually, and a null viewGroup then fails in addView.
     */
    public static ItemSearchEmptyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_search_empty, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ItemSearchEmptyBinding.bind(view);
    }

    /**
     * A null view fails requireNonNull with the message rootView; a root that is not a
     * ConstraintLayout fails the cast.
     */
    public static ItemSearchEmptyBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new ItemSearchEmptyBinding((ConstraintLayout)view);
    }
}
