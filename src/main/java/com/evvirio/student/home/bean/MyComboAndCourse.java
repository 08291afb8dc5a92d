/*
 * Pairs one ComboBean with a list of CourseInfo; Lombok @Data generates accessors for the outer
 * and nested classes alike.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class MyComboAndCourse {

    private ComboBean combo;
    private List<CourseInfo> courseList;

    @Data
    public static class ComboBean {

        /**
         * Snake_case names carry straight into the Lombok accessors, e.g. getCombo_id().
         */
        private int combo_id;
        private String combo_name;
        private String cover_pic;
        private String title;
        private int price;                  //现价
        private int before_price;           //原价
        private String discounts_content;
    }
}
