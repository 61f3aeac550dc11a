// Stand-in for ShortDynamicLink of Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Only getShortLink is declared, so a lambda can implement it; the library's interface also
 * declares getPreviewLink and getWarnings.
 */
public interface ShortDynamicLink {
    @Nullable
    Uri getShortLink();
}
