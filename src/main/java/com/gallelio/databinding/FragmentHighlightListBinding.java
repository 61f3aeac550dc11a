/*
 * Binds the fragment_highlight_list layout, whose root is itself a RecyclerView. There are no
 * children to look up, so bind only checks for null and casts.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallelio.R;

import java.util.Objects;

public final class FragmentHighlightListBinding {
    private final RecyclerView rootView;
    public final RecyclerView rvHighlights;

    private FragmentHighlightListBinding(RecyclerView rootView, RecyclerView rvHighlights) {
        this.rootView = rootView;
        this.rvHighlights = rvHighlights;
    }

    public RecyclerView getRoot() {
        return this.rootView;
    }

    public static FragmentHighlightListBinding inflate(LayoutInflater layoutInflater) {
        return FragmentHighlightListBinding.inflate(layoutInflater, null, false);
    }

    public static FragmentHighlightListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.fragment_highlight_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return FragmentHighlightListBinding.bind(view);
    }

    /**
     * requireNonNull throws a NullPointerException with the message rootView when view is null.
     */
    public static FragmentHighlightListBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        // The root and rvHighlights are the same object, so getRoot() and rvHighlights are
        // interchangeable; a root of any other type fails this cast.
        RecyclerView rvHighlights = (RecyclerView)view;
        return new FragmentHighlightListBinding(rvHighlights, rvHighlights);
    }
}
