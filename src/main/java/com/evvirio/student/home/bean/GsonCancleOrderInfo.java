/*
 * Carries one int, cancelStatus, which is 0 until set; Lombok @Data supplies the accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class GsonCancleOrderInfo {
    private int cancelStatus;
}
