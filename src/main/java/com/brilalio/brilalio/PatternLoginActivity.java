/*
 * Runs a pattern-lock screen in two modes, chosen by intent extras. In login mode the drawn
 * pattern is compared with the stored one, and on a match it logs in with the stored mobile and
 * password under request code 100. In set or reset mode the user draws twice, and the pattern is
 * saved only when both draws match. firstPattern carries the first draw between the two callbacks.
 * The forgot and other-account links wipe the stored pattern and fingerprint settings and hand off
 * to the main activity.
 */
package com.brilalio.brilalio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.customview.LockIndicator;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.PatternUnlockView;

public class PatternLoginActivity extends BaseActivity implements View.OnClickListener {

	private PatternUnlockView patternView;
	private TextView portraitView;
	private TextView otherAccountView;
	private TextView forgotPwdView;
	private String lastUsername;
	private String currentUsername;
	private SharedPreferences prefs;
	private ActivityManager activityManager;

	private String firstPattern;
	private boolean isSettingPassword;
	/**
	 * Loaded from the "leftTimes" preference in onStart, defaulting to 5.
	 */
	private int remainingTimes = 5;
	private int retryCount = 2;
	private boolean isResetPassword=false;
	private boolean pendingAction=false;
	private boolean isAutoLogin=false;
	private TextView bottomView;
	private LockIndicator lockIndicator;
	private RelativeLayout updateDrawLayout;
	private LinearLayout closeLayout;
	private RelativeLayout functionLayout;

	/**
	 * Handles the login reply. Success under code 100 marks the app logged in globally, records
	 * the mobile, and replaces this screen with the main activity. A server error shows the
	 * message, clears loginMobile and closes the screen.
	 */
	private ApiTask.ApiCallback loginListener = new ApiTask.ApiCallback() {

		@Override
		public void onStart(ApiTask apiTask) {

		}

		@Override
		public void onSuccess(ApiTask apiTask, Object result, int requestCode) {
			if (requestCode == 100) {
				AppSettings.loggedIn = true;
				AppSettings.loginMobile = currentUsername;
				Intent intent = new Intent(PatternLoginActivity.this, CMMMainActivity.class);
				startActivity(intent);
				finish();
			}

		}

		@Override
		public void onServerError(ApiTask apiTask, RequestException ex, int requestCode) {
			CommonUtils.showToast(PatternLoginActivity.this, ex.message);
			AppSettings.loginMobile = null;
			finish();
		}

		@Override
		public void onError(ApiTask apiTask, RequestException ex, int requestCode) {

		}

		@Override
		public void onCancel(ApiTask apiTask, int requestCode) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isSettingPassword = intent.getBooleanExtra("is_set_password", false);
		isResetPassword = intent.getBooleanExtra("is_reset_password", false);
		isAutoLogin =  intent.getBooleanExtra("is_auto_login", false);

		setContentView(R.layout.activity_login_with_pattern);
		functionLayout = (RelativeLayout) findViewById(R.id.function);
		closeLayout = (LinearLayout) findViewById(R.id.lin_close);
		closeLayout.setOnClickListener(this);
		lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		updateDrawLayout = (RelativeLayout) findViewById(R.id.relay_update_draw);
		bottomView = (TextView) findViewById(R.id.botton_view);
		// The two blocks combine as follows. For reset only (reset=true, set=false), the first
		// block shows bottomView, then the second hides it again. So bottomView ends visible only
		// when setting a new pattern.
		if (isSettingPassword || isResetPassword) {
			// 修改图案状态栏状态
			functionLayout.setVisibility(View.INVISIBLE);
			updateDrawLayout.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			closeLayout.setVisibility(View.VISIBLE);
		}

		if (!isSettingPassword) {
			// 图案登录界面
			bottomView.setVisibility(View.INVISIBLE);
		} else {
			bottomView.setVisibility(View.VISIBLE);
		}

		forgotPwdView = (TextView) findViewById(R.id.forgot_pwd);
		otherAccountView = (TextView) findViewById(R.id.other_acount);
		otherAccountView.setOnClickListener(this);
		forgotPwdView.setOnClickListener(this);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		portraitView = (TextView) findViewById(R.id.iv_portrait);
		patternView = (PatternUnlockView) findViewById(R.id.mPatternUnlockView);

		currentUsername = PrefsHelper.getUserMobile(this);

		showMaskedUsername(currentUsername);
		patternView.setOnCompleteListener(new PatternUnlockView.PatternCompleteListener() {
			@Override
			public void onComplete() {
				// Login mode. Drawing does nothing while pattern login is disabled in preferences.
				if (!isSettingPassword && !isResetPassword) {
					if (!PrefsHelper.isPatternPwdEnabled(PatternLoginActivity.this))
						return;
					// In login mode firstPattern just holds the current attempt for the
					// comparison.
					firstPattern = patternView.getSettedPassword();
					if (firstPattern.equals(PrefsHelper.getPatternLoginPwd(PatternLoginActivity.this))) {
						// 尝试自动登录
						currentUsername = PrefsHelper.getUserMobile(PatternLoginActivity.this);
						// With a stored mobile it logs in using the stored password. Without one
						// it switches to offline mode and simply closes.
						if (!TextUtils.isEmpty(currentUsername)) {
							String pwd = PrefsHelper.getUserPassword(PatternLoginActivity.this);
							ApiRequests.login(PatternLoginActivity.this, true, false, "正在登录", loginListener, 100, currentUsername, pwd);
						}else {
							AppSettings.offlineMode=true;
							finish();
						}

					} else {
						CommonUtils.showToast(PatternLoginActivity.this, "手势密码不正确！");
					}
				} else {
					// Set mode takes two draws. The first is stored and shown on the indicator,
					// and the second must equal it.
					if (firstPattern == null) {
						firstPattern = patternView.getSettedPassword();
						showPath(firstPattern);
						CommonUtils.showToast(PatternLoginActivity.this, "请再次输入手势密码！");
					} else {
						if (firstPattern.equals(patternView.getSettedPassword())) {
							CommonUtils.showToast(PatternLoginActivity.this, "手势密码设置成功！");
							PrefsHelper.setPatternLoginPwd(PatternLoginActivity.this, firstPattern);
							AppSettings.offlineMode=true;
							finish();
							showPath("");
						} else {
							// Clearing firstPattern makes the next draw count as a new first
							// entry, so both draws must be repeated.
							firstPattern = null;
							CommonUtils.showToast(PatternLoginActivity.this, "两次设置的密码不一致，请重新设置！");
						}
					}

				}
			}
		});
	}

