/*
 * LiveData observer on the home screen that starts BookActivity for each non-null book it
 * receives.
 */
package app.ads;

import androidx.lifecycle.Observer;

import app.model.SearchBook;

import com.free.ebooks.app.activities.BookActivity;
import com.free.ebooks.app.activities.NewMainActivity;

/**
 * Opens the book the home screen's view model hands over (the continue-reading card's book) on its
 * screen; the cleared value that follows is ignored.
 */
public final class OpenBookObserver implements Observer<SearchBook> {
    public final NewMainActivity activity;

    public OpenBookObserver(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final void onChanged(SearchBook book) {
        // Null values end here, so BookActivity.Companion.start only ever receives a real book.
        if (book != null) {
            BookActivity.Companion.start(this.activity, book);
        }
    }
}
