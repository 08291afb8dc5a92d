/*
 * Lombok @Data bean pairing a string id with a string name.
 */
package com.evvirio.student.bean;

import lombok.Data;

@Data
public class AddressInfo {
    private String id;
    private String name;
}