	private void showPath(String path) {
		lockIndicator.setPath(path);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Preferences are read again on every start, so values changed elsewhere are picked up
		// when the screen returns.
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		lastUsername = prefs.getString("LastLoginUsername", "");
		remainingTimes = prefs.getInt("leftTimes", 5);
		if (remainingTimes < 5) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 同步账号数据
		if (AppSettings.loginMobile != null)
			showMaskedUsername(AppSettings.loginMobile);

	}

	/**
	 * Keeps the first and last four characters around "****". For example, "13812345678" becomes
	 * "1381****5678". A null name or one of four characters or fewer leaves the text unchanged.
	 */
	private void showMaskedUsername(String username) {
		if (username != null && username.length() > 4) {
			portraitView.setText(username.substring(0, 4) + "****" + username.substring(username.length() - 4, username.length()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The intent is built on every click but used only by the forgot and other-account
		// branches.
		Intent intent = new Intent(PatternLoginActivity.this, CMMMainActivity.class);

		// Both links clear the stored pattern and turn off pattern and fingerprint login. They
		// open the main activity with an "action" extra, return result 200 to the caller and
		// close.
		if (viewId == R.id.forgot_pwd) {
			PrefsHelper.setPatternLoginPwd(this, "");
			PrefsHelper.setPatternPwdEnabled(this,false);
			PrefsHelper.setFingerprintEnabled(this, false);

			intent.putExtra("action", "forget");
			startActivity(intent);
			setResult(200, intent);
			finish();
		}

		if (viewId == R.id.other_acount) {
			PrefsHelper.setPatternLoginPwd(this, "");
			PrefsHelper.setPatternPwdEnabled(this,false);
			PrefsHelper.setFingerprintEnabled(this, false);

			intent.putExtra("action", "change_acount");
			startActivity(intent);
			setResult(200, intent);
			finish();
		}

		if(viewId == R.id.lin_close){
			handleCancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleCancel();
			break;
		}
		return true;
	}

	/**
	 * The two checks are independent. Set or reset mode asks for confirmation, and only the
	 * confirm button closes the screen. Auto-login mode closes at once. In plain login mode
	 * without auto-login, back does nothing.
	 */
	private void handleCancel() {
		if (isResetPassword || isSettingPassword) {
			CommonUtils.showConfirmDialog(this, "是否取消设置手势密码？", "确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
		if (isAutoLogin) {
			finish();
		}
	}
}
