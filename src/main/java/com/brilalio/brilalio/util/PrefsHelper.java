/*
 * Typed getters and setters over two SharedPreferences files: "user_info" holds login,
 * security-option, guide, update and timestamp values, and "app_info" holds the channel id. Every
 * setter uses commit(), so the write is synchronous and finished when the setter returns. The
 * pattern password and the user password are stored scrambled, through xorEncode and XorCipher
 * respectively, and unscrambled by the matching getter, so both must be written and read through
 * this class to stay consistent. Defaults differ per key, so a missing flag may read as true or
 * false.
 */
package com.brilalio.brilalio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static boolean isPatternPwdEnabled(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getBoolean("isTogPatternPwd", false);
    }

    public static void setPatternPwdEnabled(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isTogPatternPwd", value);
        editor.commit();
    }

    public static boolean isFingerprintEnabled(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.getBoolean("isfingerprint", false);
    }

    public static void setFingerprintEnabled(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isfingerprint", value);
        editor.commit();
    }


    /**
     * Reads true on a fresh install because the default is true, and turns false only after
     * setFirstOpen(context, false).
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getBoolean("is_first_oprn_app", true);
    }

    public static void setFirstOpen(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_first_oprn_app", value);
        editor.commit();
    }

    /**
     * xorEncode is its own inverse, so encoding the stored value again returns the original
     * pattern; a missing entry yields an empty string.
     */
    public static String getPatternLoginPwd(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return StringUtils.xorEncode(sp.getString("patter_login_pwd", ""));
    }

    public static void setPatternLoginPwd(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("patter_login_pwd", StringUtils.xorEncode(value));
        editor.commit();
    }

    /**
     * Copies the channel value from manifest meta-data into "app_info" once: it writes only while
     * the stored id is still the "NoChannelId" default, so later calls keep the first value. A
     * missing meta-data entry stores "0", and a failed package lookup throws RuntimeException from
     * CommonUtils.getMetaData.
     */
    public static void initChannelId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String savedChannelId = getChannelId(context);
        if (savedChannelId.equals("NoChannelId")) {
            String channelId = CommonUtils.getMetaDataOrDefault(context, "UMENG_CHANNEL", "0");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("channel_id", channelId);
            editor.commit();
        }
    }

    public static String getChannelId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        // "NoChannelId" is the sentinel initChannelId checks, returned until initChannelId has
        // stored a value.
        return sp.getString("channel_id", "NoChannelId");
    }

    /**
     * Checks only that the key exists, so an empty stored pattern still counts as set.
     */
    public static boolean hasPatternLoginPwd(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sp.contains("patter_login_pwd");
    }

    /**
     * Sets not_update to false; isNotUpdate defaults to true, so it reads true until this has been
     * called.
     */
    public static void markUpdateChecked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("not_update", false);
        editor.commit();
    }

    public static boolean isNotUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getBoolean("not_update", true);
    }

    /**
     * The mobile is stored as plain text and the password through XorCipher.encrypt; a null
     * password throws NullPointerException inside encrypt.
     */
    public static void saveUserLogin(Context context, String mobile, String password) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_mobile", mobile);
        editor.putString("user_password", XorCipher.encrypt(password));
        editor.commit();
    }

    public static String getUserMobile(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getString("user_mobile", "");
    }

    /**
     * Decrypts the stored value with XorCipher; a missing entry returns an empty string.
     */
    public static String getUserPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return XorCipher.decrypt(sp.getString("user_password", ""));
    }

    public static void setUserGuideShown(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("user_guide", value);
        editor.commit();
    }

    public static boolean isUserGuideShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getBoolean("user_guide", false);
    }

    public static void setUserAvailableGuideShown(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("user_available_guide", value);
        editor.commit();
    }

    public static boolean isUserAvailableGuideShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getBoolean("user_available_guide", false);
    }

    /**
     * Stores the caller's long as given and returns 0 from getActivityTime while unset;
     * setMessageTime and getMessageTime follow the same rule.
     */
    public static void setActivityTime(Context context, long value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("activity_time", value);
        editor.commit();
    }

    public static long getActivityTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getLong("activity_time", 0);
    }

    public static void setMessageTime(Context context, long value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("message_time", value);
        editor.commit();
    }

    public static long getMessageTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return sp.getLong("message_time", 0);
    }

    /**
     * Writes any key into "user_info", so passing a key used above, such as "isfingerprint",
     * overwrites that setting.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
