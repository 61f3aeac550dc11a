// Stand-in for LoadAdError of Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
