// Stand-in for OnInitializationCompleteListener of Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(@NonNull InitializationStatus initializationStatus);
}
