// Stand-in for InterstitialAd of Google Mobile Ads (com.google.android.gms:play-services-ads), a plain one: no
// ad network can be reached here, so a load answers no fill unless a test made ads available
// (setFillForTesting). Showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static volatile boolean fillForTesting;

    @NonNull
    private final String adUnitId;
    @Nullable
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Test hook (not in the library): whether loads are filled with an ad. Off by default. */
    public static void setFillForTesting(boolean fill) {
        fillForTesting = fill;
    }

    /** The callback is called on the main thread, after this returns, as the library does. */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        boolean fill = fillForTesting;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Nothing is drawn here, so there is no system UI to hide. */
    public void setImmersiveMode(boolean immersiveModeEnabled) {
    }

    /** Reports the ad shown, then dismissed, on the main thread after this returns. */
    public void show(@NonNull Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
