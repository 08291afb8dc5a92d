/*
 * Combines one fleet with its lists of teachers and combos, using Lombok accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 车队
 */

@Data
public class GsonFleetInfo {

    private FleetInfo fleet;
    private List<TeacherInfo> teacherList;
    private List<ComboInfo> comboList;
}
