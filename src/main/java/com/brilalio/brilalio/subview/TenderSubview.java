/*
 * Runs the purchase form for one product read from the page controller. initView fills the labels
 * from that product and switches the form to share counting when pageIndex is 2. refresh shows a
 * voucher already stored under ExtraKeys.ticketName; if none is stored and the product is
 * share-based, it loads the balance, the voucher count and the voucher list. Typing in the amount
 * field picks a voucher from the loaded list, then recomputes the sum to pay. Pressing next checks
 * the input, agreement tick and copied risk text before moving on; controller attributes carry
 * state between this page, the voucher page and later pages.
 */
package com.brilalio.brilalio.subview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.TermInfo;
import com.brilalio.brilalio.model.Voucher;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购界面
 */
public class TenderSubview extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback {

	/**
	 * Request codes sent with the agreement loads and matched in onSuccess by unboxing against the
	 * int code; they differ from code 1, which is used for balance and count.
	 */
	private static final Integer userAgreementRequest = 100;

	private static final Integer privacyRequest = 101;
	private TextView limitMoney;			//起投金额
	private TextView limitData ;			//理财期限
	private TextView baseAmount;			//起购金额
	private TextView proName;
	private CheckBox agreeCheck;			//打勾
	private TextView termsAgree;			//隐私协议
	private TextView copyButton;				//复制


	/**
	 * Never assigned, so it stays 0; the voucher list load is sent with 0, which onSuccess keeps
	 * apart from 1, 100 and 101.
	 */
	private int listRequestCode;			//代金券请求列表

	private TextView useAgree;			//使用协议

	private Button nextButton;		//下一步

	private EditText amountInput;			//输入框

	private TermInfo product;

	private TextView availableAmountView;			//余额展示控件
	private EditText inputText;				//风险提示抄录框
	private String productId;
	private String amountText;
	private TextView noticeLimit;
	private RelativeLayout availablePackView;		//代金券的 规格展示

	/**
	 * Filled from the list reply; selectBestVoucher searches only this list, so until that reply
	 * arrives no voucher is picked automatically.
	 */
	private List<Voucher> tickets;
	private TextView voucherText;	//抵金券的内容
	/**
	 * Re-read from the controller in refresh and updateVoucherPayment, so the controller attribute
	 * decides which voucher is in use.
	 */
	private Voucher selectedVoucher;
	private LinearLayout payMoneyLayout;
	private TextView payMoneyText;
	private ArrayList<Integer> pendingIds = new ArrayList<>();

	public TenderSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		tickets = new ArrayList<>();
		//获取产品ID
		if (getController().getAttribute(ExtraKeys.proId) == null) {
			CommonUtils.showToast(activity, "产品Id为空！");
		} else {
			productId = (String) getController().getAttribute(ExtraKeys.proId);
		}
		//获取产品信息
		product = (TermInfo)getController().getAttribute(ExtraKeys.proDetail);

		//设置 界面所有控件
		rootView = layoutInflater.inflate(R.layout.tender_subview, null);
		// product must be non-null here, because the labels below read its fields without a check.
		baseAmount = ((TextView) this.rootView.findViewById(R.id.base_amount));
		//起购金额
		baseAmount.setText("起购金额" + product.description + "元," + product.progress+"元递增");

		this.proName = ((TextView) this.rootView.findViewById(R.id.pro_name));
		proName.setText(product.imageUrl);

		this.limitMoney = ((TextView) this.rootView.findViewById(R.id.limit_money));
		//起投金额
		this.limitMoney.setText("起投金额：" + StringUtils.formatDecimal(product.description,2));

		this.limitData = ((TextView) this.rootView.findViewById(R.id.limit_data));

		//理财期限：
		limitData.setText("理财期限：" + product.termText);

		nextButton = (Button) rootView.findViewById(R.id.next);
		voucherText = (TextView) rootView.findViewById(R.id.canvoucher);

		payMoneyLayout = (LinearLayout) rootView.findViewById(R.id.lv_showpaymoney);
		payMoneyText = (TextView) rootView.findViewById(R.id.tv_paymoney);

