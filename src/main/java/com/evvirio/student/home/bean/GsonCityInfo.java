/*
 * Wraps a citys list of nested static CityInfo beans, each with four String fields and Lombok
 * accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonCityInfo {
    private List<CityInfo> citys;

    @Data
    public static class CityInfo {
        private String cityId;
        private String cityPic;
        private String cityName;
        private String cityCenter;
    }
}
