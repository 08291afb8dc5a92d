/*
 * Pairs one ComplainInfo with one CourseInfo, each exposed through Lombok-generated accessors.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

@Data
public class GsonComplainDetail {
    private ComplainInfo complaint;
    private CourseInfo course;
}
