/*
 * Wraps a list of ComplainInfo entries, which stays null until it is set.
 */
package com.evvirio.student.my.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonComplainList {
    private List<ComplainInfo> complaintList;
}
