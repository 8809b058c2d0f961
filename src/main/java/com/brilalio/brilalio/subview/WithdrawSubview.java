/*
 * Runs the withdrawal form. onShow requests the user's bank cards and the withdrawable balance,
 * and onSuccess tells the replies apart by request code, selecting the first card and updating the
 * balance. A single onClick serves the form's views and both title-bar buttons, which is why the
 * title-bar listeners return this. Submitting checks the card, amount and transaction password
 * locally before sending the withdrawal, and success shows a toast and leaves the page. The
 * availableMoney field links the balance reply to the amount check and the withdraw-all shortcut.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalio.brilalio.BindBankCardActivity;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.SmartImageView;

import java.util.List;

public class WithdrawSubview extends BaseSubview implements View.OnClickListener, ApiCallback {
	/**
	 * Request codes that route each reply to its case in onSuccess.
	 */
	private final int codeCards = 0;
	private final int codeSubmit = 1;
	private final int codeBalance = 2;
	private List<CardInfo> bankCards;
	private CardInfo selectedCard;
	private EditText moneyEdit, passwordEdit;
	private TextView addBankView, availableMoneyView, bankNameView;
	private float availableMoney;
	private View bankInfoLayout;
	private SmartImageView bankIconView;
	
	public WithdrawSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		this.rootView = layoutInflater.inflate(R.layout.withdraw_layout, null);
		moneyEdit = (EditText) rootView.findViewById(R.id.money_et);
		passwordEdit = (EditText) rootView.findViewById(R.id.password_et);
		addBankView = (TextView) rootView.findViewById(R.id.bank_add_tv);
		addBankView.setOnClickListener(this);
		bankInfoLayout = rootView.findViewById(R.id.bank_info_layout);
		bankInfoLayout.setOnClickListener(this);
		bankIconView = (SmartImageView) rootView.findViewById(R.id.bank_icon);
		bankNameView = (TextView) rootView.findViewById(R.id.bank_name_tv);
		rootView.findViewById(R.id.recharge_btn).setOnClickListener(this);
		
		// A balance passed in by the caller is shown at once; without it the field stays 0 until
		// the balance request answers.
		if(getController().getAttribute("able_withdrawal_amount") != null){
			availableMoney = (Float) getController().getAttribute("able_withdrawal_amount");
		}
		availableMoneyView = (TextView) rootView.findViewById(R.id.available_money_tv);
		availableMoneyView.setText(String.format("%.02f", availableMoney));
		rootView.findViewById(R.id.withdraw_all_tv).setOnClickListener(this);
	}
	
	@Override
	public void onShow() {
		//获取用户银行卡信息
		ApiRequests.loadBankCardsByChannel(activity, true, false, "正在加载数据", this, codeCards, "2");
		//获取可提现金额
		ApiRequests.loadAvailableBalance(activity, true, false, "正在加载数据", this, codeBalance);
		super.onShow();
	}

	@Override
	public String getTitle() {
		return "提现";
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
	}

	@Override
	public View.OnClickListener getLeftButtonListener() {
		return this;
	}
	
	@Override
	public String getRightButtonText(){
		return "提现记录";
	}
	
	@Override
	public View.OnClickListener getRightButtonListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bank_add_tv:
				activity.startActivity(new Intent(activity, BindBankCardActivity.class));
				break;
			case R.id.title_bar_left_button:
				getController().popPage();
				break;
			case R.id.title_bar_right_button:
				// The keyboard is hidden before switching to the withdrawal-records page.
				activity.hideKeyboard(null);
				getController().showPage(PageId.WITHDRAW_LIST);
				break;
			case R.id.recharge_btn:
				if (selectedCard == null) {
					CommonUtils.showToast(activity, "请选择银行卡");
				} else {
					String cardId = selectedCard.code;
					String moneyStr = moneyEdit.getText().toString().trim();
					if(TextUtils.isEmpty(moneyStr)){
						CommonUtils.showToast(activity, "请输入提现金额");
						// This break leaves the whole switch, so the request is never sent.
						break;
					}
					// Unparseable input leaves money at 0, so the range check below rejects it.
					// For example, with 100.00 available, "abc" and "150" are both refused, while
					// "80" passes.
					float money = 0;
					try{
						money = Float.parseFloat(moneyStr);
					}catch(NumberFormatException numberEx){
						numberEx.printStackTrace();
					}
					if(money <= 0 || money > availableMoney){
						CommonUtils.showToast(activity, "请输入正确的金额");
						break;
					}
					String transPassword = passwordEdit.getText().toString().trim();
					if(TextUtils.isEmpty(transPassword)){
						CommonUtils.showToast(activity, "请输入交易密码");
						break;
					}
					// Sends the card code, the fixed "2", the amount and the trimmed password
					// under request code codeSubmit.
					ApiRequests.applyWithdrawal(activity, true, false, "正在加载数据", this, codeSubmit, cardId, "2", money, transPassword);
				}
				break;
			case R.id.withdraw_all_tv:
				// Fills in the full balance with two decimals, so 12.5 becomes 12.50.
				moneyEdit.setText(String.format("%.02f", availableMoney));
				break;
		}
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object data, int requestCode) {
		switch(requestCode){
			case codeCards:
				bankCards = (List<CardInfo>) data;
				if(bankCards != null && bankCards.size() > 0){
					// Only the first returned card is selected, and the add-card link is hidden
					// once a card exists.
					selectedCard = bankCards.get(0);
					addBankView.setVisibility(View.GONE);
					bankInfoLayout.setVisibility(View.VISIBLE);
					bankNameView.setText(selectedCard.bankName);
					String cardTail = selectedCard.cardTail;
					// Appends the last four characters when the tail has at least four; for
					// example, tail 62220211 shows 0211.
					if (!TextUtils.isEmpty(cardTail) && cardTail.length() >= 4) {
						bankNameView.setText(String.format("%s 尾号为%s", selectedCard.bankName, cardTail.substring(cardTail.length() - 4, cardTail.length())));
					}
					// selectedCard.type is used as the icon URL.
					bankIconView.setImageUrl(selectedCard.type);
				}
				break;
			case codeSubmit:
				CommonUtils.showToast(activity, "提现申请提交成功");
				getController().popPage();
				break;
			case codeBalance:
				if(data != null){
					// Replaces the balance that the amount check and withdraw-all both use.
					availableMoney = (Float) data;
					availableMoneyView.setText(String.format("%.02f", availableMoney));
				}
				break;
		}
	}

	@Override
	public void onServerError(ApiTask task, RequestException exp, int requestCode) {
		// Server errors show their message as a toast; onError and onCancel do nothing.
		CommonUtils.showToast(activity, exp.message);
	}

	@Override
	public void onError(ApiTask task, RequestException exp, int requestCode) {

	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}
}
