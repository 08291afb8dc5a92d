/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service that can't be had here.
 * payV2 answers unpaid: resultStatus "6001" (the payer left without paying). Only a test's own
 * call to answerForTest may make it answer otherwise, e.g. "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer; null restores unpaid. */
    public static void answerForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Returns at once, without showing a payment page or reaching Alipay, and showLoading is
     * ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
