/*
 * Lombok @Data bean describing one fleet: id, name, picture, a double score and content text.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class FleetInfo {
    private long fleet_id;
    private String fleet_name;
    private String head_pic;
    private double fleet_score;
    private String content;
}
