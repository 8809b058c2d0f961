// Stand-in for com.a.a.a_2, the app's obfuscated build of fastjson's JSON facade (the "_2" is a
// decompiler rename). It hands on to the served com.alibaba.fastjson 1.2.83.
package com.a.a;

import com.alibaba.fastjson.JSON;

public class a_2 {

    /** JSON.parseObject(String, Class). */
    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
