// Stand-in for AppOpenAd of Google Mobile Ads (com.google.android.gms:play-services-ads), a plain one: no ad
// network can be reached here, so a load answers no fill unless a test made ads available
// (setFillForTesting). Showing an ad reports it shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    private static volatile boolean fillForTesting;

    @Nullable
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd() {
    }

    /** Test hook (not in the library): whether loads are filled with an ad. Off by default. */
    public static void setFillForTesting(boolean fill) {
        fillForTesting = fill;
    }

    /** The callback is called on the main thread, after this returns, as the library does. */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull AppOpenAdLoadCallback loadCallback) {
        // The flag is read now, not when the callback runs, so a later setFillForTesting leaves
        // this load unchanged; adUnitId and adRequest are ignored here, unlike the library.
        boolean fill = fillForTesting;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new AppOpenAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Reports the ad shown, then dismissed, on the main thread after this returns. */
    public void show(@NonNull Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        // With no callback set, nothing happens here, while the library still displays the ad.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
