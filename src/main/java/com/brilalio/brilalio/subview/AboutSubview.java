/*
 * Screen that shows the app's introduction and contact details fetched from the server. refresh
 * starts the load, and onSuccess writes the intro, phone, email and website labels. The click
 * handler later parses the phone and website labels back out to place a call or open a browser, so
 * it depends on the "label:value" text that onSuccess writes. A welcome row opens the welcome
 * activity in about mode, and the left button pops this page through the controller.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.WelComeActivity;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;

public class AboutSubview extends BaseSubview implements android.view.View.OnClickListener, ApiTask.ApiCallback {
	private RelativeLayout welcomeLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout websiteLayout;
	private ImageView iconView;
	private TextView introView;
	private TextView emailView;
	private TextView telView;
	private TextView urlView;

	/**
	 * This tag goes out with the load and is checked in onSuccess, so results for other request
	 * ids on the same callback are ignored.
	 */
	private int requestId = 1;

	public AboutSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.about_subview, null);
		iconView = (ImageView) rootView.findViewById(R.id.icon);
		welcomeLayout = (RelativeLayout) rootView.findViewById(
				R.id.welcome_page);
		phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone);
		websiteLayout  = (RelativeLayout) rootView.findViewById(R.id.webset);
		welcomeLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		introView = (TextView) rootView.findViewById(R.id.title_jieshao);
		emailView = (TextView) rootView.findViewById(R.id.title_email);
		telView = (TextView) rootView.findViewById(R.id.title_tel);
		urlView = (TextView) rootView.findViewById(R.id.title_url);
	}

	@Override
	public String getTitle() {
		return "关于示例应用";
	}

	@Override
	public void refresh() {
		// The error and cancel callbacks below do nothing, so a failed load leaves the labels as
		// they were.
		ApiRequests.loadAboutInfo(activity, true, false, "正在加载数据", this, requestId);
		super.refresh();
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
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.welcome_page) {
			Intent intent = new Intent(activity, WelComeActivity.class);
			intent.putExtra("is_about", true);
			activity.startActivity(intent);
		}
		if (id == R.id.phone) {
			// After onSuccess, telView reads prefix, colon, number. Splitting on the colon gives
			// [prefix, number], so split[1] is the number, e.g. "客服电话:4001234567" dials
			// 4001234567. The text must contain a colon for split[1] to exist.
			String phone = telView.getText().toString();
			String[] split = phone.split(":");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + split[1]));
			// Starting the call can throw, for example a SecurityException without call
			// permission. It is caught so the tap simply does nothing.
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				
			}
		}
		if (id == R.id.webset) {
			String url = urlView.getText().toString();
			String[] split = url.split(":");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http:" + split[2]);
			intent.setData(content_url);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onStart(ApiTask apiTask) {
	}

	@Override
	public void onSuccess(ApiTask apiTask, Object o, int requestId) {
		if (requestId == this.requestId) {
			ApiResult apiResult = (ApiResult) o;
			// The prefixes written below are exactly what onClick splits on, so their format must
			// stay in step with that parsing.
			JSONObject data = apiResult.json.getJSONObject("data");
			introView.setText(data.getString("jieshao"));
			telView.setText("客服电话:" + data.getString("tel"));
			emailView.setText("客服邮箱:" + data.getString("email"));
			urlView.setText("网站:" + data.getString("url"));
		}
	}

	@Override
	public void onServerError(ApiTask apiTask, RequestException e, int requestId) {

	}

	@Override
	public void onError(ApiTask apiTask, RequestException e, int requestId) {

	}

	@Override
	public void onCancel(ApiTask apiTask, int requestId) {

	}
}
