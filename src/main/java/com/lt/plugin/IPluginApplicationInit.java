/*
 * Interface for a plugin that App.onCreate starts, handing it the Application so it can set up
 * analytics.
 */
package com.lt.plugin;

import android.app.Application;

/**
 * A plugin that starts with the app.
 */
public interface IPluginApplicationInit {

    void initAnalytics(Application app);
}
