// Stand-in for com.a.a.b_2, the app's obfuscated build of fastjson's JSONArray (the "_2" is a
// decompiler rename). It hands on to the served com.alibaba.fastjson 1.2.83; elements that are
// objects come back as com.a.a.e, so `(e) array.get(i)` works.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

public class b_2 extends JSONArray {

    public b_2() {
        super();
    }

    b_2(List<Object> list) {
        super(list);
    }

    /** Wraps a fastjson array in a b_2 sharing the same list. */
    static b_2 wrap(JSONArray array) {
        if (array == null || array instanceof b_2) {
            return (b_2) array;
        }
        return new b_2(array);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get(int index) {
        Object value = super.get(index);
        if (value instanceof JSONArray) {
            return wrap((JSONArray) value);
        }
        if (value instanceof Map) {
            return e.wrap((Map<String, Object>) value);
        }
        return value;
    }

    /** getJSONObject(int). */
    public e a(int index) {
        return e.wrap(getJSONObject(index));
    }

    /** getString(int). */
    public String b(int index) {
        return getString(index);
    }
}
