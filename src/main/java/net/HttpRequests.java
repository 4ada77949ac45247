/*
 * Starts a request chain: every call returns a new, empty HttpRequest.
 */
package net;

import android.content.Context;

public final class HttpRequests {

    public static HttpRequest with(Context context) {
        return new HttpRequest();
    }
}
