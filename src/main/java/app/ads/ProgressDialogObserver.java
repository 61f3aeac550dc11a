/*
 * Shows or hides the loading dialog from an observed Boolean. Both paths use the activity's
 * loadingKey as the fragment tag. True adds an OpenLoadingDialogFragment unless a fragment with
 * that tag already exists. False dismisses the tagged fragment when it is an
 * OpenLoadingDialogFragment.
 */
package app.ads;

import androidx.lifecycle.Observer;
import androidx.fragment.app.Fragment;

import app.audiobooks.fragments.OpenLoadingDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import com.free.ebooks.app.activities.AudiobookActivityNew;

import androidx.fragment.app.DialogFragment;

public final class ProgressDialogObserver implements Observer {
    public final AudiobookActivityNew activity;

    public ProgressDialogObserver(AudiobookActivityNew audiobookActivityNew) {
        this.activity = audiobookActivityNew;
    }

    @Override
    public final void onChanged(Object obj) {
        DialogFragment dialog;
        final Boolean it = (Boolean) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // A true value adds a new dialog unless one is showing.
        if (it.booleanValue()) {
            // Any fragment under this tag, whatever its type, blocks a new one, so repeated true
            // values never stack dialogs.
            if (activity.getSupportFragmentManager().findFragmentByTag(activity.loadingKey) != null) return;
            OpenLoadingDialogFragment newDialog = new OpenLoadingDialogFragment();
            newDialog.show(activity.getSupportFragmentManager(), activity.loadingKey);
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.loadingKey);
        // A missing fragment, or one of another type, is left in place.
        if (fragment instanceof OpenLoadingDialogFragment) {
            dialog = (OpenLoadingDialogFragment) fragment;
        } else {
            dialog = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
