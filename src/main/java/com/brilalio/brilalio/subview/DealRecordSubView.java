/*
 * Shows the account balance and a paged transaction history, with buttons that open the withdraw
 * and recharge pages. Every load goes through loadDeals, which raises pageNo and requests that
 * page with request code 0. onRefresh first resets pageNo to 0, so a refresh always asks for page
 * 1. onSuccess clears the shared deals list only for page 1, appends the parsed records, notifies
 * the adapter built on that list and sets the balance text. The error callbacks undo the page
 * increase, so the next load asks for the same page again.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.adapter.DealRecordAdapter;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.DealRecord;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细（subviw）
 */
public class DealRecordSubView extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback, NewXListView.OnXListViewListener {

	/**
	 * UI
	 */
	private TextView balanceText;
	private Button withdrawButton, rechargeButton;
	private NewXListView dealList;
	private DealRecordAdapter dealAdapter;
	private ImageView emptyImage;

	/**
	 * 交易列表数据
	 */
	private List<DealRecord> deals;
	/**
	 * Last page number requested; 0 means nothing has been requested since the last refresh. It is
	 * raised before each request and lowered again on error.
	 */
	private Integer pageNo = 0;

	public DealRecordSubView(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		deals = new ArrayList<DealRecord>();
		rootView = layoutInflater.inflate(R.layout.deal_record_subview, null);
		balanceText = (TextView) rootView.findViewById(R.id.txt_balance);
		withdrawButton = (Button) rootView.findViewById(R.id.btn_withdraw);
		rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
		dealList = (NewXListView) rootView.findViewById(R.id.list_deal_record);
		// onSuccess fills this same deals list in place and then notifies the adapter.
		dealAdapter = new DealRecordAdapter(activity, deals);
		dealList.setAdapter(dealAdapter);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptypicture);
		dealList.setXListViewListener(DealRecordSubView.this);
		withdrawButton.setOnClickListener(DealRecordSubView.this);
		rechargeButton.setOnClickListener(DealRecordSubView.this);
	}

	@Override
	public String getTitle() {
		return "\u4ea4\u6613\u660e\u7ec6";
	}

	@Override
	public String getLeftButtonText() {
		return "\u8fd4\u56de";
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdraw:
			getController().showPage(PageId.WITHDRAW);
			break;
		case R.id.btn_recharge:
			getController().showPage(PageId.RECHARGE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object result, int requestCode) {
		// Only request code 0 is handled, which is the code loadDeals sends.
		if (requestCode == 0) {
			JSONObject data = ((ApiResult) result).json.getJSONObject("data");
			JSONArray list = data.getJSONArray("list");
			// A missing list is treated as empty. That turns load-more off and adds no rows.
			if (list == null) {
				list = new JSONArray();
			}
			JSONObject customerAccount = data.getJSONObject("customerAccount");
			// Page 1 replaces the old rows: onRefresh sets pageNo to 0, loadDeals raises it to 1,
			// and this clears the list. Later pages append.
			if (pageNo == 1) {
				deals.clear();
			}
			// A short page marks the end of the data. If maxCount were 20, a page of 12 rows would
			// turn pull-to-load off and a full page of 20 would keep it on.
			if (list.size() < AppSettings.maxCount) {
				dealList.setPullLoadEnable(false);
			} else {
				dealList.setPullLoadEnable(true);
			}
			dealList.stopLoading();
			// Each amount is read as a float and formatted to two decimals, so 12.5 shows as
			// 12.50.
			for (int i = 0; i < list.size(); i++) {
				JSONObject record = list.getJSONObject(i);
				// 交易名称
				String name = record.getString("customerPointTypeName");
				// 时间
				String time = record.getString("createTime");
				// 交易方式
				boolean plus = record.getBoolean("plus");
				// 交易金额
				String amount = String.format("%.02f", record.getFloat("amount"));
				// 可用余额
				String availableAmount = String.format("%.02f", record.getFloat("availableAmount"));
				int colorType = record.getIntValue("pointColorType");
				DealRecord deal = new DealRecord(name, time, plus, amount, availableAmount, colorType);
				deals.add(deal);
			}
			// The empty image shows while no deal has been loaded.
			if (deals.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}
			dealAdapter.notifyDataSetChanged();
			// 账户余额
			String totalAvailable = String.format("%.02f", customerAccount.getFloat("totalAvailable"));
			// The balance comes from customerAccount in the same response, so every page load
			// refreshes it with the same two-decimal format.
			balanceText.setText(totalAvailable);
		}
	}

	@Override
	public void onServerError(ApiTask task, RequestException error, int requestCode) {
		dealList.stopLoading();
		// Undoes the increase from loadDeals. If page 3 fails, pageNo goes back to 2 and the next
		// load-more asks for 3 again.
		pageNo--;
		CommonUtils.showToast(activity, error.message);
	}

	@Override
	public void onError(ApiTask task, RequestException error, int requestCode) {
		dealList.stopLoading();
		pageNo--;
		CommonUtils.showToast(activity, error.message);
	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}

	@Override
	public void refresh() {
		// refresh always starts over from page 1 and drops any pages loaded before.
		onRefresh();
		super.refresh();
	}

	private void loadDeals(final boolean isRefresh) {
		pageNo++;
		// isRefresh is passed on to the request helper: true from onRefresh and false from
		// onLoadMore.
		ApiRequests.loadPointHistory(activity, isRefresh, false, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e", this, 0, pageNo, AppSettings.maxCount);
	}

	@Override
	public void onRefresh() {
		pageNo = 0;
		loadDeals(true);
	}

	/**
	 * Loads the next page without a refresh indicator.
	 */
	@Override
	public void onLoadMore() {
		loadDeals(false);
	}
}
