/*
 * Carries one middle_mobile string, with accessors and equality generated by Lombok.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class CoachPhoneInfo {
    /**
     * 中间号
     */
    private String middle_mobile;

}
