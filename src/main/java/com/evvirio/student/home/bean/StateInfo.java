/*
 * Carries a single integer status with getters and setters from Lombok.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class StateInfo {
    private int status;
}
