/*
 * Lombok @Data wrapper holding one APPVersionInfo under the field version.
 */
package com.evvirio.student.bean;

import lombok.Data;

@Data
public class GsonVersionInfo {
    private APPVersionInfo version;  // 版本信息
}
