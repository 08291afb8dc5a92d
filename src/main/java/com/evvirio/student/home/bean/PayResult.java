/*
 * Copies the resultStatus, result and memo entries of a payment result map into final fields once,
 * at construction. A null map, or a missing key, leaves the matching field null, and the getters
 * only read the fields back.
 */
package com.evvirio.student.home.bean;

import java.util.Map;

/**
 * Alipay's answer to a payment: its resultStatus ("9000" means paid), result and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        this.result = rawResult == null ? null : rawResult.get("result");
        this.memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
