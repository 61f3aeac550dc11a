// Stand-in for PendingDynamicLinkData of Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links):
// the deep link that an opened dynamic link carries.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

public class PendingDynamicLinkData {
    @Nullable
    private final Uri link;

    PendingDynamicLinkData(@Nullable Uri link) {
        this.link = link;
    }

    @Nullable
    public Uri getLink() {
        return link;
    }
}
