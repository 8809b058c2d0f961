/*
 * Builds and runs the account settings screen. initView inflates the layout, wires the rows and
 * switches to onClick, and paints the gesture-lock and fingerprint switches from their saved
 * preferences. refresh reads the user record from the controller, starts a score request, and
 * masks phone, ID and name for display; the score arrives later through onSuccess. onClick sends
 * each row to a controller page or an activity, and keeps the two lock switches mutually
 * exclusive, saving each change through PrefsHelper. initView must run before refresh or onClick,
 * since both use the views and switch state it sets.
 */
package com.brilalio.brilalio.subview;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilalio.brilalio.BindBankCardActivity;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.ItemInfo;
import com.brilalio.brilalio.PatternLoginActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.fingerprint.FingerprintUtils;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.SettingItemView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人详情
 * 
 */
public class AccountCenterSubview extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback {
	/**
	 * Taken from the controller on each refresh. onClick reads its enabled and selected flags, so
	 * a click before the first refresh fails on null and is swallowed by the catch.
	 */
	private ItemInfo userInfo;
	private TextView titleView;
	private TextView phoneView;
	private SettingItemView realNameAuthItem;
	private SettingItemView personAuthItem;
	private SettingItemView scoreItem;
	private SettingItemView payPasswordItem;

	//手势锁
	private SettingItemView patternPasswordItem;
	private RelativeLayout tagLayout;

	/**
	 * Mirrors the saved gesture-lock flag, is kept in step with the preference on each toggle, and
	 * is forced false when fingerprint is turned on.
	 */
	private boolean passwordSwitchOn = false;

	private boolean fingerprintSwitchOn = false;

	private ImageView passwordSwitch,fingerprintSwitch;
	private RelativeLayout fingerprintLayout;
	/**
	 * Passed with the score request so that onSuccess can tell its reply apart from others.
	 */
	private final int scoreRequestCode = 3;
	private float offset = 0.0F;
	public AccountCenterSubview(CMMMainActivity activity) {
		super(activity);
	}
	/**
	 * Static, so another screen can set it to make the next refresh jump straight to identity
	 * confirmation; initView clears it.
	 */
	public static boolean identityConfirmPending = false;

	@Override
	void initView() {
		MobclickAgent.onEvent(activity, "howPersonalInfo");
		rootView = layoutInflater.inflate(R.layout.account_center_subview, null);

		scoreItem=(SettingItemView)rootView.findViewById(R.id.my_qd_item);

		rootView.findViewById(R.id.set_pattern_pwd).setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.status);
		phoneView = (TextView) rootView.findViewById(R.id.phone);
		realNameAuthItem = (SettingItemView)rootView.findViewById(R.id.real_name_aouth);
		personAuthItem = (SettingItemView) rootView.findViewById(R.id.persion_aouth);
		rootView.findViewById(R.id.change_login_pwd).setOnClickListener(this);
		payPasswordItem = (SettingItemView) rootView.findViewById(R.id.set_charge_pwd);
		payPasswordItem.setOnClickListener(this);
		 scoreItem.setOnClickListener(this);
		realNameAuthItem.setOnClickListener(this);
		personAuthItem.setOnClickListener(this);
		passwordSwitch = ((ImageView)rootView.findViewById(R.id.tog_password));
		passwordSwitch.setOnClickListener(this);
		// The switch images start from the saved flags, so the screen shows the persisted choice.
		passwordSwitchOn = PrefsHelper.isPatternPwdEnabled(activity);
		if (passwordSwitchOn) {
			passwordSwitch.setBackgroundResource(R.drawable.common_switch_on);
		} else {
			passwordSwitch.setBackgroundResource(R.drawable.common_switch_off);
		}
		fingerprintSwitch = (ImageView) rootView.findViewById(R.id.switch_fingerprint);
		fingerprintSwitch.setOnClickListener(this);

		fingerprintSwitchOn = PrefsHelper.isFingerprintEnabled(activity);
		if (fingerprintSwitchOn) {
			fingerprintSwitch.setBackgroundResource(R.drawable.common_switch_on);
		} else {
			fingerprintSwitch.setBackgroundResource(R.drawable.common_switch_off);
		}

		rootView.findViewById(R.id.bind_bank_card_item).setOnClickListener(this);



		identityConfirmPending = false;

