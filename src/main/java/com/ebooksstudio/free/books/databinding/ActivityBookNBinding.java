/*
 * Looks up every view of the e-book screen once, at inflation, and keeps each in a final field. A
 * layout that lacks any of the ids fails inside inflate, so no field is null afterwards. The only
 * way to build a binding is the static inflate, which creates the tree without a parent, and the
 * caller then places getRoot() on screen.
 */
package com.ebooksstudio.free.books.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.ebooksstudio.free.books.R;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds the views of R.layout.activity_book_n, the e-book screen. textView is expandableTextView,
 * the description, under the name the description's reflow reads it by.
 */
public final class ActivityBookNBinding {
    /**
     * The layout's top FrameLayout, reached only through getRoot.
     */
    private final FrameLayout rootView;
    public final AppCompatImageView activityBookCoverImgBig;
    public final AppCompatImageView activityBookCoverImg;
    public final AppCompatTextView activityBookTitle;
    public final AppCompatTextView activityBookAuthor;
    public final AppCompatButton activityBookDownloadButton;
    public final AppCompatImageView activityBookMoreButton;
    public final FrameLayout activityBookDownloadingGroup;
    public final ProgressBar activityBookDownloadingProgressBar;
    public final ExpandableTextView expandableTextView;
    public final ExpandableTextView textView;
    public final AppCompatTextView activityBookDescriptionMoreButton;
    public final ChipGroup activityBookCategories;
    public final LinearLayout activityBookSimilarAudioBookGroup;
    public final RecyclerView activityBookSimilarRecyclerView;
    public final LinearLayout activityBookSimilarBookGroup;
    public final RecyclerView activityBookSimilarBooksRecyclerView;
    public final FrameLayout mediaPlayerContainer;
    public final FrameLayout categorySimilarContainer;

    /**
     * Private, so a binding can only come from inflate.
     */
    private ActivityBookNBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Because T is erased, each result is cast to its field's type at the assignment; a view
        // of another class throws ClassCastException there.
        this.activityBookCoverImgBig = find(rootView, R.id.activityBookCoverImgBig);
        this.activityBookCoverImg = find(rootView, R.id.activityBookCoverImg);
        this.activityBookTitle = find(rootView, R.id.activityBookTitle);
        this.activityBookAuthor = find(rootView, R.id.activityBookAuthor);
        this.activityBookDownloadButton = find(rootView, R.id.activityBookDownloadButton);
        this.activityBookMoreButton = find(rootView, R.id.activityBookMoreButton);
        this.activityBookDownloadingGroup = find(rootView, R.id.activityBookDownloadingGroup);
        this.activityBookDownloadingProgressBar = find(rootView, R.id.activityBookDownloadingProgressBar);
        this.expandableTextView = find(rootView, R.id.expandableTextView);
        this.textView = this.expandableTextView;
        this.activityBookDescriptionMoreButton = find(rootView, R.id.activityBookDescriptionMoreButton);
        this.activityBookCategories = find(rootView, R.id.activityBookCategories);
        this.activityBookSimilarAudioBookGroup = find(rootView, R.id.activityBookSimilarAudioBookGroup);
        this.activityBookSimilarRecyclerView = find(rootView, R.id.activityBookSimilarRecyclerView);
        this.activityBookSimilarBookGroup = find(rootView, R.id.activityBookSimilarBookGroup);
        this.activityBookSimilarBooksRecyclerView = find(rootView, R.id.activityBookSimilarBooksRecyclerView);
        this.mediaPlayerContainer = find(rootView, R.id.mediaPlayerContainer);
        this.categorySimilarContainer = find(rootView, R.id.categorySimilarContainer);
    }

    /**
     * Returns the same inflated FrameLayout on every call, and every field's view lies beneath it.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBookNBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToParent false, the inflated root itself is returned and its
        // own layout_ attributes are not applied. The cast throws ClassCastException if the
        // layout's top view is not a FrameLayout.
        return new ActivityBookNBinding((FrameLayout) inflater.inflate(R.layout.activity_book_n, null, false));
    }

    /** Throws, naming the id, when a view is missing. */
    private static <T extends View> T find(View view, int id) {
        // findChildViewById searches only the root's descendants, never the root itself.
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // getResourceName gives the full package:type/entry name; an id the resources do not
            // know makes it throw Resources.NotFoundException instead.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }
}
