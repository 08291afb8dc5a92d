/*
 * Groups a ComboInfo, a FleetBean and lists of teachers, AddressInfo entries and StudentInfo
 * buyers, plus two int fields isBuy and isOver.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 套餐详情
 */
@Data
public class PackDetailInfo {

    private int isBuy;
    private int isOver;
    private ComboInfo combo;
    private FleetBean fleet;
    private List<TeacherInfo> teacherList;
    private List<AddressInfo> drillList;
    private List<StudentInfo> buyStudentList;

    @Data
    public static class FleetBean {

        private String fleet_name;
        private long fleet_id;
        private String head_pic;
        private double fleet_score;
    }

    /**
     * Unlike FleetBean, uses camelCase names, so Lombok yields getStudentId() rather than
     * snake_case accessors.
     */
    @Data
    public static class StudentInfo {

        private int studentId;
        private String studentName;
        private String studentHeadPic;
    }
}
