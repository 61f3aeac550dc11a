// Stand-in for ConsentInformation of Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// a plain one: consent is not required here, so ads may be requested and no privacy options are needed.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConsentInformation {
    ConsentInformation() {
    }

    /** The update succeeds; the listener is called on the main thread, after this returns, as the library does. */
    public void requestConsentInfoUpdate(@Nullable Activity activity, @Nullable ConsentRequestParameters params,
                                         @NonNull OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                         @NonNull OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        // Never fails and ignores params, while the library fetches the consent state over the
        // network and may call the failure listener.
        new Handler(Looper.getMainLooper()).post(onConsentInfoUpdateSuccessListener::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        // Fixed, even before any update, unlike the library.
        return true;
    }

    @NonNull
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED,
        UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError error);
    }
}
