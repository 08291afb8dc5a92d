/*
 * A short reference to a drill place, holding its name, id and drill-or-route flag; being
 * Serializable, it can be stored with Java serialization.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class AddressInfo implements Serializable {

    /**
     * The JSON key drill_name fills this field, so the accessors are named getName and setName.
     */
    @SerializedName("drill_name")
    private String name;
    /**
     * drill_id is a long here, while AddressDetailInfo holds it as an int.
     */
    private long drill_id;
    private int drill_or_route;

    public void setName(String name) {
        this.name = name;
    }

    public void setDrill_id(long drill_id) {
        this.drill_id = drill_id;
    }

    public void setDrill_or_route(int drill_or_route) {
        this.drill_or_route = drill_or_route;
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
}
