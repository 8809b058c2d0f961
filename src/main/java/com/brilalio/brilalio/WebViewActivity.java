/*
 * Hosts a recharge web page, loaded from a URL or, when the content extra is true, from HTML text
 * passed in the same url extra. A WebViewClient watches navigation, and once a URL passes
 * isRechargeDone the activity returns RESULT_OK with result Y and closes; this is the only success
 * result it reports. showLoading runs once after the load begins and cancelLoading after each
 * finished page. Downloads are handed to whatever app views the link.
 */
package com.brilalio.brilalio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.SpecialTitleBar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String pageUrl;
    /**
     * When true, pageUrl holds HTML markup to render rather than an address to fetch.
     */
    private boolean loadAsHtml = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        pageUrl = getIntent().getStringExtra("url");
        loadAsHtml = getIntent().getBooleanExtra("content", false);
        // An empty or missing extra closes the screen before any WebView setup, so webView stays
        // null and onDestroy skips its cleanup.
        if (TextUtils.isEmpty(pageUrl)) {
            CommonUtils.showToast(this, "参数异常");
            finish();
        } else {
            initWebView();
        }
    }

    private void initWebView() {
        SpecialTitleBar mTitleBar = (SpecialTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setText("充值");
        mTitleBar.setLeftButtonListener(this);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new DownloadStartListener());
        CommonUtils.syncCookies(getApplication());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CommonUtils.logPair("pay", "url=" + url);
                // Matching URLs end the screen instead of loading; every other URL is loaded in
                // this same WebView, and returning true keeps the system from opening it
                // elsewhere.
                if (isRechargeDone(url)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", "Y");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The initial loadUrl does not go through shouldOverrideUrlLoading, so a start
                // page that already matches is caught here as well.
                if (isRechargeDone(url)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", "Y");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelLoading();
            }
        });
        if (loadAsHtml) {
            if (!StringUtils.isBlank(pageUrl)){
                settings.setDefaultTextEncodingName("UTF-8");
                // loadData reads its data as URL-encoded, so % is escaped first and # second (the
                // reverse order would turn %23 into %2523); for example 50% #1 becomes 50%25 %231,
                // and # is not taken as a fragment.
                webView.loadData(pageUrl.replace("%", "%25").replace("#", "%23"), "text/html;charset=UTF-8", null);
            }else {
                CommonUtils.showToast(this, "url 为空");
            }

        } else {
            webView.loadUrl(pageUrl);
        }
        showLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_button:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean isRechargeDone(String url) {
        // Case-sensitive substring checks, so a marker anywhere in the path or query counts; a
        // null URL never matches.
        return (url != null && url.contains("rechargeNoticeViewCallback")) ||
                (url != null && url.contains("ebatongRechargeOver")) ||
                (url != null && url.contains("rechargeOver"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent layout and its children removed before destroy()
        // is called.
        if (webView != null) {
            ViewGroup viewParent = (ViewGroup) findViewById(R.id.webview_parent_layout);
            viewParent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the app; the link is sent as ACTION_VIEW to whichever
            // activity handles it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
