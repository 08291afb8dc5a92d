/*
 * Gathers a drive-date schedule: a highlight string, a count of courses not attended, seven lists
 * of practice times and a training address, all reached through Lombok-generated accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonDriveDateInfo {

    /**
     * 顶部高亮
     */
    private String dayTimeHignLine;
    /**
     * 未去上课的课程数量
     */
    private long notGoToClassNumber;
    /**
     * AllWeekInfo keeps each of the seven days in its own field, so code selecting a day must map
     * it to week1 through week7 itself.
     */
    private AllWeekInfo comboDate;
    /**
     * 地址信息
     */
    private AddressInfo drill;

    /**
     * 七天的信息
     */
    @Data
    public static class AllWeekInfo {
        private List<PractiseTimeBean> week1;
        private List<PractiseTimeBean> week2;
        private List<PractiseTimeBean> week3;
        private List<PractiseTimeBean> week4;
        private List<PractiseTimeBean> week5;
        private List<PractiseTimeBean> week6;
        private List<PractiseTimeBean> week7;
    }
}
