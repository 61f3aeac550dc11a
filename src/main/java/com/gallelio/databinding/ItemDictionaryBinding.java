/*
 * Inflates the item_dictionary layout and binds a speak button and three text views for a word,
 * its definition and its examples. bind finds each child in order and throws naming the first one
 * missing. The root RelativeLayout is reachable both through getRoot() and through the public
 * rootView field.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelio.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDictionaryBinding {
    /**
     * Private root returned by getRoot; the trailing underscore keeps it apart from the public
     * rootView field, which holds the same view.
     */
    private final RelativeLayout rootView_;
    public final ImageButton ibSpeak;
    /**
     * A public field that refers to the same RelativeLayout as rootView_ and getRoot(), filled by
     * bind from the root view itself.
     */
    public final RelativeLayout rootView;
    public final TextView tvDefinition;
    public final TextView tvExamples;
    public final TextView tvWord;

    private ItemDictionaryBinding(RelativeLayout rootView_, ImageButton ibSpeak, RelativeLayout rootView, TextView tvDefinition, TextView tvExamples, TextView tvWord) {
        this.rootView_ = rootView_;
        this.ibSpeak = ibSpeak;
        this.rootView = rootView;
        this.tvDefinition = tvDefinition;
        this.tvExamples = tvExamples;
        this.tvWord = tvWord;
    }

    public RelativeLayout getRoot() {
        return this.rootView_;
    }

    public static ItemDictionaryBinding inflate(LayoutInflater layoutInflater) {
        return ItemDictionaryBinding.inflate(layoutInflater, null, false);
    }

    public static ItemDictionaryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.item_dictionary, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ItemDictionaryBinding.bind(view);
    }

    /**
     * Lookup order is ib_speak, tv_definition, tv_examples, tv_word; this order decides which id
     * the error names when several are missing.
     */
    public static ItemDictionaryBinding bind(View view) {
        // the id last looked up names the missing view in the error below
        int id = R.id.ib_speak;
        ImageButton ibSpeak = ViewBindings.findChildViewById(view, id);
        if (ibSpeak != null) {
            // The root is cast after ib_speak is found, so a root that is not a RelativeLayout
            // fails here with ClassCastException.
            RelativeLayout rootView = (RelativeLayout)view;
            id = R.id.tv_definition;
            TextView tvDefinition = ViewBindings.findChildViewById(view, id);
            if (tvDefinition != null) {
                id = R.id.tv_examples;
                TextView tvExamples = ViewBindings.findChildViewById(view, id);
                if (tvExamples != null) {
                    id = R.id.tv_word;
                    TextView tvWord = ViewBindings.findChildViewById(view, id);
                    if (tvWord != null) {
                        // the root fills rootView_ and rootView.
                        return new ItemDictionaryBinding(rootView, ibSpeak, rootView, tvDefinition, tvExamples, tvWord);
                    }
                }
            }
        }
        // For example, a layout with no tv_examples leaves id at R.id.tv_examples, so the message
        // names it, and tv_word is not checked.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
