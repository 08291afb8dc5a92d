/*
 * Describes one push message; service_id and is_read are plain ints that stay 0 unless set.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

@Data
public class PushMsgInfo {
    private String type;
    private String title;
    private String content;
    private int service_id;
    private int is_read;
}
