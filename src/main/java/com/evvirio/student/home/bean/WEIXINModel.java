/*
 * Holds the WeChat Pay order fields as plain strings; Lombok's @Data generates their getters,
 * setters, equals, hashCode and toString.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * The WeChat Pay order that order/pay_order returns, as JSON, in PaySignInfo.sign.
 */
@Data
public class WEIXINModel {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;
}
