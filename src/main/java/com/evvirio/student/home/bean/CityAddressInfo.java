/*
 * A list of drill places for a city, read from JSON, where each entry carries a name, an id, a
 * drill-or-route flag and a select flag. The select flag is the part that list code can toggle to
 * mark a chosen entry.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class CityAddressInfo {

    /**
     * Gson leaves this null when the drillList key is missing, so callers must check it before
     * iterating.
     */
    private List<CityAddress> drillList;

    public void setDrillList(List<CityAddress> drillList) {
        this.drillList = drillList;
    }

    public List<CityAddress> getDrillList() {
        return drillList;
    }

    @Data
    public static class CityAddress {

        /**
         * The drill_name key fills name, which matches AddressInfo's mapping.
         */
        @SerializedName("drill_name")
        private String name;
        private long drill_id;
        private int drill_or_route;
        /**
         * The select flag defaults to false unless the JSON has an isSelect key, and setSelect
         * changes it after parsing.
         */
        private boolean isSelect;

        public void setName(String name) {
            this.name = name;
        }

        public void setDrill_id(long drill_id) {
            this.drill_id = drill_id;
        }

        public void setDrill_or_route(int drill_or_route) {
            this.drill_or_route = drill_or_route;
        }

        /**
         * The accessors are named setSelect and isSelect rather than after the field, which is the
         * form Lombok would generate for a boolean field called isSelect.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getName() {
            return name;
        }

        public long getDrill_id() {
            return drill_id;
        }

        public int getDrill_or_route() {
            return drill_or_route;
        }

        public boolean isSelect() {
            return isSelect;
        }
    }
}
