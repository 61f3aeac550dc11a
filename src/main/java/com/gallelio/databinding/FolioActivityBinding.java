/*
 * Inflates the folio_activity layout and binds its app bar, toolbar, page pager, indicator row,
 * page-count text and stub frame into typed fields. The inflate overloads create the tree and hand
 * it to bind. bind checks each child in a fixed order and throws naming the first missing one.
 * Activity code then sets getRoot() as its content and uses the fields.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallelio.R;
import com.gallelio.ui.view.FolioAppBarLayout;
import com.gallelio.ui.view.NonSwipableDirectionalViewPager;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final references into the single tree returned by getRoot; main and rootView are
 * the same object.
 */
public final class FolioActivityBinding {
    private final ConstraintLayout rootView;
    public final FolioAppBarLayout appBarLayout;
    public final NonSwipableDirectionalViewPager folioPageViewPager;
    public final LinearLayout indicatorLayout;
    public final ConstraintLayout main;
    public final FrameLayout stubFrame;
    public final Toolbar toolbar;
    public final AppCompatTextView totalPages;

    private FolioActivityBinding(ConstraintLayout rootView, FolioAppBarLayout appBarLayout, NonSwipableDirectionalViewPager folioPageViewPager, LinearLayout indicatorLayout, ConstraintLayout main, FrameLayout stubFrame, Toolbar toolbar, AppCompatTextView totalPages) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.folioPageViewPager = folioPageViewPager;
        this.indicatorLayout = indicatorLayout;
        this.main = main;
        this.stubFrame = stubFrame;
        this.toolbar = toolbar;
        this.totalPages = totalPages;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FolioActivityBinding inflate(LayoutInflater layoutInflater) {
        return FolioActivityBinding.inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed to LayoutInflater only for layout parameters, and the view is added
     * separately when attachToParent is true; that case needs a non-null viewGroup.
     */
    public static FolioActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.folio_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return FolioActivityBinding.bind(view);
    }

    /**
     * The lookup order decides which id appears in the error: appBarLayout, folioPageViewPager,
     * indicatorLayout, stubFrame, toolbar, totalPages.
     */
    public static FolioActivityBinding bind(View view) {
        // the id last looked up names the missing view in the error below
        int id = R.id.appBarLayout;
        FolioAppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
        if (appBarLayout != null) {
            id = R.id.folioPageViewPager;
            NonSwipableDirectionalViewPager folioPageViewPager = ViewBindings.findChildViewById(view, id);
            if (folioPageViewPager != null) {
                id = R.id.indicatorLayout;
                LinearLayout indicatorLayout = ViewBindings.findChildViewById(view, id);
                if (indicatorLayout != null) {
                    // The root is cast only after three children are found, so a root that is not
                    // a ConstraintLayout raises ClassCastException here rather than the
                    // missing-view error.
                    ConstraintLayout main = (ConstraintLayout)view;
                    id = R.id.stubFrame;
                    FrameLayout stubFrame = ViewBindings.findChildViewById(view, id);
                    if (stubFrame != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            id = R.id.totalPages;
                            AppCompatTextView totalPages = ViewBindings.findChildViewById(view, id);
                            if (totalPages != null) {
                                // the root itself fills the main field.
                                return new FolioActivityBinding(main, appBarLayout, folioPageViewPager, indicatorLayout, main, stubFrame, toolbar, totalPages);
                            }
                        }
                    }
                }
            }
        }
        // If, say, the toolbar is absent, id still holds R.id.toolbar, so the message names the
        // toolbar even though totalPages was never checked.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
