/*
 * One account balance entry, read from JSON; Lombok generates its accessors.
 */
package com.evvirio.student.my.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 账户明细
 */
@Data
public class BalanceDetailInfo {

    private double show_money;
    private int type;
    private long create_date;
    /**
     * Maps the JSON key to a shorter Java field name.
     */
    @SerializedName("passivity_invite_user_name")
    private String inviteUserName;
}
