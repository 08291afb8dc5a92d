/*
 * Pairs one package with a list of courses, with accessors generated by Lombok.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonPackageStudentInfo {

    private List<CourseInfo> courseList;
    private PackageInfo combo;
}
