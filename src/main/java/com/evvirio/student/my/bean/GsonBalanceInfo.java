/*
 * Wrapper for a balance response: a nested object holds the balances, a withdrawal flag and the
 * list of detail entries.
 */
package com.evvirio.student.my.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonBalanceInfo {

    private BalanceInfo balanceDetail;

    @Data
    public static class BalanceInfo{

        private int isWithdrawDeposit;
        private double balance;
        private double lockBalance;
        private List<BalanceDetailInfo> balanceDetailList;
    }
}
