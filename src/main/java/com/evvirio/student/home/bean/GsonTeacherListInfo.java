/*
 * Data holder wrapping a list of TeacherInfo entries, with accessors generated by Lombok @Data.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonTeacherListInfo {

    private List<TeacherInfo> teacherList;

}
