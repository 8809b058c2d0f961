package com.brilalio.brilalio.subview;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.network.HttpExecutor;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.SharedManager;
import com.brilalio.brilalio.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.cookie.Cookie;

//Red packet activity
public class RedPacketSubview extends BaseSubview {
    //web page showing the red packets
    private ProgressWebview webView;

    public RedPacketSubview(CMMMainActivity activity) {
        super(activity);
    }

    //override the parent initView() method to build the subview
    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.red_packge_subview, null);
        // Copies the HTTP client's session cookies into the web view's cookie store for this base
        // URL, before the page is loaded.
        syncCookies("http://trade.example/mobile/");
        initWebView();
    }

    //set up the web view and load the red packet page
    private void initWebView() {
        webView = (ProgressWebview) rootView.findViewById(R.id.pw_myredpackge);

        webView.getSettings().setJavaScriptEnabled(true);
        String url = (String) getController().getAttribute(ExtraKeys.redPackgeWebViewUrl);
        if (!StringUtils.isBlank(url)) {
            webView.loadUrl(url);
        } else {
            CommonUtils.showToast(activity, "url 为空");
        }
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the web view never navigates on its own. Share links are
            // intercepted and other links are loaded explicitly.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("appshareInWebview")) {
                    // Everything after the first '?' is treated as URL-encoded JSON. With no '?',
                    // indexOf gives -1, so the whole URL is taken.
                    String jsonContent = url.substring(url.indexOf("?") + 1);
                    try {
                        jsonContent = URLDecoder.decode(jsonContent, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!StringUtils.isBlank(jsonContent)) {

                        JSONObject json = JSONObject.parseObject(jsonContent);
                        String title = json.getString("shareTitle");
                        String desc = json.getString("shareContent");
                        String shareUrl = json.getString("shareUrl");
                        // The share text joins title, description and link with single spaces.
                        SharedManager.getInstance(activity).share("示例理财", title+" "+desc+" "+shareUrl, 3, (String) getController().getAttribute(ExtraKeys.shareId), shareUrl);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        return "我的红包";
    }

    //override the parent getLeftButtonText() method to define a leftButton name for the activity
    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    //override the parent getRightButtonText() to define a rightButton name for the activity
    @Override
    public String getRightButtonText() {
        return "关闭";
    }

    /**
     * Reports true only while the web view has history to go back through.
     */
    @Override
    public boolean handleBack() {
        if (webView.canGoBack())
            return true;
        else
            return false;
    }

    /**
     * Every key is consumed, whatever its code, and steps the web history back one page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        webView.goBack();
        return true;
    }

    //define leftButton click feature
    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history first and leaves the page only when none is left.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    getController().popPage();
            }
        };
    }

    //defined rightButton click feature
    @Override
    public OnClickListener getRightButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page directly, whatever the web history holds.
                getController().popPage();
            }
        };
    }


    //copy the http client's cookies into the web view's cookie manager
    public void syncCookies(String url) {
        List<Cookie> cookies = HttpExecutor.httpClient.getCookieStore().getCookies();
        // Nothing is done when the client holds no cookies. createInstance() must run before
        // CookieSyncManager.getInstance() is used.
        if (!cookies.isEmpty()) {
            CookieSyncManager.createInstance(activity);
            CookieManager cookieManager = CookieManager.getInstance();

            for (Cookie cookie : cookies) {
                // Each cookie is stored under the given URL with its own domain attribute, then
                // flushed straight away.
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain());
                CookieSyncManager.getInstance().sync();
            }
        }
    }

}
