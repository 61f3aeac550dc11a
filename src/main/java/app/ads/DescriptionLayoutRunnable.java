/*
 * For kind 0, rewraps an audiobook description to fit its text view. The text is split on
 * newlines, and each line passes through a LineFormatter built from the view's paint and current
 * width. The formatted lines are joined and set back on the same view. The activity's binding is
 * read through the captured activity each time it is used, and an uninitialised binding throws
 * before any text is set.
 */
package app.ads;

import android.text.TextPaint;

import app.binding.AudiobookBinding;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import textlayout.LineFormatter;


/** Runnable shared by several posted actions; kind selects which one runs. */
public final class DescriptionLayoutRunnable implements Runnable {
    /**
     * kind 0 lays out description text. The types of first and second depend on kind and are
     * cast without checks.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DescriptionLayoutRunnable(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // This runs later from descriptionText.post, so the width is read when it runs,
                // not when it was posted.
                String text = (String)this.first;
                AudiobookActivityNew this$0 = (AudiobookActivityNew)this.second;
                // A null text or activity fails here with a NullPointerException naming the
                // captured parameter, before the binding is touched.
                Intrinsics.checkNotNullParameter(text, "$text");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Each line is re-laid out for the text view's paint and width.
                List lines = StringsKt.split(text, new String[]{"\n"}, false, 0);
                // Collects all formatted lines, so the view receives the whole text in one setText
                // call.
                StringBuilder builder = new StringBuilder();
                Iterator iterator = lines.iterator();
                while (iterator.hasNext()) {
                    String line = (String)iterator.next();
                    // binding is re-read and checked on each use; throw null is reached only if
                    // throwUninitialized returns.
                    AudiobookBinding paintBinding = this$0.binding;
                    if (paintBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextPaint paint = paintBinding.descriptionText.getPaint();
                    AudiobookBinding widthBinding = this$0.binding;
                    if (widthBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A new formatter is built for each line, reading the paint and width again;
                    // within one run they are the same view's values.
                    String formatted = new LineFormatter(paint, widthBinding.descriptionText.getWidth()).format(line);
                    builder.append(formatted);
                    // Every line gets a trailing newline, so for a non-empty list the text always
                    // ends with one.
                    builder.append("\n");
                }
                AudiobookBinding textBinding = this$0.binding;
                if (textBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                textBinding.descriptionText.setText(builder);
                return;
            }
        }
    }
}
