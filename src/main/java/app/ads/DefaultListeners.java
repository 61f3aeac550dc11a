package app.ads;

import android.os.Bundle;

import checks.NullChecks;

import com.free.ebooks.app.activities.BookActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.n0;

import cues.TextCue;
import cues.TextCueGroup;

import java.util.ArrayList;

import playerutil.BundleLists;

/**
 * Stateless; both instances behave the same.
 */
public final class DefaultListeners implements OnFailureListener, com.google.android.exoplayer2.f_2.a_2, TextInputLayout.e_2 {
    public static final DefaultListeners INSTANCE;
    public static final DefaultListeners SECOND_INSTANCE;

    static {
        INSTANCE = new DefaultListeners();
        SECOND_INSTANCE = new DefaultListeners();
    }

    @Override
    public final com.google.android.exoplayer2.f_2 c(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(TextCueGroup.KEY_CUES);
        com.google.common.collect.s_2 list = parcelableArrayList == null ? n0.e : BundleLists.fromBundleList(TextCue.CREATOR, parcelableArrayList);
        bundle.getLong(TextCueGroup.KEY_TIME);
        return new TextCueGroup(list);
    }

    @Override
    public final void onFailure(Exception it) {
        BookActivity.Companion companion = BookActivity.companion;
        NullChecks.checkParameter(it, "it");
    }
}
