package com.brilalio.brilalio.llpay;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers around the payment SDK: the order as JSON, the SDK's reply as a JSONObject, and a
 * plain dialog for the outcome.
 */
public class BaseHelper {

    public static String toJSONString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * Returns an empty JSONObject when the string cannot be parsed.
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return new JSONObject();
        }
    }

    public static void showDialog(Activity context, String title, String msg, int icon) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
