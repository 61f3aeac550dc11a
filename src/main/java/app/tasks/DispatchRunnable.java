package app.tasks;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.gallelio.ui.activity.FolioActivity;
import com.free.ebooks.app.activities.BookActivity;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;

import app.model.SearchBook;
import app.text.TextViewUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import od.o_2;

/**
 * kind fixes target's type: 0 Context, 1 FolioActivity, 2 BookActivity, otherwise
 * DefaultDrmSessionManager.d_2. A mismatch throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                // Core size 0 with 0 ms keep-alive lets the one worker exit as soon as the queue
                // drains, so this per-run executor keeps no thread.
                Context context = (Context) target;

                // install the profile on a single background thread
                (new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue()))
                            .execute(
                                    new ProfileInstallTask(context)
                            );


                break;
            }//case 0
            case 1: {
                FolioActivity folioActivity = (FolioActivity) target;

                FolioActivity.I(folioActivity);

                break;
            }//case 1
            case 2: {
                BookActivity bookActivity = (BookActivity) target;

                {
                    SearchBook book = bookActivity.book;
                    String bookText = null;
                    // bookText stays null when no book is set and is still passed on.
                    if (book != null) {

                        bookText = book.getText();

                    }
                    a.e_2.e(bookText);
                    List<String> linesList = o_2.K(bookText, new String[]{"\n"});
                    StringBuilder sb = new StringBuilder();
                    // reformat every line for the text view's paint and width
                    for (String str : linesList) {
                        // The binding and width are read again for each line. Before layout,
                        // getWidth() returns 0.
                        TextView textView = BookActivity.Companion.getBinding().textView;
                        TextViewUtils textViewUtils = new TextViewUtils(textView.getPaint(), BookActivity.Companion.getBinding().textView.getWidth());
                        String textToWrite = textViewUtils.format(str);
                        sb.append(textToWrite);
                        // Every formatted line, including the last, is followed by a newline.
                        sb.append("\n");
                    }
                    String str = "BookActivity";
                    String mgs = "final text: ";
                    Log.d(str, mgs);

                    // setText must run on the thread that owns the view.
                    BookActivity.Companion.getBinding().textView.setText(sb);
                }


                break;
            }//case 2
            default: {
                DefaultDrmSessionManager.d_2 sessionReference = (DefaultDrmSessionManager.d_2) target;

                // release the preacquired session only once
                if (!sessionReference.g) {
                    DrmSession drmSession = sessionReference.f;
                    // With no session held, only the removal and the flag apply.
                    if (drmSession != null) {
                        drmSession.b(sessionReference.a);
                    }
                    sessionReference.this$0.n.remove(sessionReference);
                    sessionReference.g = true;
                }


                break;
            }//default

        }//switch (kind)

    }
}
