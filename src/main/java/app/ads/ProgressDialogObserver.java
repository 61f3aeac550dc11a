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

    /**
     * true shows a new loading dialog under loadingKey. false looks it up by the same key and
     * dismisses it.
     */
    @Override
    public final void onChanged(Object obj) {
        DialogFragment builtInFragments;
        final AudiobookActivityNew this$0 = this.activity;
        final Boolean it = (Boolean) obj;
        AudiobookActivityNew.Launcher launcher = AudiobookActivityNew.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // A true value adds a new dialog unless one is showing.
        if (it.booleanValue()) {
            if (this$0.getSupportFragmentManager().findFragmentByTag(this$0.loadingKey) != null) return;
            OpenLoadingDialogFragment builtInFragments2 = new OpenLoadingDialogFragment();
            builtInFragments2.show(this$0.getSupportFragmentManager(), this$0.loadingKey);
            return;
        }
        Fragment fragment = this$0.getSupportFragmentManager().findFragmentByTag(this$0.loadingKey);
        // Another fragment type under the key, or none, is left alone.
        if (fragment instanceof OpenLoadingDialogFragment) {
            builtInFragments = (OpenLoadingDialogFragment) fragment;
        } else {
            builtInFragments = null;
        }
        if (builtInFragments != null) {
            builtInFragments.dismiss();
        }
    }
}