		//手势密码
		patternPasswordItem = (SettingItemView) rootView.findViewById(R.id.set_pattern_pwd);
		tagLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tag);
		fingerprintLayout= (RelativeLayout) rootView.findViewById(R.id.rl_fingerprint);

		// Devices without fingerprint hardware never see the fingerprint row.
		if(!FingerprintUtils.isHardwareAvailable(activity)){
			fingerprintLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void refresh() {
		MobclickAgent.onEvent(activity, "howPersonalInfo");
		try {
			// The flag is cleared before navigating, so the redirect happens once; on that path no
			// user data or score is loaded.
			if (identityConfirmPending) {
				identityConfirmPending = false;
				getController().showPage(PageId.IDENTITYCONFIRM);
			} else {
				// Any exception from here on skips the remaining lines but still reaches
				// super.refresh(). This includes a missing user record or a string too short for
				// the masking below.
				userInfo = (ItemInfo) getController().getAttribute(ExtraKeys.userInfo);

				//加载后台数据
				ApiRequests.loadScore(activity,true,false, "正在加载数据",this, scoreRequestCode);
				titleView.setText("账户");
				if (userInfo.id != null) {
					// Keeps the first 3 and last 4 characters, so 13812345678 becomes 138****5678.
					// An id shorter than 4 characters throws and is caught below.
					phoneView.setText(userInfo.id.substring(0, 3) + "****" + userInfo.id.substring(userInfo.id.length() - 4, userInfo.id.length()));
				}
				if (userInfo.selected) {
					payPasswordItem.setValueText("修改交易密码");
				}
				if (userInfo.subtitle != null && userInfo.enabled) {
					// Shown only once identity is verified. Keeps the first 4 and last 4
					// characters, so an 18-character value shows 8 characters around the stars.
					personAuthItem.setValueText(userInfo.subtitle.substring(0, 4) + "****" + userInfo.subtitle.substring(userInfo.subtitle.length() - 4, userInfo.subtitle.length()));
					// substring(0, 0) is empty, so only the first character is replaced: a
					// two-character name AB shows as *B.
					realNameAuthItem.setValueText(userInfo.title.substring(0, 0) + "*" + userInfo.title.substring(1, userInfo.title.length()));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.refresh();
	}

	@Override
	public String getTitle() {
		return "个人中心";
	}

	@Override
	public View.OnClickListener getLeftButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns to the previous page through the controller.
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
		try {
		int viewId = v.getId();
		// Both identity rows behave the same way: a verified user gets a toast, and anyone else is
		// sent to identity confirmation.
		if (viewId == R.id.real_name_aouth || viewId == R.id.persion_aouth) {
			if (userInfo.enabled) {
				CommonUtils.showToast(activity, "您已经进行了身份认证！");
			} else {
				getController().showPage(PageId.IDENTITYCONFIRM);
			}
		} else if(viewId == R.id.change_login_pwd) { //修改登录密码
			getController().showPage(PageId.CHANGELOGINPASSWORDGETCODE);
		} else if (viewId == R.id.set_charge_pwd) {
			// When selected is true, the row opens the reset page, matching the change label set
			// in refresh. Otherwise the setup page opens with the is_form_acount attribute set.
			if (userInfo.selected) {
				getController().showPage(PageId.RESETPAYPASSWORD);
			} else {
				getController().putAttribute("is_form_acount", true);
				getController().showPage(PageId.PAYPASSWORD);
			}
		} else if (viewId == R.id.tog_password) {//打开或关闭手势密码

		// Turning the gesture lock on also turns fingerprint off and saves that, so at most one of
		// the two stays enabled.
		passwordSwitchOn = !passwordSwitchOn;
		if (passwordSwitchOn) {
			passwordSwitch.setBackgroundResource(R.drawable.common_switch_on);
			fingerprintSwitchOn=false;
			PrefsHelper.setFingerprintEnabled(activity,fingerprintSwitchOn);
			fingerprintSwitch.setBackgroundResource(R.drawable.common_switch_off);
		} else {
			passwordSwitch.setBackgroundResource(R.drawable.common_switch_off);
		}
		PrefsHelper.setPatternPwdEnabled(activity, passwordSwitchOn);
		// Runs after saving, in either direction. If no pattern is stored, the gesture activity
		// opens in set mode and reports back under request code 200.
		if (TextUtils.isEmpty(PrefsHelper.getPatternLoginPwd(activity))) {
			getController().putAttribute(ExtraKeys.isGoToSetPatternPwd, true);
			Intent intent = new Intent(activity, PatternLoginActivity.class);
			intent.putExtra("is_set_password", true);
			activity.startActivityForResult(intent,200);
		}
	} else if (viewId == R.id.set_pattern_pwd) {//修改手势密码
		// Uses plain startActivity, so no result comes back here.
		getController().putAttribute(ExtraKeys.isGoToSetPatternPwd, true);
		Intent intent = new Intent(activity,PatternLoginActivity.class);
		intent.putExtra("is_reset_password", true);
		activity.startActivity(intent);
	}else if (viewId == R.id.switch_fingerprint) {

		// Flips first, then undoes the flip if any check fails, so the value saved below is true
		// only after a passing enable.
		fingerprintSwitchOn= !fingerprintSwitchOn;
		if (fingerprintSwitchOn ) {
			// The checks run in order: Android version, secure screen lock, permission for this
			// package, then enrolled fingerprints. The first failure stops the enable and shows a
			// toast, except the version check, which fails silently. Success turns the gesture
			// lock off and saves that at once.
			boolean hasPermission = (activity.getPackageManager().checkPermission(android.Manifest.permission.USE_FINGERPRINT,
					"com.brilalio.brilalio") == PackageManager.PERMISSION_GRANTED);
			KeyguardManager keyguardManager = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
			FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(activity);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				fingerprintSwitchOn = !fingerprintSwitchOn;
			} else if (!keyguardManager.isKeyguardSecure()) {
				fingerprintSwitchOn = !fingerprintSwitchOn;
				Toast.makeText(activity, "手机没有开启屏幕锁，请开启屏幕锁", Toast.LENGTH_SHORT).show();
			} else if (!hasPermission) {
				fingerprintSwitchOn = !fingerprintSwitchOn;
				Toast.makeText(activity, "应用没权指纹权限，请手动开启", Toast.LENGTH_SHORT).show();
			} else if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
				fingerprintSwitchOn = !fingerprintSwitchOn;
				Toast.makeText(activity, "手机没有录入指纹，请录入指纹后再试", Toast.LENGTH_SHORT).show();
			} else {
				fingerprintSwitch.setBackgroundResource(R.drawable.common_switch_on);
				passwordSwitchOn = false;
				passwordSwitch.setBackgroundResource(R.drawable.common_switch_off);
				PrefsHelper.setPatternPwdEnabled(activity, passwordSwitchOn);
			}

		} else {
			fingerprintSwitch.setBackgroundResource(R.drawable.common_switch_off);
		}
		// Saved on every click, including a failed enable, which stores false again.
		PrefsHelper.setFingerprintEnabled(activity, fingerprintSwitchOn);

	}else if (viewId == R.id.my_qd_item) {//我的钱袋
			getController().showPage(PageId.MYGOOD);
		}else if (viewId == R.id.bind_bank_card_item) {//绑定银行卡
		// Binding a card needs verified identity; unverified users go to identity confirmation
		// first.
		if (userInfo.enabled) {
			activity.startActivity(new Intent(activity, BindBankCardActivity.class));
		} else {
			getController().showPage(PageId.IDENTITYCONFIRM);
		}
	}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	@Override
	public void onStart(ApiTask apiTask) {
		
	}

	@Override
	public void onSuccess(ApiTask apiTask,Object result, int requestCode) {

		// Only the score load made with scoreRequestCode is handled. The value is read from
		// data.customerScore.availableScore.
		if(requestCode==scoreRequestCode){
			// A reply whose data lacks customerScore or availableScore fails inside this method,
			// and nothing here catches it.
			ApiResult apiResult=(ApiResult)result;
			 String customerScore= apiResult.json.getJSONObject("data").getJSONObject("customerScore").getString("availableScore");
			scoreItem.setValueText(customerScore);
		}
	}

	@Override
	public void onServerError(ApiTask apiTask,RequestException e, int requestCode) {
		// A server-side failure shows its message as a toast. Cancellations and other errors below
		// give no feedback.
		CommonUtils.showToast(activity, e.message);
	}

	@Override
	public void onCancel(ApiTask apiTask,int requestCode) {

	}

	@Override
	public void onError(ApiTask apiTask,RequestException e, int requestCode) {

	}
}
