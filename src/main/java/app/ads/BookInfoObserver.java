/*
 * Fills the audiobook screen's header from an observed Book: first the title and author text, then
 * the cover. When a cover URL is present, Picasso loads it twice, once into the cover image view
 * and once into the activity's bitmapCallback. A null book clears title and author and loads no
 * cover. Each read of activity.binding throws if the binding is null, so updates need the binding
 * already set.
 */
package app.ads;

import androidx.lifecycle.Observer;
import app.binding.AudiobookBinding;
import app.model.Book;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class BookInfoObserver implements Observer {
    public final AudiobookActivityNew activity;

    public BookInfoObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object obj) {
        Book book = (Book) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AudiobookBinding binding = activity.binding;
        if (binding != null) {
            binding.titleText.setText(book != null ? book.getTitle() : null);
            AudiobookBinding authorBinding = activity.binding;
            if (authorBinding != null) {
                authorBinding.authorText.setText(book != null ? book.getAuthor() : null);
                if (book != null) {
                    String coverUrl = book.getCoverUrl();
                    // A null or empty cover URL skips both image loads and leaves the cover view
                    // untouched.
                    if (!(coverUrl == null || coverUrl.length() == 0)) {
                        RequestCreator request = Picasso.get().load(book.getCoverUrl());
                        AudiobookBinding coverBinding = activity.binding;
                        if (coverBinding != null) {
                            request.into(coverBinding.coverImage, null);
                            // This second request hands the bitmap to bitmapCallback, apart from
                            // the load into the view.
                            Picasso.get().load(book.getCoverUrl()).into(activity.bitmapCallback);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Binding was null on the first read; this throws UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
