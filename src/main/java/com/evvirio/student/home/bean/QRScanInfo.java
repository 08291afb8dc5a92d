/*
 * Holds an integer type and a long id, with Lombok accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class QRScanInfo {
    private int type;
    private long typeId;

}
