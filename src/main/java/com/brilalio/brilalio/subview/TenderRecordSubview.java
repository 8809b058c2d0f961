/*
 * Shows the transaction record page: initView inflates a list layout and keeps its list and
 * empty-state image, and each refresh requests the bank flow list before running the base refresh.
 * The request uses request code 0 and this page as the ApiTask callback, so replies come back
 * through the callback methods below. The left button pops this page off the controller's stack.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;

/**
 * 交易记录
 */
public class TenderRecordSubview extends BaseSubview implements
		ApiTask.ApiCallback {
	private ListView tenderRecordList;
	private ImageView emptyView;

	public TenderRecordSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.tender_recoder_listview, null);
		tenderRecordList = (ListView) this.rootView.findViewById(R.id.tender_recoder_list);
		emptyView = (ImageView) this.rootView.findViewById(R.id.empty);
	}

	@Override
	public void refresh() {
		// Sent before super.refresh() runs, with code 0 and a loading message while the request is
		// in flight.
		ApiRequests.loadBankWaterList(activity, true, false, "正在加载数据", this, 0);
		super.refresh();
	}

	@Override
	public String getTitle() {
		return "交易记录";
	}

	@Override
	public View.OnClickListener getLeftButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getController().popPage();
			}
		};
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object result, int requestCode) {

	}

	@Override
	public void onServerError(ApiTask task, RequestException ex, int requestCode) {
		// Only server errors reach the user, as a toast of the exception message.
		CommonUtils.showToast(activity, ex.message);
	}

	@Override
	public void onError(ApiTask task, RequestException ex, int requestCode) {

	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}
}
