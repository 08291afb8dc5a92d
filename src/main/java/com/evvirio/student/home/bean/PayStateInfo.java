/*
 * Carries a single integer payment result with Lombok-generated accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class PayStateInfo {
    private int pay_result;
}
