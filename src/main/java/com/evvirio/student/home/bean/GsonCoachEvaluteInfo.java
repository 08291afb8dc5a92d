/*
 * Wraps a list of coach evaluations; Lombok @Data generates its getter, setter, equals, hashCode
 * and toString.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 教练评价实体类
 */

@Data
public class GsonCoachEvaluteInfo {

    private List<CoachEvaluateInfo> evaluateList;

}
