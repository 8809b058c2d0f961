// Stand-in for the LianLian Pay SDK's MobileSecurePayer (no registry serves it). A billing
// stand-in: no money moves and no pay screen opens. pay() posts the SDK-style result JSON to the
// handler: by default the order stays UNPAID (ret_code 1006, the user cancelled). Only a test's
// own call to answerPaidForTest(true) makes it answer paid (ret_code 0000, result_pay SUCCESS,
// echoing the order's partner, number, date and amount). Nothing else sets it.
package com.brilalio.brilalio.llpay;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MobileSecurePayer {

    private static volatile boolean answerPaid;

    /** The last request string handed to pay(), for a test to read. */
    public static volatile String lastRequest;

    /** For tests only: whether pay() answers paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Takes the order as a JSON string and posts the result string to handler as message `what`.
     * Returns true once the result is posted.
     */
    public boolean pay(String request, Handler handler, int what, Activity activity,
            boolean isTestServer) {
        lastRequest = request;
        JSONObject result = new JSONObject(true);
        if (answerPaid) {
            JSONObject order = JSON.parseObject(request);
            result.put("ret_code", "0000");
            result.put("ret_msg", "交易成功");
            result.put("result_pay", "SUCCESS");
            result.put("oid_partner", order.getString("oid_partner"));
            result.put("no_order", order.getString("no_order"));
            result.put("dt_order", order.getString("dt_order"));
            result.put("money_order", order.getString("money_order"));
        } else {
            result.put("ret_code", "1006");
            result.put("ret_msg", "用户中途取消支付");
        }
        handler.obtainMessage(what, result.toJSONString()).sendToTarget();
        return true;
    }
}
