/*
 * Inflates the item_search_loading layout, whose root is a LoadingView, and binds that view as the
 * only reference.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallelio.R;
import com.gallelio.ui.view.LoadingView;

import java.util.Objects;

public final class ItemSearchLoadingBinding {
    private final LoadingView rootView;

    private ItemSearchLoadingBinding(LoadingView rootView) {
        this.rootView = rootView;
    }

    public LoadingView getRoot() {
        return this.rootView;
    }

    public static ItemSearchLoadingBinding inflate(LayoutInflater layoutInflater) {
        return ItemSearchLoadingBinding.inflate(layoutInflater, null, false);
    }

    /**
     * The parent is used only for layout parameters while inflating; the view is added to it by
     * hand when attachToParent is true, which needs a non-null viewGroup.
     */
    public static ItemSearchLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_search_loading, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ItemSearchLoadingBinding.bind(view);
    }

    /**
     * A null view fails requireNonNull; because the layout root must itself be a LoadingView, a
     * root of any other type fails the cast.
     */
    public static ItemSearchLoadingBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new ItemSearchLoadingBinding((LoadingView)view);
    }
}
