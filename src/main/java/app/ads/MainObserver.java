/*
 * Updates one of two screens from observed data, chosen by kind. For kind 0 it fills
 * NewMainActivity's continue-reading card from a LastReadBooks value, or shows the placeholder
 * when there is no last-read book, then sets the library count text. For any other kind it shows
 * BaseBookListFragment's list, gives the new books to its adapter and redraws it. The owner must
 * match the kind, since each branch casts it.
 */
package app.ads;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.banners.BaseBookListFragment;
import app.books.ui.BooksAdapterBase;
import app.model.SearchBook;
import app.viewmodel.LastReadBooks;

import kotlin.jvm.internal.Intrinsics;

import com.ebooksstudio.free.books.R;
import com.free.ebooks.app.activities.NewMainActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * One observer type for two owners: kind 0 handles NewMainActivity's last-read data, and any
 * other value handles BaseBookListFragment's book list.
 */
public final class MainObserver implements Observer {
    /**
     * Only 0 is singled out; every other value takes the book-list path.
     */
    public final int kind;
    public final Object owner;

    public MainObserver(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                NewMainActivity newMainActivity = (NewMainActivity) this.owner;
                LastReadBooks lastRead = (LastReadBooks) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                SearchBook lastReadBook = lastRead.lastReadBook;
                // filled stays null when there is no last-read book and marks whether the card
                // was filled.
                Unit filled = null;
                if (lastReadBook != null) {
                    newMainActivity.getBinding().headerTitleText.setText(lastReadBook.getTitle());
                    newMainActivity.getBinding().headerAuthorText.setText("by " + lastReadBook.getAuthor());
                    // The cover loads without fade into the header image, then again into a
                    // CoverImageTarget bound to the activity.
                    RequestCreator request = Picasso.get().load(lastReadBook.getCoverUrl());
                    request.noFade();
                    request.into(newMainActivity.getBinding().headerCoverImg, null);
                    Picasso.get().load(lastReadBook.getCoverUrl()).into(new CoverImageTarget(newMainActivity));
                    newMainActivity.getBinding().continueBookGroup.setVisibility(View.VISIBLE);
                    newMainActivity.getBinding().placeholderGroup.setVisibility(View.GONE);
                    filled = Unit.INSTANCE;
                }
                if (filled == null) {
                    // Without a last-read book the card is hidden and the
                    // empty-library view shown.
                    newMainActivity.getBinding().continueBookGroup.setVisibility(View.GONE);
                    newMainActivity.getBinding().placeholderGroup.setVisibility(View.VISIBLE);
                }
                int bookCount = lastRead.bookCount;
                // With bookCount 3, the plural resource's form for 3 is used with 3 inserted; 0 or
                // a negative count gives the fixed text instead.
                if (bookCount > 0) {
                    newMainActivity.getBinding().libraryBooksCountText.setText(newMainActivity.getResources().getQuantityString(R.plurals.books_count, bookCount, Integer.valueOf(bookCount)));
                } else {
                    newMainActivity.getBinding().libraryBooksCountText.setText("No books added to library");
                }
                break;
            default:
                BaseBookListFragment baseBookListFragment = (BaseBookListFragment) this.owner;
                // The value must be an ArrayList; a null list throws at the check below, and only
                // when an adapter exists.
                ArrayList bookList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(baseBookListFragment, "this$0");
                // The list is made visible before the adapter receives the data.
                baseBookListFragment.showBookList();
                BooksAdapterBase adapter = baseBookListFragment.adapter;
                if (adapter != null) {
                    Intrinsics.checkNotNullExpressionValue(bookList, "it");
                    adapter.setBooks(bookList);
                }
                // With no adapter, neither setBooks nor the redraw happens.
                RecyclerView.Adapter recyclerAdapter = baseBookListFragment.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }
}
