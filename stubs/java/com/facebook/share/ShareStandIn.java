// Stand-in for the social network SDK's share dialog. Sharing needs the network's sign-in,
// which is not rebuilt here, so every share reports an error to its callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Takes the content to share and reports through the callback that sharing is not available.
 */
public final class ShareStandIn {
    private ShareStandIn() {
    }

    public static void share(String content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("Sharing is not available: no sign-in"));
    }
}
