/*
 * Wraps a list of PushMsgInfo entries, which stays null until it is assigned.
 */
package com.evvirio.student.my.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonPushMsgInfo {
    private List<PushMsgInfo> messageList;
}
