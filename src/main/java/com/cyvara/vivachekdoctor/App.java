/*
 * Starts the router and its interceptors, the BLE proxy and crash reporting when the application
 * is created, each after the base class's own onCreate.
 */
package com.cyvara.vivachekdoctor;

import app.base.core.router.navigation.RouteNavigator;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.nova.bleproxy.BleProxy;

public class App extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        RouteNavigator.initRouter();
        RouteNavigator.initInterceptors();
        BleProxy.getInstance().init(this);
        RouteNavigator.init(this);

        //腾讯bugly错误捕捉
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
