/*
 * Wraps one phone string; Lombok @Data supplies getters, setters and equality.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class PhoneNumberBean {
    private String phone;
}
