package app.ads;

import androidx.lifecycle.Observer;
import app.binding.AudiobookBinding;

import checks.NullChecks;

import com.free.ebooks.app.activities.AudiobookActivityNew;

public final class TextPostObserver implements Observer {
    public final AudiobookActivityNew activity;

    public TextPostObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object it) {
        String text = (String)it;
        NullChecks.checkParameter(activity, "this$0");
        NullChecks.checkValue(text, "it");
        AudiobookBinding binding = activity.binding;
        if (binding != null) {
            // Formatting is posted to the text view rather than run now, so DescriptionLayoutRunnable case
            // 0 reads the view's width when it runs.
            binding.descriptionText.post(new DescriptionLayoutRunnable(text, activity, 0));
        } else {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
    }
}
