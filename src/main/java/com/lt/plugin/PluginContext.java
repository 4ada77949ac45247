/*
 * A ContextWrapper that adds nothing, so every Context call it receives goes through to the
 * wrapped context.
 */
package com.lt.plugin;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context handed to a plugin call: the calling activity.
 */
public class PluginContext extends ContextWrapper {
    public PluginContext(Context base) {
        super(base);
    }
}
