/*
 * Turns an org.json tree into plain Java maps and lists by mutual recursion: toMap and toList pass
 * each value to fromJson, which descends into objects and arrays and returns every other value
 * unchanged.
 */
package com.solbeTro.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * Converts a JSON object into a map; nested objects become maps and arrays become lists.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap, so the JSON object's key order is not kept.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // Strings, numbers, booleans and JSONObject.NULL come back as they are, so a JSON null
        // stays the NULL sentinel rather than Java null.
        return value;
    }
}
