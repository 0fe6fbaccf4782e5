package com.selsadex.tnp.apis.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a value without a checked exception: a missing or mistyped one gives false or null.
 */
public class JSONUtil {

    public static boolean getBoolean(JSONObject json, String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
