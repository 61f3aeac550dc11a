// Stand-in for InitializationStatus of Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
