/*
 * Wraps a single AddressInfo, exposed through Lombok-generated getter and setter.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * 描述 上一次确定地址信息
 */

@Data
public class GsonLastAddressInfo {
    private AddressInfo drill;
}
