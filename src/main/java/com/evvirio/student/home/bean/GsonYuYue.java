/*
 * Like GsonTrainTimeInfo, with one added AddressInfo field, drill; Lombok writes all accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonYuYue {

    private List<TrainTimeInfo> comboDate;
    private AddressInfo drill;
    private long yetSubscribeNumber;
    private long mostHigh;

}
