/*
 * Inflates the fragment_contents layout and binds its RecyclerView menu and error text view. bind
 * requires both children and throws naming the first one missing. The root is a RelativeLayout,
 * returned by getRoot.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallelio.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentContentsBinding {
    private final RelativeLayout rootView;
    public final RecyclerView recyclerViewMenu;
    public final TextView tvError;

    private FragmentContentsBinding(RelativeLayout rootView, RecyclerView recyclerViewMenu, TextView tvError) {
        this.rootView = rootView;
        this.recyclerViewMenu = recyclerViewMenu;
        this.tvError = tvError;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentContentsBinding inflate(LayoutInflater layoutInflater) {
        return FragmentContentsBinding.inflate(layoutInflater, null, false);
    }

    /**
     * The parent only lends layout parameters to the inflater; the view is added by hand when
     * attachToParent is true, so viewGroup cannot be null in that case.
     */
    public static FragmentContentsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.fragment_contents, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return FragmentContentsBinding.bind(view);
    }

    /**
     * recycler_view_menu is checked before tv_error, so when both are missing the error names
     * recycler_view_menu.
     */
    public static FragmentContentsBinding bind(View view) {
        // the id last looked up names the missing view in the error below
        int id = R.id.recycler_view_menu;
        RecyclerView recyclerViewMenu = ViewBindings.findChildViewById(view, id);
        if (recyclerViewMenu != null) {
            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(view, id);
            if (tvError != null) {
                // The root is cast only after both children are found, so a root of the wrong type
                // surfaces here as ClassCastException.
                return new FragmentContentsBinding((RelativeLayout)view, recyclerViewMenu, tvError);
            }
        }
        // id holds whichever lookup last returned null, and getResourceName turns it into the
        // readable name used in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
