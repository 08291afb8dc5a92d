/*
 * Wraps a list of courses, with accessors and equality generated by Lombok.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 课程列表
 */

@Data
public class GsonCourseListInfo {

    private List<CourseInfo> courseList;
}
