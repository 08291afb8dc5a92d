/*
 * Banner entry read from JSON, with an id, an image path, type and squeeze ints, a combo id, a
 * jump address, a title, a background picture and a colour value. It has no SerializedName
 * annotations, so each field is read from the JSON key that has the same name.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * Lombok adds equals, hashCode and toString; the accessors below are written by hand, so Lombok
 * does not generate its own.
 */
@Data
public class BanderInfo {

    private int banner_id;
    private String banner_path;
    /**
     * Both banner_squeeze and banner_type are kept as raw ints with no named values here.
     */
    private int banner_squeeze;
    private int banner_type;
    /**
     * The combo id is a long, wider than the int banner id.
     */
    private long combo_id;
    private String banner_jump_addr;
    private String banner_title;
    private String banner_background_pic;
    /**
     * The colour is kept as text, so callers must parse it before they can apply it to a view.
     */
    private String banner_colour_number;

    /**
     * Each setter only stores its value, with no checks, and the field keeps whatever the JSON
     * held.
     */
    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public void setBanner_path(String banner_path) {
        this.banner_path = banner_path;
    }

    public void setBanner_squeeze(int banner_squeeze) {
        this.banner_squeeze = banner_squeeze;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }

    public void setCombo_id(long combo_id) {
        this.combo_id = combo_id;
    }

    public void setBanner_jump_addr(String banner_jump_addr) {
        this.banner_jump_addr = banner_jump_addr;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public void setBanner_background_pic(String banner_background_pic) {
        this.banner_background_pic = banner_background_pic;
    }

    public void setBanner_colour_number(String banner_colour_number) {
        this.banner_colour_number = banner_colour_number;
    }

    public int getBanner_id() {
        return banner_id;
    }

    public String getBanner_path() {
        return banner_path;
    }

    public int getBanner_squeeze() {
        return banner_squeeze;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public long getCombo_id() {
        return combo_id;
    }

    public String getBanner_jump_addr() {
        return banner_jump_addr;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_background_pic() {
        return banner_background_pic;
    }

    public String getBanner_colour_number() {
        return banner_colour_number;
    }
}
