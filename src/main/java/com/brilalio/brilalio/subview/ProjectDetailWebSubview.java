/*
 * Shows a product detail web page in a WebView, using the product id the controller stores under
 * ExtraKeys.productIdDescId. The id is read once, when initView builds the view, and is appended
 * to the page address as a query parameter. A null id becomes the text "null". JavaScript is
 * enabled. The custom WebViewClient loads every followed link in the same WebView and returns
 * true, so tapping a link never opens another app.
 */
package com.brilalio.brilalio.subview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.util.ExtraKeys;

/****
 *
 * 项目详情网页
 */
public class ProjectDetailWebSubview extends BaseSubview{

    private WebView webView ;

    public ProjectDetailWebSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    void initView() {
        rootView = layoutInflater.inflate(R.layout.suguess_webview, null);

        String proId = (String)getController().getAttribute(ExtraKeys.productIdDescId);
        webView = (WebView)rootView.findViewById(R.id.suguess_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://app.example/wap/product/productDetail?showNav=0&productId="+proId);
        //连接，视图，自动跳转连接事件
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        return "项目详情";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {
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
