/*
 * Single-method interface that PluginBridge.reply calls with each code and data.
 */
package com.lt.plugin;

/**
 * Receives a plugin call's reply: code 0 for success, data as text.
 */
public interface PluginCallback {

    void onReply(int code, String data);
}
