/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh list. reload resets
 * pageIndex, and loadPage increments it before each request, so the first request asks for page 1.
 * onSuccess clears the list only for page 1 and otherwise appends. Errors step pageIndex back so
 * the next load asks for the same page again, and load-more stays enabled only while full pages
 * keep arriving.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.WithdrawalRecord;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordsSubview extends BaseSubview implements ApiCallback {
	private NewXListView listView;
	private RecordAdapter adapter;
	private List<WithdrawalRecord> records = new ArrayList<>();
	/**
	 * Reset value for pageIndex; because loadPage adds one before requesting, page numbers sent to
	 * the server start at 1.
	 */
	private final int startPage = 0;
	private int pageIndex = 0;
	
	public RechargeRecordsSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		records = new ArrayList<>();
		rootView = layoutInflater.inflate(R.layout.recharge_list_layout, null);
		listView = (NewXListView) rootView.findViewById(R.id.list_view);
		// Load-more stays off until a first full page has arrived.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new NewXListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				reload();
			}
			
			@Override
			public void onLoadMore() {
				loadPage(false);
			}
		});
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setEmptyView(rootView.findViewById(R.id.empty_view));
	}

	@Override
	public String getTitle() {
		return "提现记录";
	}

	@Override
	public void onShow() {
		activity.showTitleBar();
		// Every show starts again from page 1 with a loading dialog.
		reload();
		super.onShow();
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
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
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object data, int requestCode) {
		switch (requestCode) {
			case 0:
				List<WithdrawalRecord> pageRecords = (List<WithdrawalRecord>)data;
				// Page 1 replaces the current list and ends the pull-to-refresh state; later pages
				// are only appended.
				if(pageIndex == 1){
					records.clear();
					listView.stopRefresh();
				}
				// A page shorter than AppSettings.maxCount is the last one, so load-more is
				// disabled. For example, with a maxCount of 10, a page of 7 rows ends the paging.
				if(pageRecords.size() < AppSettings.maxCount){
					listView.stopLoadMore();
					listView.setPullLoadEnable(false);
					CommonUtils.showToast(activity,"已全部加载");
				}else{
					listView.stopLoadMore();
					listView.setPullLoadEnable(true);
				}
				records.addAll(pageRecords);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onServerError(ApiTask task, RequestException exp, int requestCode) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Undoes loadPage's increment so the failed page is requested again on the next load.
		pageIndex--;
		CommonUtils.showToast(activity,exp.message);
	}

	@Override
	public void onError(ApiTask task, RequestException exp, int requestCode) {
		listView.stopRefresh();
		listView.stopLoadMore();
		pageIndex--;
		CommonUtils.showToast(activity,exp.message);
	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}
	
    private void loadPage(Boolean isShowDialog){
    	pageIndex++;
        // Request code 0 matches the only case in onSuccess; the fixed "2" and the page size
        // AppSettings.maxCount are sent along with the page number.
        ApiRequests.loadWithdrawalRecords(activity, isShowDialog, false,"正在加载数据", this, 0, "2", AppSettings.maxCount, pageIndex);
    }
    
    private void reload(){
    	pageIndex = startPage;
    	loadPage(true);
    }

	class RecordAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		public WithdrawalRecord getRecord(int position){
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position. The amount is shown with two decimals,
			// so 12.5 becomes 12.50.
			convertView = View.inflate(activity, R.layout.recharge_list_item, null);
			WithdrawalRecord record = getRecord(position);
			TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			TextView statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			TextView moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			TextView dateTimeTv = (TextView) convertView.findViewById(R.id.date_time_tv);
			titleTv.setText("提现");
			statusTv.setText(record.status);
			moneyTv.setText(String.format("%.02f", record.amount));
			dateTimeTv.setText(record.time);
			return convertView;
		}
	}
}
