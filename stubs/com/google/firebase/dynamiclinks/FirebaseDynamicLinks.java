// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which shortens and
// resolves links on Google's servers. Here a long link is built from its parts, a short link is made
// from it on the device and remembered, and an intent's link is resolved from those.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    // short link -> the long link it stands for
    private final Map<Uri, Uri> shortLinks = new HashMap<>();

    private FirebaseDynamicLinks() {
    }

    @NonNull
    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    @NonNull
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    Task<ShortDynamicLink> shorten(Uri longLink, String domainUriPrefix) {
        // The suffix is the long link's hashCode in base 36, so two long links with equal hashes
        // share one short link, and the later overwrites the earlier in shortLinks, unlike the
        // service.
        Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toString(longLink.toString().hashCode() & 0x7fffffff, 36));
        synchronized (shortLinks) {
            shortLinks.put(shortLink, longLink);
        }
        ShortDynamicLink result = () -> shortLink;
        return Tasks.forResult(result);
    }

    /**
     * The intent's data is a short link made here or a long link; the deep link is the long link's "link"
     * parameter, or the data itself when it has none. An intent without data has no link: the result is null.
     */
    @NonNull
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink;
        synchronized (shortLinks) {
            longLink = shortLinks.containsKey(data) ? shortLinks.get(data) : data;
        }
        String deepLink = longLink.getQueryParameter("link");
        return Tasks.forResult(new PendingDynamicLinkData(deepLink != null ? Uri.parse(deepLink) : longLink));
    }
}
