/*
 * Holds one signature string; Lombok @Data generates its accessors, equals and toString.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * Desc   :签名实体类
 */
@Data
public class PaySignInfo {
    private String sign;
}
