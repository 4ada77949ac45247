/*
 * Owns process-wide start-up state: the Application instance, the parsed config and the listeners
 * waiting for it. onCreate starts analytics through the plugin, then parses assets/config.json on
 * a new thread. It posts the result to the main thread, where the config is stored and handed to
 * each queued listener. addConfigListener either answers at once or queues the listener, so each
 * listener gets the config once, whenever it registers. prefs needs onCreate to have set instance.
 */
package com.lt.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.uapp.UApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import model.AppConfig;

import org.json.JSONObject;

/**
 * Starts the analytics plugin, then reads assets/config.json off the main thread and hands the
 * config to every ConfigListener on the main thread.
 */
public class App extends Application {
    private static App instance;
    private static AppConfig config;
    private static List<ConfigListener> listeners;

    public interface ConfigListener {
        void onLoaded(AppConfig config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The statics are reset here because they can outlive a single Application object in the
        // same process.
        config = null;
        listeners = new ArrayList<>();
        final IPluginApplicationInit plugin = new UApp();
        plugin.initAnalytics(this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final AppConfig loaded = loadConfig();
            main.post(() -> {
                // config is set before the loop, so a listener that calls addConfigListener while
                // being notified is answered at once rather than added to the list being iterated.
                config = loaded;
                for (ConfigListener listener : listeners) {
                    listener.onLoaded(loaded);
                }
                listeners.clear();
            });
        }).start();
    }

    private AppConfig loadConfig() {
        try (InputStream in = getAssets().open("config.json")) {
            // The \\A delimiter makes the whole stream one token. An empty file has no token;
            // that, or any parse failure, becomes IllegalStateException on the loader thread, and
            // nothing is posted.
            return new AppConfig(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            throw new IllegalStateException("config.json cannot be read", e);
        }
    }

    /**
     * A listener added after the config is loaded gets it at once.
     */
    public static void addConfigListener(ConfigListener listener) {
        if (config != null) {
            listener.onLoaded(config);
        } else {
            listeners.add(listener);
        }
    }

    public static SharedPreferences prefs() {
        return instance.getSharedPreferences("app", MODE_PRIVATE);
    }
}
