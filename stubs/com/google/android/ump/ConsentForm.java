// Stand-in for ConsentForm of Google's User Messaging Platform (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
