package app.ads;

import androidx.lifecycle.Observer;
import app.binding.AudiobookBinding;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class TextPostObserver implements Observer {
    public final AudiobookActivityNew activity;

    public TextPostObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object it) {
        String text = (String)it;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(text, "it");
        AudiobookBinding binding = activity.binding;
        if (binding != null) {
            // Formatting is posted to the text view rather than run now, so DescriptionLayoutRunnable case
            // 0 reads the view's width when it runs.
            binding.descriptionText.post(new DescriptionLayoutRunnable(text, activity, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
