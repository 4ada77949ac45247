/*
 * Delivers a reply by calling the callback's onReply with the code and data; a null callback is
 * skipped.
 */
package com.lt.plugin;

public final class PluginBridge {

    /**
     * Hands code and data to the callback; keep says whether the caller keeps it for later replies.
     */
    public static void reply(int code, String data, PluginCallback callback, boolean keep) {
        if (callback != null) {
            callback.onReply(code, data);
        }
    }
}
