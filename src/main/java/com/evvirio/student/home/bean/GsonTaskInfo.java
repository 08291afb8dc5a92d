/*
 * Data holder listing missions, each with a completion value, type and title; Lombok @Data
 * generates accessors for both classes.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonTaskInfo {


    /**任务完成情况
     */
    private List<MissionDetailInfo> missionDetail;


    @Data
    public static class MissionDetailInfo{

        private int isOver;
        private int type;
        private String title;
    }


}
