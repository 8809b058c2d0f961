package com.brilalio.brilalio.subview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.SharedManager;

/**
 * 显示网页或 HTML 内容的 Subview 类
 */
public class WebViewSubview extends BaseSubview {
	private WebView webView;
	private String url;
	private LinkType contentType;
	private String htmlContent;
	private String pageTitle;

	public WebViewSubview(CMMMainActivity activity) {
		super(activity);
	}

	/**
	 * JavaScript is enabled for every page shown here. The content type and title are read once,
	 * when the view is built. The URL or HTML body is read again on each show.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.web_view, null);
		webView = (WebView) rootView.findViewById(R.id.web_view);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		contentType = (LinkType) getController().getAttribute(ExtraKeys.webviewType);
		pageTitle = (String) getController().getAttribute(ExtraKeys.webviewTitle);
	}

	@Override
	public String getTitle() {
		return (String) getController().getAttribute(ExtraKeys.webviewTitle);
	}
	
	@Override
	public void onShow() {
		activity.showTitleBar();
		if(LinkType.URL == contentType){
			url = (String) getController().getAttribute(ExtraKeys.webviewUrl);
			webView.loadUrl(url);
		}else if(LinkType.HTML == contentType){
			htmlContent = (String) getController().getAttribute(ExtraKeys.webviewContent);
			try{
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				// The charset is set both in the MIME type and as the default encoding, so the
				// HTML body is decoded as UTF-8. Without base64 the data is read as URL-escaped, so
				// "%" and "#" are escaped to keep the body whole.
				webView.loadData(htmlContent.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		super.onShow();
	}
	
	@Override
	public void onHide() {
		super.onHide();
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

	@Override
	public String getRightButtonText() {
		// The product-detail and contract-template pages get no share button. pageTitle must be
		// non-null here.
		return pageTitle.equals("产品详情") || pageTitle.equals("合同模板") ? "" : "分享";
	}

	@Override
	public View.OnClickListener getRightButtonListener() {
		return pageTitle.equals("产品详情") || pageTitle.equals("合同模板") ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		} : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedManager shareManager = SharedManager.getInstance(activity);
				// Shares the url field. That field is assigned only for URL content and stays
				// unset for HTML content.
				shareManager.share("示例财富", "", 5, "", url);
			}
		};
	}
}
