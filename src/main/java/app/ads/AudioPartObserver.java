/*
 * Reacts to a finished download id from AudiobookActivityNew. If that id belongs to one of the
 * parts of the book the view model shows, it reloads the book from the Realm held by
 * BookRepository. It then publishes the reloaded book and its parts list. Nothing happens when the
 * view model or its book is null, or when no part's download id matches. BookRepository.realm must
 * be set before a matching id arrives, or the call throws.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import android.util.Log;

import app.audiobooks.viewmodel.AudiobookViewModel;
import app.model.Book;
import app.model.Download;
import app.repository.BookRepository;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

import io.realm.RealmQuery;

public final class AudioPartObserver implements Observer {
    public final AudiobookActivityNew activity;

    public AudioPartObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value is cast to Long; any other type throws ClassCastException.
        Long finishedId = (Long) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AudiobookViewModel viewModel = activity.getViewModel();
        if (viewModel != null) {
            // A null id throws here, before it is unboxed.
            Intrinsics.checkNotNullExpressionValue(finishedId, "it");
            final long finished = finishedId.longValue();
            Log.d("BookActivity", "update audio book parts list");
            Book shown = viewModel.book.getValue();
            if (shown != null) {
                Object reloaded = null;
                Object match = null;
                // The first part whose download id equals the finished id wins, and parts with no
                // id are skipped; with part ids 4 and 7 and a finished id of 7, the second part
                // matches.
                for (Download download : shown.getDownloads()) {
                    Long downloadId = download.getDownloadId();
                    if (downloadId != null && downloadId.longValue() == finished) {
                        match = download;
                        break;
                    }
                }
                // Reload the book from the database when one of its parts finished.
                if (match != null) {
                    MutableLiveData<Book> bookData = viewModel.book;
                    io.realm.Realm realm = BookRepository.realm;
                    if (realm != null) {
                        RealmQuery query = realm.where(Book.class);
                        // The query is keyed on the shown book's id, so the database row replaces
                        // the copy held in the view model.
                        query.equalTo("id", shown.getBookId());
                        Book book = (Book) query.findFirst();
                        if (book != null) {
                            reloaded = book;
                        }
                        // If no row is found, reloaded stays null and the book LiveData is set to
                        // null.
                        bookData.setValue((Book) reloaded);
                        // The parts come from the reloaded book, or from the previously shown
                        // book's downloads when the query found nothing.
                        viewModel.parts.setValue(book != null ? book.getDownloads() : shown.getDownloads());
                        return;
                    }
                    // Reached only when the Realm instance is null; this call throws, so the next
                    // line never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("realm");
                    throw null;
                }
                return;
            }
            return;
        }
    }
}
