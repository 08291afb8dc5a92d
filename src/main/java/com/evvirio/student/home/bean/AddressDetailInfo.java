/*
 * Drill location detail as read from JSON: a wrapper that holds one drill object. The drill
 * carries an id, a name, a picture, a drill-or-route flag, coordinates kept as strings, and an
 * address split into province, city, area and street text. Lombok's @Data fills in equals,
 * hashCode and toString, while the getters and setters are written out by hand.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok skips any accessor that already exists, so the hand-written getDrill and setDrill are the
 * ones in use.
 */
@Data
public class AddressDetailInfo {

    /**
     * Gson leaves this null when the JSON has no drill key, so callers check it before reading the
     * nested fields.
     */
    private DrillBean drill;

    public void setDrill(DrillBean drill) {
        this.drill = drill;
    }

    public DrillBean getDrill() {
        return drill;
    }

    /**
     * A static nested class can be built by Gson without an outer AddressDetailInfo instance.
     */
    @Data
    public static class DrillBean {

        private int drill_id;
        private String drill_name;
        private String show_pic;
        /**
         * Kept as the raw int from the JSON; this class gives the values no names.
         */
        private int drill_or_route;
        /**
         * Longitude and latitude are strings, so callers must parse them before doing any map
         * arithmetic.
         */
        private String longitude;
        private String latitude;
        /**
         * These three annotations map snake_case JSON keys onto camelCase fields, and every other
         * field is read from a key that has its own name.
         */
        @SerializedName("province_name")
        private String provinceName;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("area_name")
        private String areaName;
        private String address;

        /**
         * Lombok generates no setter where one is already written, so these explicit methods
         * define the behaviour.
         */
        public void setDrill_id(int drill_id) {
            this.drill_id = drill_id;
        }

        public void setDrill_name(String drill_name) {
            this.drill_name = drill_name;
        }

        public void setShow_pic(String show_pic) {
            this.show_pic = show_pic;
        }

        public void setDrill_or_route(int drill_or_route) {
            this.drill_or_route = drill_or_route;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getDrill_id() {
            return drill_id;
        }

        public String getDrill_name() {
            return drill_name;
        }

        public String getShow_pic() {
            return show_pic;
        }

        public int getDrill_or_route() {
            return drill_or_route;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }
    }
}
