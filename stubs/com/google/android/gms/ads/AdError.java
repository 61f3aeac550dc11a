// Stand-in for AdError of Google Mobile Ads (com.google.android.gms:play-services-ads): the app reads none of
// its fields.
package com.google.android.gms.ads;

public class AdError {
}
