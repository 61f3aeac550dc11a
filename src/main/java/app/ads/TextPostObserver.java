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
        AudiobookActivityNew this$0 = this.activity;
        String text = (String)it;
        AudiobookActivityNew.Launcher launcher = AudiobookActivityNew.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(text, "it");
        AudiobookBinding binding = this$0.binding;
        if (binding != null) {
            // Formatting is posted to the text view rather than run now, so DispatchRunnable case
            // 0 reads the view's width when it runs.
            binding.descriptionText.post((Runnable)new DispatchRunnable(text, this$0, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
