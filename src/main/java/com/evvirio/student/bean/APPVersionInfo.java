/*
 * Lombok @Data bean holding app version fields: version number, name, content and a link as
 * strings, two flags kept as strings, an int type and an int vs_LoginAgain that starts at 0.
 */
package com.evvirio.student.bean;

import lombok.Data;

@Data
public class APPVersionInfo {
    private String vs_versionNo;         // 版本号
    private String vs_versionName;       // 版本名称
    private String vs_versionContent;    // 版本内容
    private String vs_url;       // 更新链接
    private String vs_isForce;
    private String vs_isTips;
    private int vs_type;
    private int vs_LoginAgain = 0;
}
