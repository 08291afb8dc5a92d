/*
 * Holds one SelfInfo student record, read and written through Lombok-generated accessors; int
 * fields that are never set stay 0, which for the two flags below means hidden.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

@Data
public class GsonSelfInfo {

    @Data
    public static class SelfInfo {
        private String studentHeadPic;          //头像
        private String studentName;             //姓名
        /**
         * Kept as a raw int code that nothing here interprets.
         */
        private int certificationStatus;        //认证状态
        private String subject2Time;      //科目二预约时间
        private String subject3Time;      //科目三预约时间
        private int selfSubject2Time;   //用于判断是否显示预约科目二、科目三的按钮
        private int selfSubject3Time;   //  （1即为显示 0为不显示）
    }

    private SelfInfo student;

}
