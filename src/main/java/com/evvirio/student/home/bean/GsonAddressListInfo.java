/*
 * Wraps a list of AddressInfo entries in one drillList field, with Lombok accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonAddressListInfo{
    private List<AddressInfo> drillList;
}
