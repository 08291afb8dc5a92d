/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that can't be had
 * here: the platform keys are accepted.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
