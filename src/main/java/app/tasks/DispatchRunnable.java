/*
 * Fills a BookActivity's text view with its book's description, reformatted line by line; only
 * kind 2 does anything. The description is split on newlines, each line is passed through a
 * LineFormatter built from the text view's paint and width, and the results are joined and set on
 * that same view.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.free.ebooks.app.activities.BookActivity;

import app.model.SearchBook;
import textlayout.LineFormatter;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * kind 2 takes a BookActivity as target. A mismatch throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run; any value other than 2 makes run return without effect.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                BookActivity bookActivity = (BookActivity) target;

                {
                    SearchBook book = bookActivity.book;
                    String bookText = null;
                    if (book != null) {

                        bookText = book.getDescription();

                    }
                    // A null book leaves bookText null, so this throws before the view is touched.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(bookText);
                    // No limit and a literal "\n", so "a\nb" gives two lines and text without
                    // newlines gives one.
                    List<String> linesList = StringsKt.split(bookText, new String[]{"\n"}, false, 0);
                    StringBuilder sb = new StringBuilder();
                    // reformat every line for the text view's paint and width
                    for (String str : linesList) {
                        TextView textView = bookActivity.getBinding().textView;
                        LineFormatter formatter = new LineFormatter(textView.getPaint(), bookActivity.getBinding().textView.getWidth());
                        String textToWrite = formatter.format(str);
                        sb.append(textToWrite);
                        // Every line, the last included, gets a trailing newline, so "a\nb" ends
                        // up as two formatted lines followed by "\n".
                        sb.append("\n");
                    }
                    Log.d("BookActivity", "final text: ");

                    bookActivity.getBinding().textView.setText(sb);
                }


                break;
            }//case 2

        }//switch (kind)

    }
}
