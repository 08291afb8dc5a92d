/*
 * Pairs an integer student type with a list of ComboInfo entries.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * Desc   :根据等级获取推荐的课程包返回的实体类
 */
@Data
public class RcdComboInfo {
    private int studentType;
    private List<ComboInfo> comboList;

}
