/*
 * Holds a list of packages alongside the integer isNext, with Lombok accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 套餐列表
 */

@Data
public class GsonPackageInfo {
    private List<PackageInfo> comboList;
    private int isNext;
}
