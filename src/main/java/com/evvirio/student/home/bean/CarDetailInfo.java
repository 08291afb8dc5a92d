/*
 * An empty data type with no fields, so Lombok's equals treats any two instances as equal.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class CarDetailInfo {
}
