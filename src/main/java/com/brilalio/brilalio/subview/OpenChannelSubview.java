/*
 * Shows a screen with one button that asks the server to open a product channel account. Building
 * the view reads the channel id from the controller's attributes, and tapping the button sends
 * that id through openProductAccount while a loading message is shown. On success the page is
 * popped, a success toast is shown and the tender amount input page is opened. A server error only
 * shows a failure toast. The left title button pops this page.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.Button;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

public class OpenChannelSubview extends BaseSubview implements View.OnClickListener{
	private Button openAccountButton;
	private String productChannelId;
	public OpenChannelSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.open_channel_subview, null);
		// This is read once per initView and passed unchanged as the last argument of
		// openProductAccount.
		productChannelId = (String) getController().getAttribute(ExtraKeys.productChannelId);
		openAccountButton = (Button) rootView.findViewById(R.id.open_channel_account);
		// Clicks reach this anonymous listener, not the class's own onClick, which is never
		// registered on the button.
		openAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannel();
			}
		});
	}
	@Override
	public String getTitle() {
		return "开通渠道账户";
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
	private void openChannel(){
		// The two booleans, the message text and request code 0 are passed through as given, and
		// the callback does not check the request code.
		ApiRequests.openProductAccount(activity, true, false, "加载中...", new ApiTask.ApiCallback() {
			@Override
			public void onStart(ApiTask task) {

			}

			@Override
			public void onSuccess(ApiTask task, Object result, int requestCode) {
				getController().popPage();
				CommonUtils.showToast(activity, "开通成功");
				getController().showPage(PageId.TENDERINPUTMONEY);
			}

			@Override
			public void onServerError(ApiTask task, RequestException e, int requestCode) {
				CommonUtils.showToast(activity, "开通失败");
			}

			@Override
			public void onError(ApiTask task, RequestException e, int requestCode) {

			}

			@Override
			public void onCancel(ApiTask task, int requestCode) {

			}
		},0,productChannelId);
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();

	}
}
