/*
 * Car record read from JSON, holding a licence place, a type code, a model, pictures and an id. It
 * is Serializable so that Java serialization can store it.
 */
package com.evvirio.student.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CarInfo implements Serializable {

    private String license_place;
    private int type;
    private String model;
    /**
     * The pictures are held in one String, with no splitting done here.
     */
    private String pics;
    /**
     * car_id is an int, while the drill ids in AddressInfo and CityAddressInfo are longs.
     */
    private int car_id;

    public void setLicense_place(String license_place) {
        this.license_place = license_place;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getLicense_place() {
        return license_place;
    }

    public int getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public String getPics() {
        return pics;
    }

    public int getCar_id() {
        return car_id;
    }
}
