/*
 * Inflates the folio_page_fragment layout and binds its web view, web view pager, loading view,
 * vertical seekbar, two text views, indicator row and the frame around the web view. The inflate
 * overloads hand the new tree to bind. bind casts the root first, then checks eight children in
 * order. A fragment would keep the instance and reach its page views through the fields and
 * getRoot().
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.ui.view.FolioWebView;
import com.gallelio.ui.view.LoadingView;
import com.gallelio.ui.view.VerticalSeekbar;
import com.gallelio.ui.view.WebViewPager;

import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and all point into the RelativeLayout returned by getRoot; folioPageFragment is
 * that same root.
 */
public final class FolioPageFragmentBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout folioPageFragment;
    public final FolioWebView folioWebView;
    public final LinearLayout indicatorLayout;
    public final LoadingView loadingView;
    public final TextView minutesLeft;
    public final TextView pagesLeft;
    public final VerticalSeekbar scrollSeekbar;
    public final FrameLayout webViewLayout;
    public final WebViewPager webViewPager;

    private FolioPageFragmentBinding(RelativeLayout rootView, RelativeLayout folioPageFragment, FolioWebView folioWebView, LinearLayout indicatorLayout, LoadingView loadingView, TextView minutesLeft, TextView pagesLeft, VerticalSeekbar scrollSeekbar, FrameLayout webViewLayout, WebViewPager webViewPager) {
        this.rootView = rootView;
        this.folioPageFragment = folioPageFragment;
        this.folioWebView = folioWebView;
        this.indicatorLayout = indicatorLayout;
        this.loadingView = loadingView;
        this.minutesLeft = minutesLeft;
        this.pagesLeft = pagesLeft;
        this.scrollSeekbar = scrollSeekbar;
        this.webViewLayout = webViewLayout;
        this.webViewPager = webViewPager;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FolioPageFragmentBinding inflate(LayoutInflater layoutInflater) {
        return FolioPageFragmentBinding.inflate(layoutInflater, null, false);
    }

    /**
     * LayoutInflater never attaches, so the parent only provides layout parameters; with
     * attachToParent true the view is added explicitly, and viewGroup must then be non-null.
     */
    public static FolioPageFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.folio_page_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return FolioPageFragmentBinding.bind(view);
    }

    /**
     * Children are checked in this order: folioWebView, indicatorLayout, loadingView, minutesLeft,
     * pagesLeft, scrollSeekbar, webViewLayout, webViewPager. Each one is found with
     * ViewBindings.findChildViewById on the root's descendants.
     */
    public static FolioPageFragmentBinding bind(View view) {
        // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before any child is checked.
        RelativeLayout folioPageFragment = (RelativeLayout)view;
        // the id last looked up names the missing view in the error below
        int id = R.id.folioWebView;
        FolioWebView folioWebView = ViewBindings.findChildViewById(view, id);
        if (folioWebView != null) {
            id = R.id.indicatorLayout;
            LinearLayout indicatorLayout = ViewBindings.findChildViewById(view, id);
            if (indicatorLayout != null) {
                id = R.id.loadingView;
                LoadingView loadingView = ViewBindings.findChildViewById(view, id);
                if (loadingView != null) {
                    id = R.id.minutesLeft;
                    TextView minutesLeft = ViewBindings.findChildViewById(view, id);
                    if (minutesLeft != null) {
                        id = R.id.pagesLeft;
                        TextView pagesLeft = ViewBindings.findChildViewById(view, id);
                        if (pagesLeft != null) {
                            id = R.id.scrollSeekbar;
                            VerticalSeekbar scrollSeekbar = ViewBindings.findChildViewById(view, id);
                            if (scrollSeekbar != null) {
                                id = R.id.webViewLayout;
                                FrameLayout webViewLayout = ViewBindings.findChildViewById(view, id);
                                if (webViewLayout != null) {
                                    id = R.id.webViewPager;
                                    WebViewPager webViewPager = ViewBindings.findChildViewById(view, id);
                                    if (webViewPager != null) {
                                        // folioPageFragment is passed twice, as the root and as
                                        // folioPageFragment.
                                        return new FolioPageFragmentBinding(folioPageFragment, folioPageFragment, folioWebView, indicatorLayout, loadingView, minutesLeft, pagesLeft, scrollSeekbar, webViewLayout, webViewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if all views up to scrollSeekbar exist but webViewLayout does not, id holds
        // R.id.webViewLayout, and that name alone appears in the message; webViewPager is never
        // checked.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
