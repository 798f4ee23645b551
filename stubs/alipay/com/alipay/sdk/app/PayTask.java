/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which no registry serves. Payment is a
 * billing service and is not rebuilt here: payV2 pays nothing and always answers unpaid
 * (resultStatus "6001", as when the user leaves the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
        // nothing to keep: the stand-in starts no payment screen
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "stand-in: nothing is paid");
        return result;
    }
}
