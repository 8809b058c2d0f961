/*
 * WebView with zoom enabled and a thin horizontal progress bar laid over its top edge.
 * ProgressChromeClient feeds page-load progress into the bar and hides it at 100. onScrollChanged
 * moves the bar with the scroll offset so it stays at the visible top.
 */
package com.brilalio.brilalio.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.brilalio.brilalio.R;

public class ProgressWebview extends  WebView{
	private ProgressBar progressBar;

	public ProgressWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		final AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 5, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setProgressDrawable(getResources()
				.getDrawable(R.drawable.progress_bar_states));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());
		WebSettings webSetting = getSettings();
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// Children of the WebView sit in content coordinates, so copying the scroll offset into x
		// and y keeps the bar on screen. E.g. after scrolling down 300 px, the bar moves to y 300.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 marks a finished load. The first progress value below 100 on the next load makes
			// the bar visible again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	public void reload() {
		super.reload();
	}
}
