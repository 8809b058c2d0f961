/*
 * Shows the user's available account balance and links to the recharge and withdraw pages and
 * their record lists. refresh() asks ApiRequests for the balance with request code 1, and
 * onSuccess stores the returned Float in balance and prints it. The click handler reads that
 * stored value to decide whether withdrawing is allowed, so the button's behaviour depends on the
 * last successful load.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.PrefsHelper;

public class AccountBalanceSubview extends BaseSubview implements
		OnClickListener, ApiCallback {
	/**
	 * Stays 0 until a load succeeds, so the withdraw button is refused until a positive balance
	 * has arrived.
	 */
	private float balance;

	public AccountBalanceSubview(CMMMainActivity activity) {
		super(activity);

	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.available_layout, null);
		rootView.findViewById(R.id.recharge_list_tv).setOnClickListener(this);
		rootView.findViewById(R.id.withdraw_list_tv).setOnClickListener(this);
		rootView.findViewById(R.id.recharge_tv).setOnClickListener(this);
		rootView.findViewById(R.id.withdraw_tv).setOnClickListener(this);
		// The toast shows once: the flag is written through PrefsHelper straight after, so later
		// calls to initView skip it for as long as that flag stays set.
		if(!PrefsHelper.isUserAvailableGuideShown(activity)){
			CommonUtils.showToast(activity, "账户余额只能用于购买钱宝宝产品");
			PrefsHelper.setUserAvailableGuideShown(activity, true);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Request code 1 is the only code onSuccess acts on, so any other code passed here would
		// leave the amount unchanged.
		ApiRequests.loadAvailableBalance(activity, true, false,
				"正在加载数据", this, 1);

	}

	@Override
	public String getTitle() {
		return "账户余额";
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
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
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object object, int requestCode) {
		if (requestCode == 1) {
			if (object != null) {
				// A null result leaves both the field and the text as they were; otherwise "%.02f"
				// prints two decimals, e.g. 12.5 becomes "12.50".
				balance = (Float) object;
				((TextView) rootView.findViewById(R.id.available_amount_tv))
						.setText(String.format("%.02f", balance));
			}
		}
	}

	@Override
	public void onServerError(ApiTask task, RequestException exception,
			int requestCode) {
		// Only server errors are reported to the user; onError and onCancel leave the shown amount
		// untouched.
		CommonUtils.showToast(activity, exception.message);
	}

	@Override
	public void onError(ApiTask task, RequestException exception,
			int requestCode) {

	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.recharge_list_tv:
			getController().showPage(PageId.RECHARGE_LIST);
			break;
		case R.id.withdraw_list_tv:
			getController().showPage(PageId.WITHDRAW_LIST);
			break;
		case R.id.recharge_tv:
			getController().showPage(PageId.RECHARGE);
			break;
		case R.id.withdraw_tv:
			// A zero or negative balance blocks the withdraw page and shows a toast instead; break
			// leaves the switch before showPage is reached.
			if (balance <= 0) {
				CommonUtils.showToast(activity, "没有余额可提现");
				break;
			}
			getController().showPage(PageId.WITHDRAW);
			break;
		default:
			break;
		}
	}
}
