// Stand-in for com.gigya.socialize.GSObject of the Gigya sign-in SDK (not served by any registry):
// a JSON object of requests and answers. Nested objects and arrays are kept as plain maps and
// lists, so Gson stores and restores it (the app keeps the signed-in user with Gson).
package com.gigya.socialize;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values live in one map. put stores a GSObject as its map, and getObject wraps a nested map in a
 * new GSObject sharing it, so writes through that GSObject change the parent.
 */
public class GSObject {
    private Map<String, Object> map;

    public GSObject() {
        this(new LinkedHashMap<>());
    }

    GSObject(Map<String, Object> map) {
        this.map = map;
    }

    public void put(String key, Object value) {
        if (value instanceof GSObject) value = ((GSObject) value).map;
        map.put(key, value);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public String getString(String key) throws GSKeyNotFoundException {
        if (!map.containsKey(key)) throw new GSKeyNotFoundException("GSObject does not contain a value for key " + key);
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getString(String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public int getInt(String key, int defaultValue) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public GSObject getObject(String key) throws GSKeyNotFoundException {
        Object value = map.get(key);
        if (!(value instanceof Map)) throw new GSKeyNotFoundException("GSObject does not contain an object for key " + key);
        return new GSObject((Map<String, Object>) value);
    }

    public GSObject getObject(String key, GSObject defaultValue) {
        try {
            return getObject(key);
        } catch (GSKeyNotFoundException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public GSArray getArray(String key) throws GSKeyNotFoundException {
        Object value = map.get(key);
        if (!(value instanceof List)) throw new GSKeyNotFoundException("GSObject does not contain an array for key " + key);
        return new GSArray((List<Object>) value);
    }

    @Override
    public String toString() {
        return new JSONObject(map).toString();
    }
}
