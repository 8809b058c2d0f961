// Stand-in for com.a.a.e, the app's obfuscated (ProGuard-renamed) build of fastjson's JSONObject.
// It hands on to the served com.alibaba.fastjson 1.2.83, keeps the obfuscated names the app calls,
// and gives nested objects and arrays back as e / b_2 (wrappers that share the same map or list).
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject {

    e(Map<String, Object> map) {
        super(map);
    }

    /** JSON.parseObject(String). */
    public static e b(String text) {
        return wrap(JSON.parseObject(text));
    }

    /** Wraps a fastjson object (or a plain map) in an e sharing the same map. */
    static e wrap(Map<String, Object> map) {
        if (map == null || map instanceof e) {
            return (e) map;
        }
        if (map instanceof JSONObject) {
            return new e(((JSONObject) map).getInnerMap());
        }
        return new e(map);
    }

    /** toJSONString(). */
    public String b() {
        return toJSONString();
    }

    /** getJSONObject(String). */
    public e c(String key) {
        return wrap(getJSONObject(key));
    }

    /** getJSONArray(String). */
    public b_2 d(String key) {
        return b_2.wrap(getJSONArray(key));
    }

    /** getBoolean(String). */
    public Boolean e(String key) {
        return getBoolean(key);
    }

    /** getInteger(String). */
    public Integer g(String key) {
        return getInteger(key);
    }

    /** getIntValue(String). */
    public int h(String key) {
        return getIntValue(key);
    }

    /** getLong(String). */
    public Long i(String key) {
        return getLong(key);
    }

    /** getLongValue(String). */
    public long j(String key) {
        return getLongValue(key);
    }

    /** getFloat(String). */
    public Float k(String key) {
        return getFloat(key);
    }

    /** getFloatValue(String). */
    public float l(String key) {
        return getFloatValue(key);
    }

    /** getDouble(String). */
    public Double m(String key) {
        return getDouble(key);
    }

    /** getString(String). */
    public String n(String key) {
        return getString(key);
    }
}
