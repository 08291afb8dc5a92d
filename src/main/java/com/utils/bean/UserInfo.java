/*
 * Gson model for a user response holding one student. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for both classes. @SerializedName maps the server's JSON keys onto
 * shorter field names.
 */
package com.utils.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserInfo {
    private StudentBean student;

    @Data
    public static class StudentBean {
        @SerializedName("studentName")
        private String name;
        @SerializedName("studentFacePic")
        private String facePic;
        @SerializedName("studentHeadPic")
        private String headPic;
        @SerializedName("studentSex")
        private int gender;
        @SerializedName("studentMobile")
        private String mobile;
        @SerializedName("studentType")
        private int type;
        @SerializedName("selfhoodRecommend")
        private int selfhoodRecommend;
        /**
         * Carries no annotation, so Gson reads it from the JSON key "studentId".
         */
        private int studentId;
    }

    public StudentBean getStudent() {
        return student;
    }
}
