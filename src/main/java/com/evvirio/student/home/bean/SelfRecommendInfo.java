/*
 * Carries one integer recommendation value, with accessors generated by Lombok.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class SelfRecommendInfo {
    private int selfhoodRecommend;
}
