/*
 * Unlocks the app with a fingerprint and turns the outcome into a login or logout. onCreate starts
 * a scan when FingerprintUtils reports it usable and otherwise logs out at once.
 * FingerprintCallback is given the handler, whose message codes trigger a login with the saved
 * mobile and password, a logout, or a status message. loginListener then ends the flow by request
 * code: 100 marks the user logged in, 101 and 102 clear the pattern and fingerprint settings, and
 * each opens CMMMainActivity and finishes this one.
 */
package com.brilalio.brilalio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.fingerprint.FingerprintCallback;
import com.brilalio.brilalio.fingerprint.FingerprintCrypto;
import com.brilalio.brilalio.fingerprint.FingerprintUtils;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.PrefsHelper;

public class FingerPrintActivity extends BaseActivity {

    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;
    /**
     * Set by onStop once the scan is cancelled; the 9002 branch checks it.
     */
    private Boolean stopped = false;
    private Context context;
    private TextView statusText;
    private String userMobile;

    /**
     * Created with the constructing thread's looper, so its branches can update statusText
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9001:

                    // Without a saved mobile no login is attempted and the app is only switched to
                    // offline mode. userMobile is kept in a field so the login's success branch
                    // can copy it into AppSettings.
                    userMobile = PrefsHelper.getUserMobile(context);
                    if(!TextUtils.isEmpty(userMobile)){
                        String userPassWord = PrefsHelper.getUserPassword(context);
                        ApiRequests.login(context, true, false,
                                "正在登录", loginListener, 100, userMobile, userPassWord);
                    }else{
                        AppSettings.offlineMode = true;
                    }
                    break;
                case 9002:
                    // Once stopped is set, this branch does nothing, so a message arriving after
                    // cancellation does not log out.
                    if (!stopped) {
                        statusText.setText("指纹验证失败");
                        ApiRequests.logout(context, true, false,
                                "正在退出登录", loginListener, 101);
                    }

                    break;
                case 9003:
                    statusText.setText("手指移动太快");
                    break;
                case 9004:
                    statusText.setText("指纹不匹配，请重试");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        context = this;
        fingerprintManager = FingerprintManagerCompat.from(context);
        statusText = (TextView) findViewById(R.id.tv_mes);
        // If the fingerprint check cannot be used, no scan starts and the user is logged out right
        // away with request code 101.
        if (FingerprintUtils.isFingerprintUsable(context)) {
            startAuthentication();
        } else {
            ApiRequests.logout(context, true, false,
                    "正在退出登录", loginListener, 101);
        }


        findViewById(R.id.tv_changeUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching user logs out with request code 102, whose success branch opens the
                // main activity with the change_acount action.
                ApiRequests.logout(context, true, false,
                        "正在切换登录", loginListener, 102);
            }
        });

    }

    private void startAuthentication() {
        // If creating the crypto object throws, the method returns before cancellationSignal is
        // set, so onStop will not finish this activity.
        try {
            FingerprintCrypto crypto = new FingerprintCrypto();
            cancellationSignal = new CancellationSignal();
            FingerprintCallback callback = new FingerprintCallback(handler);
            fingerprintManager.authenticate(crypto.createCryptoObject(), 0, cancellationSignal, callback, null);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onStop() {
        // Only when a scan was started does stopping cancel it, set stopped and finish this
        // activity; after the logout-only path in onCreate the signal is null and none of this
        // runs.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            stopped = true;
            finish();
        }
        super.onStop();
    }

    private ApiTask.ApiCallback loginListener = new ApiTask.ApiCallback() {

        @Override
        public void onStart(ApiTask task) {

        }

        @Override
        public void onSuccess(ApiTask task, Object result, int requestCode) {
            // Request 100 is the login sent from the 9001 branch; success marks the app logged in
            // under the saved mobile.
            if (requestCode ==  100) {
                AppSettings.loggedIn = true;
                AppSettings.loginMobile = userMobile;
                startActivity(new Intent(context, CMMMainActivity.class));
                finish();
            }
            // 101 and 102 both erase the stored pattern password and turn off pattern and
            // fingerprint unlock before leaving.
            if (requestCode == 101) {
                PrefsHelper.setPatternLoginPwd(context, "");
                PrefsHelper.setPatternPwdEnabled(context, false);
                PrefsHelper.setFingerprintEnabled(context, false);
                Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show();
                AppSettings.loggedIn = false;
                AppSettings.loginMobile = null;
                startActivity(new Intent(context, CMMMainActivity.class));
                finish();
            }
            if (requestCode == 102) {
                //切换登录
                PrefsHelper.setPatternLoginPwd(context, "");
                PrefsHelper.setPatternPwdEnabled(context, false);
                PrefsHelper.setFingerprintEnabled(context, false);
                Intent intent = new Intent(FingerPrintActivity.this, CMMMainActivity.class);
                // The change_acount action makes CMMMainActivity.onCreate show the
                // phone-registration page; setResult also returns the intent with result code 200
                // to a caller that started this for a result.
                intent.putExtra("action", "change_acount");
                startActivity(intent);
                setResult(200, intent);
                finish();
            }

        }

        @Override
        public void onServerError(ApiTask task, RequestException e, int requestCode) {
            // Any failed request clears loginMobile after showing the server's message, and this
            // screen stays open.
            CommonUtils.showToast(context, e.message);
            AppSettings.loginMobile = null;
        }

        @Override
        public void onError(ApiTask task, RequestException e, int requestCode) {
        }

        @Override
        public void onCancel(ApiTask task, int requestCode) {

        }
    };

}
