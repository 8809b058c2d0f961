/*
 * Shows one customer-service web page in a WebView, as a page on the shared page controller, with
 * a left title-bar button that pops it again. initView inflates the layout, enables JavaScript,
 * loads the fixed service address and then attaches a client that handles every later navigation.
 */
package com.brilalio.brilalio.subview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;

public class OnlineServiceSubview extends BaseSubview {
    private WebView webView;

    public OnlineServiceSubview(CMMMainActivity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.suguess_webview, null);
        webView = (WebView) rootView.findViewById(R.id.suguess_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://app.example/mobile/rest/customerservice/target");
        // Keep https navigation inside this WebView; cleartext links are not loaded
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                // Returning true in both branches means the WebView never runs its own default
                // load for a link. The https branch has already started that load itself through
                // view.loadUrl.
                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        return "在线客服";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

}
