/*
 * Pairs a course status with its course; Lombok generates accessors and equality over both fields.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * 课程状态description
 */

@Data
public class GsonCourseState {

    private CourseStateInfo courseStatus;
    private CourseInfo course;

}
