/*
 * Reflection makes ARouter usable where its own startup finds no route tables. init starts
 * ARouter. initRouter hands each generated table class name to LogisticsCenter's private register
 * method. initInterceptors reruns the private afterInit hook of _ARouter. Both reflective helpers
 * turn any lookup or invoke failure into an IllegalStateException, so a missing table class stops
 * startup instead of leaving routing half set up.
 */
package app.base.core.router.navigation;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * 描述: 路由启动。ARouter.init 通过扫描 APK 的 dex 查找路由表;找不到 dex 时(如 Robolectric)
 * 不会加载任何路由,拦截器服务为空,JsonService 也找不到。这里按类名登记编译期生成的路由表
 * (与 ARouter 自动登记插件的做法相同),再重建拦截器服务。
 */
public class RouteNavigator {

    /**
     * Prefix shared by the generated table class names; each entry below appends a table kind,
     * then "$$" and the module name.
     */
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    /** 本模块(app)和 arouter-api 自带的路由表、服务表 */
    private static final String[] ROUTE_TABLES = {
            ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi",
            ROUTES + "Root$$app", ROUTES + "Providers$$app"};

    /** 登记路由表(LogisticsCenter.register 为私有方法,只能反射调用) */
    public static void initRouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // register is static, so the target is null; tables are registered in array order,
                // the arouter-api tables before the app tables.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables", e);
        }
    }

    /** 重建拦截器服务:ARouter.init 时路由表还未登记,拦截器服务为空,导航会失败 */
    public static void initInterceptors() {
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("ARouter interceptor service", e);
        }
    }

    /** 初始化ARouter,已在 BaseApplication 中初始化时不重复 */
    public static void init(Application application) {
        ARouter.init(application);
    }
}
