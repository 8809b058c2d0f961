/*
 * Collects Android helpers used across the app: confirm dialogs and toasts, manifest meta-data and
 * package version lookup, dp-to-pixel and screen-size queries, copying HTTP client cookies into
 * the WebView cookie store, and a mobile-number check. Each method takes the Context it needs per
 * call. The Toast in currentToast is shared by both toast methods and guarded by the class lock
 * through their synchronized modifiers. getMetaDataOrDefault builds on getMetaData, and other
 * utility classes call dp2px, logPair and getMetaDataOrDefault.
 */
package com.brilalio.brilalio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

public final class CommonUtils {

    public static String appTag = "qmm";
    public static int requestCode = 4098;
    public static String defaultString = "";

    /**
     * Index i holds the Chinese numeral for i from 0 through 10, so CHINESE_NUMERALS[10] is 十; an
     * index outside 0..10 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] CHINESE_NUMERALS = {
            "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    static Random randomSource = new Random();
    private static Toast lastToast = null;
    private static Toast currentToast = null;
    private static String cachedText = null;

    static Random randomGen = new Random();

    public static void log(Object msg) {
    }

    public static void logPair(String tag, String msg) {
    }

    public static void logException(String sign, Exception e) {
        e.printStackTrace();
    }

    /**
     * Each listener is called directly when its button is tapped, so both must be non-null or that
     * tap throws NullPointerException; the context must be one that can host a dialog, such as an
     * Activity.
     */
    public static void showConfirmDialog(Context context, String message, String positiveBtn, String negativeBtn, final DialogInterface.OnClickListener positiveClick, final DialogInterface.OnClickListener negativeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message)
                .setPositiveButton(positiveBtn, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                positiveClick.onClick(dialog, id);
                            }
                        })
                .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        negativeClick.onClick(dialog, id);
                    }
                });

        // AlertDialog buttons dismiss the dialog once their listener returns, so callers need not
        // dismiss it themselves.
        builder.create().show();
    }

    /**
     * Reuses one Toast for every call, so a new message replaces the visible text instead of
     * queuing another toast; null or empty messages are ignored. The Toast is built with the first
     * caller's context and that reference stays in the static field.
     */
    public static synchronized void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            logPair("toast", "MSG::" + msg);

            if (currentToast == null) {
                currentToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            // Always shown for LENGTH_LONG, whatever duration the Toast was created with.
            currentToast.setDuration(Toast.LENGTH_LONG);
            currentToast.setText(msg);
            currentToast.show();
        }
    }

    /**
     * Shares currentToast with showToast, and the centre gravity with a y offset of 50 is set only
     * when this method creates the Toast, so if showToast created it first, messages shown here
     * keep the default position.
     */
    public static synchronized void showCenterToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            logPair("toast", "MSG::" + msg);

            if (currentToast == null) {
                currentToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                currentToast.setGravity(Gravity.CENTER, 0, 50);
            }

            currentToast.setDuration(Toast.LENGTH_LONG);
            currentToast.setText(msg);
            currentToast.show();
        }
    }

    /**
     * Falls back to def only when the key is absent; a failed package lookup still throws the
     * RuntimeException from getMetaData.
     */
    public static String getMetaDataOrDefault(Context context, String name, String def) {
        String val = getMetaData(context, name);
        return val != null ? val : def;
    }

    /**
     * Reads the app's own application meta-data Bundle and returns the named value's toString(),
     * so an integer entry such as 5 comes back as "5"; returns null when the bundle or the key is
     * missing.
     */
    public static String getMetaData(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_META_DATA;
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps NameNotFoundException in an unchecked exception, so callers get a
            // RuntimeException rather than a null.
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        final Bundle bundle = ai == null ? null : ai.metaData;
        final Object value = bundle == null ? null : bundle.get(name);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    /**
     * 将dip转换为像素值
     */
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, truncated to 21.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in pixels as reported by Display.getWidth;
        // getScreenHeight does the same for the height.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails; if the manifest sets no versionName, the
        // result is null instead.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode becomes a string by concatenation, so 12 gives "12"; "" is
            // returned when the lookup fails.
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Copies every cookie held by the shared HttpExecutor client's cookie store into the WebView
     * CookieManager; when the store is empty, nothing is touched.
     */
    public static void syncCookies(Context context) {
        // Setup Cookies for WebKit
        List<Cookie> cookies = com.brilalio.brilalio.network.HttpExecutor.httpClient.getCookieStore().getCookies();
        if (!cookies.isEmpty()) {
            // A CookieSyncManager instance must exist before CookieSyncManager.getInstance() is
            // called below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
                // Each cookie is rebuilt as name=value; domain=..., keeping only the domain
                // attribute, so path, expiry and secure flags are not carried over.
                String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
                // All cookies are registered against one fixed URL, and the domain attribute in
                // the string decides which hosts receive them.
                cookieManager.setCookie("http://host.example/mobile/", cookieString);
                // Sync runs after each cookie is set rather than once after the loop.
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Matches one or more three-digit prefixes from 13x, 14x, 15x, 17x or 18x followed by eight
     * digits, so 13812345678 matches and 16012345678 does not; the + on the prefix group also
     * admits a repeated prefix. A null phoneNo throws NullPointerException, unlike
     * StringUtils.isPhoneNumber.
     */
    public static boolean isPhoneNumber(String phoneNo) {
        String regExp = "^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phoneNo);

        return matcher.matches();
    }

    /**
     * Fills a DisplayMetrics from the default display and returns its widthPixels.
     */
    public static int getWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
