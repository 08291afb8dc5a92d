/*
 * Data holder for a subsidy combo's pricing, supplement-price setting and valid days; Lombok @Data
 * generates its accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class GsonSubsidyInfo {
    private int comboId;
    private int isNeedSupplementPrice;
    private double supplementPrice;
    private int sponsorSubsidyValidDay;
    private String combo_name;
    private String cover_pic;

}
