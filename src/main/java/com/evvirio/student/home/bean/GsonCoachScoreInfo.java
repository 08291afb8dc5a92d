/*
 * Holds one CoachScoreInfo; Lombok derives accessor names from the underscored field name exactly
 * as written.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * 教练评分
 */

@Data
public class GsonCoachScoreInfo {

    private CoachScoreInfo score_and_evaluate;

}
