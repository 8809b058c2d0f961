/*
 * Runs a redeem screen for one item, set up by the "name", "kind" and "id" intent extras. When
 * kind is "bill", a phone row is shown and the phone number is checked before submitting; any
 * other kind sends only the SMS code. The get-code button sends a verify-code request tagged 7002
 * and starts a 60-second countdown that locks the button. Confirm submits the prize with tag 7001.
 * The shared callback then tells replies apart by request code and closes the screen on a
 * successful redeem.
 */
package com.brilalio.brilalio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;

public class GoldExchange extends BaseActivity implements View.OnClickListener, ApiTask.ApiCallback {
    private TextView titleView;
    private View dividerLine;
    private LinearLayout addPhoneLayout;

    private Button confirmButton;

    private String itemName;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;

    private String exchangeKind;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldexchange_activity);

        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        itemName = intent.getStringExtra("name");
        exchangeKind = intent.getStringExtra("kind");
        itemId = intent.getStringExtra("id");

        dividerLine = findViewById(R.id.v_line);
        titleView = (TextView) findViewById(R.id.tv_title);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (Button) findViewById(R.id.bt_getCode);
        confirmButton = (Button) findViewById(R.id.bt_doit);
        addPhoneLayout = (LinearLayout) findViewById(R.id.ll_addPhone);

        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);

        // Only the exact kind "bill" shows the phone entry row and its divider; every other kind
        // hides both, so only the code field stays in use.
        if(!exchangeKind.equals("bill")){
            addPhoneLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }else{
            addPhoneLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        titleView.setText(itemName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.bt_getCode:
                // 发送验证码到服务器
                ApiRequests.sendVerifyCode(this, false, false, "", this, 7002);
                // Ticks every 1000 ms over 60000 ms; each tick shows whole seconds left by integer
                // division, so 59,998 ms remaining displays as 59.
                ResendCountDownTimer timer = new ResendCountDownTimer(60000, 1000);
                timer.start();
                break;
            case R.id.bt_doit:
                // Appending "" turns the Editable into a String, so the length and prefix checks
                // below work on plain text.
                String phone = phoneInput.getText() + "";
                String code = codeInput.getText() + "";
                // Bill checks run in a fixed order: length 11, no "170" prefix,
                // CommonUtils.isPhoneNumber, then a 6-character code. The first failure shows its
                // toast and breaks out of the switch, so no request is sent.
                if (exchangeKind.equals("bill")) {
                    if (phone.length() != 11) {
                        CommonUtils.showToast(GoldExchange.this, "请输入完整的手机号码");
                        break;
                    }
                    // "17012345678" passes the length check above but is rejected here, before the
                    // general phone-number check runs.
                    if(phone.startsWith("170")){
                        CommonUtils.showToast(GoldExchange.this, "不支持170开头的号码");
                        break;
                    }
                    if (!CommonUtils.isPhoneNumber(phone)) {
                        CommonUtils.showToast(GoldExchange.this, "请输入正确手机号码");
                        break;
                    }
                    if (code.length() != 6) {
                        CommonUtils.showToast(GoldExchange.this, "请输入短信验证码");
                        break;
                    }

                    ApiRequests.submitPrize(GoldExchange.this, true, false, "正在兑换中", GoldExchange.this, 7001, itemId, phone, code);
                    break;
                }

                // Non-bill redeems check only that the code has 6 characters and pass a null phone
                // to submitPrize.
                if (code.length() != 6) {
                    CommonUtils.showToast(GoldExchange.this, "请输入短信验证码");
                    break;
                }
                ApiRequests.submitPrize(GoldExchange.this, true, false, "正在兑换中", GoldExchange.this, 7001, itemId, null, code);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void setupStatusBar() {
        // On KitKat and later this clears the translucent bar flags and lets content lay out
        // behind the system bars. On Lollipop and later it also paints the status bar a fixed
        // light gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#DFDFDF"));
            }
        }
    }

    @Override
    protected void onPause() {
        // These static flags are set on every pause and are shared with other screens, which read
        // them outside this class.
        AppSettings.offlineMode = true;
        CMMMainActivity.paused = true;
        super.onPause();
    }

    @Override
    public void onStart(ApiTask apiTask) {

    }

    @Override
    public void onSuccess(ApiTask apiTask, Object result, int requestCode) {
        // Request codes tell the replies apart: 7002 only confirms that the SMS was sent. 7001 and
        // 7003 both count as a finished redeem and close the screen.
        if (requestCode == 7002) {
            CommonUtils.showToast(GoldExchange.this, "已发送验证码\n请注意查收短信");
        }
        if (requestCode == 7003) {
            CommonUtils.showToast(GoldExchange.this, "兑换成功");
            this.finish();
        }
        if (requestCode == 7001) {
            CommonUtils.showToast(GoldExchange.this, "兑换成功");
            this.finish();
        }
    }

    @Override
    public void onServerError(ApiTask apiTask, RequestException ex, int requestCode) {
        // The server's message is shown and the screen stays open, so the user can fix the input
        // and retry; onError and onCancel do nothing.
        CommonUtils.showToast(GoldExchange.this, ex.message);
    }

    @Override
    public void onError(ApiTask apiTask, RequestException ex, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask apiTask, int requestCode) {

    }

    /**
     * Drives getCodeButton from the outer activity. Each tick reapplies the locked gray style and
     * countdown text, and onFinish makes the button clickable again with its original colours and
     * a retry label.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(Color.parseColor("#999999"));
            getCodeButton.setBackgroundColor(Color.parseColor("#e0e0e0"));
            getCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
            getCodeButton.setBackgroundColor(Color.parseColor("#f6c368"));
            getCodeButton.setText("重新获取");
        }
    }
}
