package com.evvirio.student.home.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Desc   :课程包详情界面课程包详情
 */
@Data
public class PackageInfo implements Serializable {
    private String cover_pic;//封面,
    private String combo_name;//标题,
    private double price;//原价,
    private long combo_id;//课程包ID
    private String labels;//标签集合,

}
