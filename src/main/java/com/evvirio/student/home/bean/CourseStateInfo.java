/*
 * Groups two int fields with a list of ExerciseRecordInfo entries; Lombok generates the accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class CourseStateInfo {
    private int isComplaint;
    private int isEvaluate;
    private List<ExerciseRecordInfo> exerciseRecordList;

}