		availablePackView = (RelativeLayout) rootView.findViewById(R.id.available_pack_view);
		availablePackView.setOnClickListener(this);
		amountInput = (EditText) rootView.findViewById(R.id.money_count);
		// Order matters: onTextChanged picks a voucher and stores it in the controller before
		// afterTextChanged recomputes the payment, which reads that stored voucher.
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				selectBestVoucher(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {
				amountText = (editable.toString());
				// Made visible first; updateVoucherPayment hides the row again when the sum to pay
				// is zero or less.
				payMoneyLayout.setVisibility(View.VISIBLE);
				updateVoucherPayment(amountText);
			}
		});
		// One listener serves both modes; the pageIndex 2 branch below then relabels the form for
		// share counting, where the input times product.progress gives the money.
		nextButton.setOnClickListener(this);

		//按份数申购的产品  显示其他信息
		if (product.pageIndex == 2) {
			//起投金额 修改为 起投份数
			//起投份数：x份
			limitMoney.setText("起投份数：" + product.status + "份");

			//起购份数5份，每份1000元
			baseAmount.setText(String.format("起购份数%s份，每份%.02f元",product.status,product.progress));

			//下一步改为确认申购
			nextButton.setText("确认申购");

			//每份金额
			TextView priceText = (TextView) rootView.findViewById(R.id.price_tv);
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(String.format("每份金额：%.02f元",product.progress));

			//每份金额线条
			rootView.findViewById(R.id.price_tv_line).setVisibility(View.VISIBLE);

			//剩余可投份数
			TextView remainingText = (TextView) rootView.findViewById(R.id.remaining_amount);
			remainingText.setVisibility(View.VISIBLE);
			remainingText.setText(String.format("剩余份数：%s份",product.priority ));
			//剩余可投份数线
			rootView.findViewById(R.id.remaining_amount_line).setVisibility(View.VISIBLE);
			//理财期限线
			rootView.findViewById(R.id.limit_data_line).setVisibility(View.VISIBLE);
			//显示用户可用余额
			View availableAmountContainer = rootView.findViewById(R.id.available_amount_view);
			// Only share products expose the balance row, so availableAmountView stays null for
			// amount products.
			availableAmountContainer.setVisibility(View.VISIBLE);
			availableAmountContainer.setOnClickListener(this);
			//可用余额
			availableAmountView = (TextView) rootView.findViewById(R.id.available_amount);
			//TASTE 类型产品显示限额提示
			noticeLimit = (TextView) rootView.findViewById(R.id.notice_limit);
			// Expects the cornerType attribute to be set, since equals is called on it directly.
			if(getController().getAttribute(ExtraKeys.cornerType).equals("TASTE")){
				noticeLimit.setVisibility(View.VISIBLE);
			}else {
				noticeLimit.setVisibility(View.GONE);
			}
		}

		agreeCheck = (CheckBox) this.rootView.findViewById(R.id.check_agree);

		// 协议相关控件
		termsAgree = (TextView) this.rootView.findViewById(R.id.terms_agree);
		copyButton = (TextView) this.rootView.findViewById(R.id.copy);
		inputText = (EditText) this.rootView.findViewById(R.id.input_text);
		useAgree = (TextView) this.rootView.findViewById(R.id.use_agree);
		termsAgree.setOnClickListener(this);
		useAgree.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}

	@Override
	public void refresh() {
		// A voucher stored by the voucher page or by selectBestVoucher takes precedence, and its
		// name replaces the count label.
		selectedVoucher = (Voucher)getController().getAttribute(ExtraKeys.ticketName);
		if (selectedVoucher != null) {
			voucherText.setText(selectedVoucher.getTicketName());
			updateVoucherPayment(amountText);
		}else {
			voucherText.setText((String) getController().getAttribute(ExtraKeys.userDjqTicketCount));
			// Only share products with no voucher held load data here: code 1 returns the balance
			// and count, and listRequestCode returns the list.
			if(product.pageIndex == 2){
				//未选择代金券时才发这些请求
				ApiRequests.loadAvailableAndDjqCount(activity, true, false, "正在加载数据", this, 1, productId);
				ApiRequests.loadUsableDjq(activity, true, false, "数据加载中...", this, listRequestCode, productId);
			}
			updateVoucherPayment(amountText);
		}
		super.refresh();
	}

	@Override
	public String getTitle() {
		return "申购";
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
	public void onHide() {
		super.onHide();
		// Clearing the stored voucher means the next refresh finds none unless one is stored
		// again.
		clearVoucherSelection();
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		//选择代金券
		if (id == R.id.available_pack_view) {
			this.activity.hideKeyboard((EditText)null);
			getController().showPage(PageId.CANVOUCHER);
		}

		if (id == R.id.copy) {
			//填入风险提示
			this.inputText.setText("本人已经阅读风险提示，愿意承担投资风险。");
		}

		//下一步
		if (id == R.id.next) {
			//申购金额
			if (TextUtils.isEmpty(amountInput.getText().toString())) {
				CommonUtils.showToast(activity, "请输入购买份额！");
				return;
			}
			// The entered number, parsed as a long, must reach product.description read as a
			// float.
			if (Float.parseFloat(product.description) > Long.parseLong(amountInput.getText().toString())) {
				CommonUtils.showToast(activity, "购买金额不能小于" + product.description + "元");
				return;
			}
			//申购金额必须是递增金额的整数倍
			if (product.pageIndex == 1) {
				// Amount products need a whole multiple of product.progress: with a step of 1000,
				// an input of 2500 leaves 500 and is rejected, while 3000 leaves 0 and passes.
				if (Long.parseLong(amountInput.getText().toString()) % product.progress != 0) {
					CommonUtils.showToast(activity, "输入的金额必须为" + product.progress*1 + "的整数倍！");
					return;
				}
			}
			//是否勾选协议
			if(agreeCheck.isChecked()){
				//风险提示抄录
				if(inputText.getText().toString().trim().equals("本人已经阅读风险提示，愿意承担投资风险。")){
					// Amount products store the raw input and go on to card choice, with no
					// balance or voucher check here.
					if (product.pageIndex == 1) {
						getController().putAttribute(ExtraKeys.moneyCount, amountInput.getText().toString());	//申购金额

						getController().showPage(PageId.CHOOSEBANKCARD);

					} else {
						//份数
						int shares;
						try {
							 // Share text that cannot be parsed counts as 0 shares, and 0 passes
							 // the limit check below.
							 shares = Integer.parseInt(amountInput.getText().toString().trim());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							shares = 0;
						}
						// product.priority is the remaining share count shown in initView.
						if (shares > product.priority) {
							CommonUtils.showToast(activity, String.format("最多只能申购%s份",product.priority));
							return;
						}
						//金额
						float formPrice = shares * product.progress;
						//付款
						float itemPrice = selectedVoucher != null ? shares * product.progress - Float.valueOf(selectedVoucher.value) : shares * product.progress;

						// Example: 3 shares at 1000 with a 200 voucher need 2800, so a balance
						// below that opens the recharge prompt instead of submitting. The balance
						// text comes from the code 1 reply.
						if (Float.parseFloat(availableAmountView.getText().toString()) < itemPrice) {
							showRechargeDialog();
						}else {
							if (selectedVoucher != null) {
								// The voucher limit is checked against the price before the
								// discount: 3 shares at 1000 give 3000, which meets a limit of
								// 3000 but not one of 3500.
								if (formPrice >= Float.parseFloat(selectedVoucher.getUseLimit())) {
									submitTender();
								} else {
									CommonUtils.showToast(activity, "购买金额必须大于代金券限额!");
								}
							}else {
								submitTender();
							}
						}
					}
				}else{
					CommonUtils.showToast(activity, "请完整正确抄录投资风险提示！");
				}
			}else{
				CommonUtils.showToast(activity, "请勾选金钱谷使用协议！");
			}
		} else if (id == R.id.available_amount_view) {
			// This branch belongs to the else of the next check, so a click on the balance row
			// opens recharge.
			this.activity.hideKeyboard((EditText) null);
			//充值
			getController().showPage(PageId.RECHARGE);
		}

		//金钱谷使用协议
		if (id == R.id.use_agree) {
			requestUserAgreement();

		}

		//隐私协议
		if (id == R.id.terms_agree) {
			requestPrivacy();
		}
	}

	//获取用户协议
	private void requestUserAgreement() {
		ApiRequests.loadUserAgreement(activity,true,false,"数据加载中...",this,userAgreementRequest);
	}

	//获取隐私协议
	private void requestPrivacy() {
		ApiRequests.loadPrivacyAgreement(activity,true,false,"数据加载中...",this,privacyRequest);
	}

	//提交申购
	private void submitTender() {
		// 申购份数
		int shares = Integer.parseInt(amountInput.getText()
				.toString().trim());
		// 申购金额
		float itemPrice = selectedVoucher != null ? shares * product.progress - Float.valueOf(selectedVoucher.value) : shares * product.progress;
		// Recomputed from the input: moneyAmount is the price after the voucher, and moneyCount is
		// the share count. ticketCode is set to null when no voucher is held.
		getController().putAttribute(ExtraKeys.moneyAmount, itemPrice+"");
		getController().putAttribute(ExtraKeys.moneyCount, shares+"");
		if (selectedVoucher != null) {
			getController().putAttribute(ExtraKeys.ticketCode, selectedVoucher.getUseCode());
		}else {
			getController().putAttribute(ExtraKeys.ticketCode, null);
		}
		getController().showPage(PageId.CONFIRMTENDER);
	}

	//显示充值提示框
	private void showRechargeDialog() {
		// The later setMessage replaces the first, so the dialog asks about the low balance.
		// Confirm opens recharge and cancel only closes the dialog.
		new AlertDialog.Builder(this.activity)
				.setMessage("提示")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getController().showPage(PageId.RECHARGE);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setMessage("余额不足，是否充值？").create().show();
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object result, int requestCode) {

		// The count is also stored as text ending in 张, so refresh and selectBestVoucher can
		// restore the label when no voucher is chosen.
		if (requestCode == 1) {
			//代金券张数和可用余额
			JSONObject data = ((ApiResult) result).json.getJSONObject("data");
			this.voucherText.setText(String.valueOf(data
					.getInteger("userDjqTicketCount") + "张"));
			getController().putAttribute(ExtraKeys.userDjqTicketCount, String.valueOf(data.getInteger("userDjqTicketCount") + "张"));
			availableAmountView.setText(data.getString("available"));
		}
		if (requestCode == listRequestCode) {
			//获取代金券列表
			JSONArray list = ((ApiResult)result).json.getJSONObject("data").getJSONArray("list");
			// A missing list is treated as empty, so no vouchers are added.
			if (list == null) {
				list = new JSONArray();
			}

			for (int i = 0; i < list.size(); i++){

				JSONObject voucherObj = list.getJSONObject(i);

				// 封装ticket对象
				Voucher voucher = new Voucher(
						voucherObj.getString("ticketType"), // 代金券标示
						voucherObj.getString("value"), // 代金券金额
						voucherObj.getString("ticketName"), // 代金券名称
						voucherObj.getString("endDate"), // 代金券结束时间
						voucherObj.getString("useCode"), // 代金券使用码
						voucherObj.getString("useLimit"), // 最少使用金额
						voucherObj.getString("minmaturityduration") // 必须大于产品剩余期限（天）
				);
				tickets.add(voucher);
			}
		}
		// Both agreement replies open the web view page and differ only in title.
		if (requestCode == userAgreementRequest) {
			// 服务器返回的html数据
			openWebView(result, "用户使用协议");
		}
		if (requestCode == privacyRequest) {
			// 服务器返回的html数据
			openWebView(result, "隐私协议");
		}


	}

	@Override
	public void onServerError(ApiTask task, RequestException ex, int requestCode) {
		CommonUtils.showToast(activity, ex.message);
	}

	@Override
	public void onError(ApiTask task, RequestException ex, int requestCode) {
		CommonUtils.showToast(activity, ex.message);

	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}

	private void clearVoucherSelection() {
		getController().putAttribute(ExtraKeys.ticketName, null);
	}

	private void updateVoucherPayment(String str) {
		// Blank text counts as 0; any other text must be a whole number for Integer.valueOf.
		Integer amount = StringUtils.isBlank(str) ? 0 : Integer.valueOf(str);
		Float progress = product.progress;
		selectedVoucher = (Voucher)getController().getAttribute(ExtraKeys.ticketName);
		float voucherPrice = this.selectedVoucher == null ? 0.0f : Float.valueOf(this.selectedVoucher.value);
		// Example: 3 shares at 1000 minus a 200 voucher shows 2800元; an amount product's input is
		// already the money. Zero or less hides the row.
		float itemPrice = (product.pageIndex == 1 ? amount : amount * progress) - voucherPrice;
		if (itemPrice > 0.0f) {
			payMoneyLayout.setVisibility(View.VISIBLE);
			payMoneyText.setText(String.valueOf(itemPrice) + "元");
		}else {
			payMoneyLayout.setVisibility(View.GONE);
		}
	}

	private void selectBestVoucher(String str) {
		Integer amount = StringUtils.isBlank(str) ? 0 : Integer.valueOf(str);
		Float progress = product.progress;
		//产品总价（按金额申购的产品输入的就是金额）
		float cost = product.pageIndex == 1 ? amount : amount * progress;

		List<Voucher> validVoucherList = new ArrayList<Voucher>();
		boolean isEligibly = false;     //是否有符合条件代金券
		int maxTicketIndex = 0;
		//遍历所有可用的代金券, 选出使用限额最接近总价的一张
		float min = Integer.MAX_VALUE;
		float ticketLimit = 0.0f;
		// Example: with cost 3000 and vouchers of limit 2000 value 100, limit 2500 value 150 and
		// limit 2500 value 200, the gaps are 1000, 500 and 500. The smallest gap wins and a tie
		// goes to the larger value, so the third voucher is chosen. Vouchers whose limit exceeds
		// the cost are skipped.
		for (int i = 0; i< tickets.size(); i++){
			Voucher voucher = tickets.get(i);
			// A missing limit counts as 0, so that voucher qualifies for any cost.
			ticketLimit = voucher.getUseLimit() != null ? Float.valueOf(voucher.getUseLimit()) : 0.0f;
			//总价达到使用限额的代金券可用
			if (cost >= ticketLimit) {
				float v = cost - ticketLimit;
				if(v <= min){
					if(v < min){
						min = v;
						maxTicketIndex = i;
					}
					// Right after a new minimum this compares the voucher with itself and keeps
					// it; only an equal gap found later can replace the choice.
					if(v == min){//差值相同的
						if((Float.valueOf(tickets.get(i).getValue())) > (Float.valueOf(tickets.get(maxTicketIndex).getValue()))){//当最小值相同时，选择真正使用金额更大的那一张
							min = v;
							maxTicketIndex = i;
						}
					}
				}
				isEligibly = true;
			}
		}

		//填充页面
		if (isEligibly) {
			getController().putAttribute(ExtraKeys.ticketName, tickets.get(maxTicketIndex));
			voucherText.setText(tickets.get(maxTicketIndex).getTicketName());

			// With zero cost, as from blank input, even a limit-0 voucher is dropped: the stored
			// choice is cleared and the count label is restored.
			if (cost == 0) {
				getController().putAttribute(ExtraKeys.ticketName, null);
				voucherText.setText((String)getController().getAttribute(ExtraKeys.userDjqTicketCount));
			}
		}else {	//找不到满足条件的代金券
			getController().putAttribute(ExtraKeys.ticketName, null);
			voucherText.setText((String)getController().getAttribute(ExtraKeys.userDjqTicketCount));
		}
	}

	private void openWebView(Object result, String title) {
		//打开Webview
		String content = (String) result;
		getController().putAttribute(ExtraKeys.webviewTitle, title);
		getController().putAttribute(ExtraKeys.webviewContent, content);
		getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
		getController().showPage(PageId.WEBVIEW);
	}
}
