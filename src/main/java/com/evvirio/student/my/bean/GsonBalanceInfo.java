package com.evvirio.student.my.bean;

import java.util.List;

import lombok.Data;

/**
 * Matches a JSON object whose balanceDetail key holds the balance data.
 */
@Data
public class GsonBalanceInfo {

    private BalanceInfo balanceDetail;

    /**
     * equals, hashCode and toString read the fields through these getters, so a changed getter
     * changes all three.
     */
    public static class BalanceInfo{

        private int isWithdrawDeposit;
        private double balance;
        private double lockBalance;
        private List<BalanceDetailInfo> balanceDetailList;

        public void setIsWithdrawDeposit(int isWithdrawDeposit) {
            this.isWithdrawDeposit = isWithdrawDeposit;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setLockBalance(double lockBalance) {
            this.lockBalance = lockBalance;
        }

        public void setBalanceDetailList(List<BalanceDetailInfo> balanceDetailList) {
            this.balanceDetailList = balanceDetailList;
        }

        @Override
        public String toString() {
            return "GsonBalanceInfo.BalanceInfo(isWithdrawDeposit=" + this.getIsWithdrawDeposit() + ", balance=" + this.getBalance() + ", lockBalance=" + this.getLockBalance() + ", balanceDetailList=" + this.getBalanceDetailList() + ")";
        }

        public int getIsWithdrawDeposit() {
            return this.isWithdrawDeposit;
        }

        public double getBalance() {
            return this.balance;
        }

        public double getLockBalance() {
            return this.lockBalance;
        }

        public List<BalanceDetailInfo> getBalanceDetailList() {
            return this.balanceDetailList;
        }

        /**
         * A subclass can override this to refuse equality with a plain BalanceInfo, which keeps
         * equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof GsonBalanceInfo.BalanceInfo;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(!(o instanceof GsonBalanceInfo.BalanceInfo)) {
                return false;
            } else {
                GsonBalanceInfo.BalanceInfo other = (GsonBalanceInfo.BalanceInfo)o;
                if(!other.canEqual(this)) {
                    return false;
                } else if(this.getIsWithdrawDeposit() != other.getIsWithdrawDeposit()) {
                    return false;
                } else if(Double.compare(this.getBalance(), other.getBalance()) != 0) {
                    return false;
                } else if(Double.compare(this.getLockBalance(), other.getLockBalance()) != 0) {
                    return false;
                } else {
                    List thisBalanceDetailList = this.getBalanceDetailList();
                    List otherBalanceDetailList = other.getBalanceDetailList();
                    // Two null lists are equal, but a null list and an empty list are not.
                    if(thisBalanceDetailList == null) {
                        if(otherBalanceDetailList != null) {
                            return false;
                        }
                    } else if(!thisBalanceDetailList.equals(otherBalanceDetailList)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * Must use the same fields as equals. 59 is the multiplier, and 43 is added for a null
         * list.
         */
        public int hashCode() {
            int result = 1;
            result = result * 59 + this.getIsWithdrawDeposit();
            long balanceBits = Double.doubleToLongBits(this.getBalance());
            // Folds the 64 bits into 32 by XORing the high half with the low half, as
            // Double.hashCode does.
            result = result * 59 + (int)(balanceBits >>> 32 ^ balanceBits);
            long lockBalanceBits = Double.doubleToLongBits(this.getLockBalance());
            result = result * 59 + (int)(lockBalanceBits >>> 32 ^ lockBalanceBits);
            List detailList = this.getBalanceDetailList();
            result = result * 59 + (detailList == null?43:detailList.hashCode());
            return result;
        }
    }
}
