/*
 * Converts between text and org.json objects, returning null instead of throwing when the text is
 * null or is not a JSON object.
 */
package com.brivania.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class FYJSONUtils {

    /**
     * 文本转JSONObject，不是JSON对象时返回null
     */
    public static JSONObject jsonToJSONObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * JSONObject转文本
     */
    public static String jsonObjectToJSON(JSONObject json) {
        return json.toString();
    }
}
