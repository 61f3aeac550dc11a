/*
 * Enables the audiobook play button once two conditions both hold: the view model's parts list is
 * non-empty and the activity's mediaControllerData has a value. The observed value is ignored, so
 * whatever change triggers it, both conditions are re-checked. It never disables the button.
 */
package app.ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.audiobooks.viewmodel.AudiobookViewModel;
import app.binding.AudiobookBinding;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

import java.util.Collection;
import java.util.List;

public final class ControllerObserver implements Observer {
    public final AudiobookActivityNew activity;

    public ControllerObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AudiobookViewModel viewModel = activity.getViewModel();
        // A null view model, a null parts LiveData, a null list or an empty list each leave
        // hasParts false.
        boolean hasParts = false;
        if (viewModel != null) {
            LiveData parts = viewModel.parts;
            if (parts != null) {
                Collection value = (List) parts.getValue();
                if (value != null && !value.isEmpty()) {
                    hasParts = true;
                }
            }
        }
        if (hasParts && activity.mediaControllerData.getValue() != null) {
            AudiobookBinding binding = activity.binding;
            if (binding != null) {
                binding.playButton.setEnabled(true);
            } else {
                // Throws when the binding has not been set yet.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
