/*
 * Turns a map of strings into its JSON object text through org.json.
 */
package com.lt.plugin;

import org.json.JSONObject;

import java.util.Map;

public final class Tools {

    public static String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
