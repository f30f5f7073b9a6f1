// Stand-in for com.gigya.socialize.GSArray of the Gigya sign-in SDK (not served by any registry):
// a JSON array of an answer.
package com.gigya.socialize;

import org.json.JSONArray;

import java.util.List;

public class GSArray {
    private final List<Object> list;

    GSArray(List<Object> list) {
        this.list = list;
    }

    public int length() {
        return list.size();
    }

    /** Throws IndexOutOfBoundsException outside 0 until length(). */
    public String getString(int index) {
        Object value = list.get(index);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return new JSONArray(list).toString();
    }
}
