/*
 * Estimates a product's interest against a bank deposit for an amount the user types. The rate,
 * period, product id and channel id come from the launching intent. On the compute button, channel
 * 2 asks the server through countInterest with request code 1, and onSuccess fills the same three
 * fields from the response. Every other channel computes both figures locally with
 * computeInterest. The dialog panel is sized to three quarters of the screen in each direction.
 */
package com.brilalio.brilalio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class CaulatorActivity extends BaseActivity implements ApiTask.ApiCallback {

    private LinearLayout dialogLayout;

    private int screenHeight;
    private int screenWidth;
    private EditText demandEarnView;
    private EditText bankEarnView;
    private EditText moneyInput;
    private EditText dayInput;
    private BigDecimal demandEarnValue;
    private BigDecimal bankEarnValue;
    private Button computeButton;
    private TextView multiplesText;
    private float rate;
    private int productPeriod;
    private String productId;
    private int channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "useCalculater");
        setContentView(R.layout.caulator);
        // Without extras the rate defaults to 0.12, the period to 0 days and the channel to 1, so
        // the local formula is used; a period of 0 makes both computed amounts 0.
        this.rate = getIntent().getFloatExtra("rate", 0.12f);
        this.productPeriod = getIntent().getIntExtra("product_period", 0);
        this.productId = getIntent().getStringExtra("product_id");
        this.channelId = getIntent().getIntExtra("product_channel_id", 1);
        this.dialogLayout = (LinearLayout) findViewById(R.id.dialog);
        this.multiplesText = (TextView) findViewById(R.id.multiples_text);
        this.demandEarnView = (EditText) findViewById(R.id.demand_earn);
        this.bankEarnView = (EditText) findViewById(R.id.bank_earn);
        this.moneyInput = (EditText) findViewById(R.id.money_input);
        this.dayInput = (EditText) findViewById(R.id.day_input);
        this.computeButton = (Button) findViewById(R.id.computing);

        this.screenWidth = CommonUtils.getScreenWidth(this);
        this.screenHeight = CommonUtils.getScreenHeight(this);

        // Division happens before multiplication in integer arithmetic: a width of 1082 gives 1082
        // / 4 = 270, then 810.
        this.dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 4 * 3, this.screenHeight / 4 * 3));

        computeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is rejected when empty or when it starts with 0, which also rules out
                // amounts such as 0.5.
                if (TextUtils.isEmpty(moneyInput.getText().toString())) {
                    CommonUtils.showToast(CaulatorActivity.this, "输入的金额不能为空！");
                } else if (moneyInput.getText().toString().charAt(0) == '0') {
                    CommonUtils.showToast(CaulatorActivity.this, "请输入正确的金额！");
                } else {
                    if (channelId == 2) {
                        ApiRequests.countInterest(CaulatorActivity.this, true, false, "正在加载数据", CaulatorActivity.this, 1, productId, moneyInput.getText().toString().trim());
                    } else {
                        // The product figure uses the intent's rate and the bank figure a fixed
                        // 0.0035, both over productPeriod days; the multiple is the product figure
                        // divided by the bank figure.
                        demandEarnValue = computeInterest(rate, Float.parseFloat(moneyInput.getText().toString()), productPeriod);
                        bankEarnValue = computeInterest(0.0035f, Float.parseFloat(moneyInput.getText().toString()), productPeriod);
                        demandEarnView.setText(StringUtils.formatFloat(demandEarnValue.floatValue() + "", 2));
                        bankEarnView.setText(StringUtils.formatFloat(bankEarnValue.floatValue() + "", 2));
                        multiplesText.setText("产品预期是银行收益的" + StringUtils.formatFloat((demandEarnValue.floatValue() / bankEarnValue.floatValue()) + "", 2) + "倍");
                    }

                }
            }
        });

    }

    /**
     * Compounds the daily rate rate/365 over the given days and returns only the gain, amount ×
     * ((1 + rate/365)^days − 1). For 10000 at 0.12 over 30 days this is about 99.10; at 0.0035 it
     * is about 2.88, a multiple of about 34. The BigDecimal is built from the double result, so it
     * carries that double's binary value.
     */
    private BigDecimal computeInterest(float rate, float amount, float days) {
        return new BigDecimal(amount * (Math.pow(1 + (rate / 365), days) - 1));
    }

    @Override
    protected void onPause() {
        // Leaving this screen sets offlineMode and marks the main activity as paused.
        AppSettings.offlineMode = true;
        CMMMainActivity.paused = true;
        super.onPause();
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        switch (requestCode) {
            case 1:
                // The response's data object must hold productInterest and bankInterest; both
                // amounts come from the server and only formatting happens here.
                JSONObject json = ((ApiResult) result).json.getJSONObject("data");
                float productInterest = json.getFloat("productInterest");
                float bankInterest = json.getFloat("bankInterest");

                demandEarnView.setText(StringUtils.formatFloat(productInterest + "", 2));
                bankEarnView.setText(StringUtils.formatFloat(bankInterest + "", 2));
                multiplesText.setText("产品预期是银行收益的" + StringUtils.formatFloat((productInterest / bankInterest) + "", 2) + "倍");
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {
        // Server errors show the message carried in the exception; onError and onCancel leave the
        // fields unchanged.
        CommonUtils.showToast(this, e.message);
    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
