/*
 * Shows a web page in an in-app web view, taking its address from the controller's
 * customerWebViewUrl attribute. Before loading, initView copies the HTTP client's cookies into the
 * web view cookie manager. Links load inside the same view. The left title button steps back
 * through the page history and pops the page only when no history is left, while the right button
 * pops the page at once.
 */
package com.brilalio.brilalio.subview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.network.HttpExecutor;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 投资记录（subview）
 */
public class InvestRecordSubView extends BaseSubview {

    /**
     * UI
     */
    private ProgressWebview webView;

    public InvestRecordSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.invest_recordview, null);
        // The cookies are copied before the page is loaded, so its first request carries the
        // session.
        syncCookies("http://trade.finance-app.example/mobile/");
        setupWebView();
    }

    private void setupWebView() {
        webView = (ProgressWebview) rootView.findViewById(R.id.progresswebview1);
        // JavaScript is turned on before the page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        final String customerWebViewUrl = (String) getController().getAttribute(ExtraKeys.customerWebViewUrl);
        // A blank address only shows a toast and leaves the view empty.
        if (!StringUtils.isBlank(customerWebViewUrl)) {
            webView.loadUrl(customerWebViewUrl);
        } else {
            CommonUtils.showToast(activity, "url \u4e3a\u7a7a");
        }
        // Loading each clicked url here and returning true keeps navigation inside this web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        return "\u6295\u8d44\u8bb0\u5f55";
    }

    @Override
    public String getLeftButtonText() {
        return "\u8fd4\u56de";
    }

    @Override
    public String getRightButtonText() {
        return "\u5173\u95ed";
    }

    @Override
    public boolean handleBack() {
        // Reports whether the web view has history to step back through.
        return webView.canGoBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        webView.goBack();
        return true;
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One step back in the page history, or leave the page when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getController().popPage();
                }
            }
        };
    }

    @Override
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    public void syncCookies(String url) {
        List<Cookie> cookies = HttpExecutor.httpClient.getCookieStore()
                .getCookies();
        // With no cookies, nothing is synced and the cookie manager is never set up.
        if (cookies.isEmpty()) {
            return;
        }
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            // Each cookie is rebuilt from only its name, value and domain and set against the
            // given url. Path, expiry and other attributes are not copied.
            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
        }
    }
}
