/*
 * Initializes app-wide services once per process, before any activity is created: the router, with
 * logging and debug switched on before its init, analytics and social-platform credentials, and
 * the push SDK. It then sets up the preference and HTTP helpers that activities such as
 * MainActivity read from.
 */
package com.evvirio.student;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.utils.SPUtils;
import com.utils.http.NovateUtil;

import unnamed.AppInitializer;
import unnamed.RouteNavigator;

public class QingLiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RouteNavigator.openLog();
        RouteNavigator.openDebug();
        RouteNavigator.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JPushInterface.init(this);
        SPUtils.init(this);
        NovateUtil.init(this);
        AppInitializer.init(this);
    }
}
