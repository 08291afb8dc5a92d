/*
 * Lombok-generated data holder for TrainTimeInfo entries and two long counters.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonTrainTimeInfo {

    private List<TrainTimeInfo> comboDate;
    private long yetSubscribeNumber;
    private long mostHigh;

}
