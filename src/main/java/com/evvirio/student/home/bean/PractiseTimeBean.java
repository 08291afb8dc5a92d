/*
 * Describes one practice time slot that Gson maps from JSON, where the annotated keys differ from
 * the field names.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Desc   :约练时刻信息空课程
 */
@Data
@NoArgsConstructor
public class PractiseTimeBean {

    @SerializedName("dc_id")
    private long dcId;//唯一id

    @SerializedName("cdc_id")
    private int posId;

    @SerializedName("dc_week")
    private int weekIdenty;//星期几
    @SerializedName("dc_begin_date")
    private String hourText;//时刻
    /**
     * This field has no annotation, so Gson reads the JSON key type as written.
     */
    private int type;
    @SerializedName("show_name")
    private String showName;//课程包名称
    @SerializedName("dc_index_subscript")
    private int houIndex;

    @SerializedName("subscribe_proportion")
    private double scale;//进度

    @SerializedName("people_number")
    private int peopleNumber;//人数
    /**
     * Builds a placeholder slot from week and time indexes; every other field keeps its zero or
     * null default.
     */
    public PractiseTimeBean(int weekDex, int timeDex) {
        this.weekIdenty = weekDex;
        this.houIndex = timeDex;
    }

}
