/*
 * Parses the config JSON into public fields with lenient defaults, so a missing key never throws.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app config, read from JSON.
 */
public class AppConfig {
    public String sp_skip;
    public int splashSeconds;
    public SplashInfo splash;
    public Guide guide;
    public final List<Integer> features = new ArrayList<>();

    public static class Guide {
        public int verCode;
        public List<String> imgs;
    }

    public AppConfig(JSONObject json) {
        // The null fallback leaves sp_skip null when the key is absent; splashSeconds falls back
        // to 3.
        sp_skip = json.optString("sp_skip", null);
        splashSeconds = json.optInt("splashSeconds", 3);
        final JSONArray f = json.optJSONArray("features");
        for (int i = 0; f != null && i < f.length(); i++) {
            // Non-numeric entries become 0, since optInt defaults to 0.
            features.add(f.optInt(i));
        }
        final JSONObject s = json.optJSONObject("splash");
        if (s != null) {
            splash = new SplashInfo();
            splash.url = s.optString("url", null);
            splash.us = strings(s.optJSONArray("us"));
        }
        final JSONObject g = json.optJSONObject("guide");
        // guide and splash stay null when their objects are absent, which HostActivity checks
        // before showing the guide. A guide without verCode gets 0.
        if (g != null) {
            guide = new Guide();
            guide.verCode = g.optInt("verCode");
            guide.imgs = strings(g.optJSONArray("imgs"));
        }
    }

    private static List<String> strings(JSONArray array) {
        final List<String> list = new ArrayList<>();
        // A missing array gives an empty list rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean hasFeature(int feature) {
        // The int is boxed and compared with equals, so entries match by value.
        return features.contains(feature);
    }
}
