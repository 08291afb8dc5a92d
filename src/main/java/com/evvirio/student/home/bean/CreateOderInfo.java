/*
 * Wraps a single long orderId; Lombok's @Data generates its getter and setter.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class CreateOderInfo {
    private long orderId;

}
