/*
 * Holds one int, isInitialize, which defaults to 0; Lombok @Data generates the accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class GsonCityInitState {
    private int isInitialize;
}
