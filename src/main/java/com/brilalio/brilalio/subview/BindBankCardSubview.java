/*
 * Collects the fields needed to bind a bank card and submits them with ApiRequests.bindBankCard.
 * The bank, province and city are each picked on the shared CHOICELIST page: onClick records which
 * one is being chosen in choiceType, places the options under ExtraKeys.chooseList and shows that
 * page. When this page is shown again, refresh reads ExtraKeys.chooseResult and applies it
 * according to choiceType. The bank options come from a server request keyed by the channel id;
 * provinces and cities are read from the local city.db SQLite file.
 */
package com.brilalio.brilalio.subview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.OptionItem;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BindBankCardSubview extends BaseSubview implements OnClickListener,
		ApiCallback {
	/**
	 * Request codes that let onSuccess tell the submit reply from the bank-list reply.
	 */
	private final int submitRequestType = 1, loadBankRequestType = 2;
	private final String cityDbPath = "data/data/"
			+ "com.brilalio.brilalio" + "/files/city.db";
	/**
	 * Holds "bank", "province" or "city" for the choice in progress; it stays null until a choice
	 * button is first clicked, and refresh ignores chooseResult while it is null.
	 */
	private String choiceType;
	private EditText branchInput;
	private List<CardInfo> bankList;
	/**
	 * provinceId and cityId are the Id values from city.db; null means not chosen yet, and
	 * submitting is refused until both are set.
	 */
	private String provinceId, cityId, productId, accountId;
	private CardInfo selectedBank;
	private TextView bankNameView, cityNameView, provinceNameView;
	private RelativeLayout choiceBank, choiceProvince, choiceCity;
	private EditText cardnumInput, phoneNumInput;
	private Button nextButton;
	private File cityDbFile;

	public BindBankCardSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.add_bank_card_subview, null);
		branchInput = (EditText) rootView.findViewById(R.id.input_bank_branch);
		provinceNameView = (TextView) rootView
				.findViewById(R.id.province_name);
		cityNameView = (TextView) rootView.findViewById(R.id.city_name);
		choiceProvince = (RelativeLayout) rootView
				.findViewById(R.id.choice_province);
		choiceCity = (RelativeLayout) rootView.findViewById(R.id.choice_city);
		cardnumInput = (EditText) rootView.findViewById(R.id.bank_carn_num);
		phoneNumInput = (EditText) rootView.findViewById(R.id.input_phone);
		nextButton = (Button) rootView.findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		choiceBank = (RelativeLayout) rootView.findViewById(R.id.choice_bank);
		bankNameView = (TextView) rootView.findViewById(R.id.bank_name);
		choiceBank.setOnClickListener(this);
		choiceProvince.setOnClickListener(this);
		choiceCity.setOnClickListener(this);
		// WelComeActivity copies the db into getFilesDir(), which cityDbPath names only on a device
		// whose working directory is "/".
		cityDbFile = new File(activity.getFilesDir(), "city.db");
	}

	@Override
	public String getTitle() {
		return "绑定银行卡";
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Set to false on every click, whichever view was clicked, before the branches below run.
		getController().putAttribute(ExtraKeys.isChooseCard, false);
		if (id == R.id.choice_bank) {
			choiceType = "bank";
			getController().putAttribute(ExtraKeys.chooseList, bankList);
			getController().showPage(PageId.CHOICELIST);
		}
		// Each check returns at the first failure, so the user sees only one message per tap, in
		// this order: bank, card number, number format, phone, phone format, province, city,
		// branch.
		if (id == R.id.next) {
			if (selectedBank == null) {
				CommonUtils.showToast(activity, "您未选择银行卡！");
				return;
			}
			if (TextUtils.isEmpty(cardnumInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入银行卡号！");
				return;
			}
			if (!StringUtils.hasMinLength(cardnumInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入正确的银行卡号！");
				return;
			}
			if (TextUtils.isEmpty(phoneNumInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入开户手机号！");
				return;
			}
			if (!StringUtils
					.isPhoneNumber(phoneNumInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入正确的开户手机号！");
				return;
			}
			if (provinceId == null) {
				CommonUtils.showToast(activity, "请选择省份！");
				return;
			}
			if (cityId == null) {
				CommonUtils.showToast(activity, "请选择城市！");
				return;
			}
			if (TextUtils.isEmpty(branchInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入支行信息！");
				return;
			}
			MobclickAgent.onEvent(activity, "userSubmitBindCard");
			// Province and city are sent as the text shown in their views, not as the stored ids;
			// the bank is sent by its code with the channel account id read in refresh.
			ApiRequests.bindBankCard(activity, true, false, "正在加载数据", this,
					submitRequestType, selectedBank.code, accountId, cardnumInput
							.getText().toString(), phoneNumInput.getText()
							.toString(), provinceNameView.getText().toString(),
					cityNameView.getText().toString(), branchInput.getText()
							.toString());
		}
		if (id == R.id.choice_province) {
			choiceType = "province";
			// Read-only query; the Id column is aliased to _id and each row becomes an OptionItem
			// holding the Id and the Name.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(cityDbFile.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = db.rawQuery(
					"select Id as _id, Name from Province", new String[0]);
			List<OptionItem> list = new ArrayList<OptionItem>();
			while (cursor.moveToNext()) {
				OptionItem temp = new OptionItem(cursor.getString(cursor
						.getColumnIndex("_id")), cursor.getString(cursor
						.getColumnIndex("Name")));
				list.add(temp);
			}
			getController().putAttribute(ExtraKeys.chooseList, list);
			getController().showPage(PageId.CHOICELIST);

		}
		if (id == R.id.choice_city) {
			// A city list needs a province, because the query below filters cities by provinceId.
			if (provinceId == null) {
				CommonUtils.showToast(activity, "请选择省份！");
				return;
			}
			choiceType = "city";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(cityDbFile.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			// provinceId is bound to the ? placeholder rather than pasted into the SQL text.
			Cursor cursor = db.rawQuery(
					"select Id as _id, Name from City where ProvinceId = ?",
					new String[] { provinceId });

			List<OptionItem> list = new ArrayList<OptionItem>();
			while (cursor.moveToNext()) {
				OptionItem temp = new OptionItem(cursor.getString(cursor
						.getColumnIndex("_id")), cursor.getString(cursor
						.getColumnIndex("Name")));
				list.add(temp);
			}
			getController().putAttribute(ExtraKeys.chooseList, list);
			getController().showPage(PageId.CHOICELIST);
		}

	}

	@Override
	public void refresh() {
		// Both ids are read again from the controller on every refresh; accountId is needed by the
		// bank-list request and by the submit call.
		productId = (String) getController().getAttribute(ExtraKeys.proId);
		accountId = (String) getController().getAttribute(ExtraKeys.productChannelId);
		// The bank list is fetched only while it is absent or empty, so returning from the choice
		// page does not load it again.
		if (bankList == null || bankList.size() == 0) {
			ApiRequests.loadChannelBankList(activity, true, false, "正在加载数据",
					this, loadBankRequestType, accountId);
		}
		// On the first display choiceType is still null, so no choice is applied and super.refresh
		// is not called either.
		if (choiceType != null) {
			if (getController().getAttribute(ExtraKeys.chooseResult) != null) {
				// A bank is taken only when the result is a CardInfo and the bank was being
				// chosen; its cardTail and enabled values, when present, prefill the card number
				// and phone fields.
				if (getController().getAttribute(ExtraKeys.chooseResult) instanceof CardInfo
						&& choiceType.equals("bank")) {
					selectedBank = (CardInfo) getController().getAttribute(
							ExtraKeys.chooseResult);
					bankNameView.setText(selectedBank.bankName);
					if (selectedBank.cardTail != null) {
						cardnumInput.setText(selectedBank.cardTail);
					}
					if (selectedBank.enabled != null) {
						phoneNumInput.setText(selectedBank.enabled);
					}
				}
				// A new province always clears the city, so a city from another province can't be
				// submitted; for example, choosing a province after a city sets cityId back to
				// null.
				if (choiceType.equals("province")) {
					if (getController().getAttribute(ExtraKeys.chooseResult) != null) {
						OptionItem item = (OptionItem) getController().getAttribute(
								ExtraKeys.chooseResult);
						provinceId = item.value;
						provinceNameView.setText(item.label);
					} else {
						provinceNameView.setText("请选择省份");
					}
					cityNameView.setText("请选择城市");
					cityId = null;
				}
				// The chosen OptionItem's value becomes cityId and its label the shown city name
				// that is later submitted.
				if (choiceType.equals("city")) {
					if (getController().getAttribute(ExtraKeys.chooseResult) != null) {
						OptionItem item = (OptionItem) getController().getAttribute(
								ExtraKeys.chooseResult);
						cityId = item.value;
						cityNameView.setText(item.label);
					} else {
						cityNameView.setText("请选择城市");
					}
				}
			}
			super.refresh();
		}
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object object, int requestCode) {
		// After a successful bind the page logs the event, shows a toast and is popped.
		if (requestCode == submitRequestType) {
			MobclickAgent.onEvent(activity, "userBindCardSuccess");
			CommonUtils.showToast(activity, "绑卡成功！");
			getController().popPage();
		}
		if (requestCode == loadBankRequestType) {
			// The reply object is used directly as the CardInfo list that the bank choice page is
			// given.
			bankList = (List<CardInfo>) object;
		}
	}

	@Override
	public void onServerError(ApiTask task, RequestException exception,
			int requestCode) {
		// Both error callbacks only show the exception message, so the form keeps everything
		// entered and can be submitted again.
		CommonUtils.showToast(activity, exception.message);
	}

	@Override
	public void onError(ApiTask task, RequestException exception,
			int requestCode) {
		CommonUtils.showToast(activity, exception.message);
	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}

}
