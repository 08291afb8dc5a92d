/*
 * Holds a single phone string with Lombok-generated accessors.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

@Data
public class PhoneNumberInfo {
    private String phone;
}
