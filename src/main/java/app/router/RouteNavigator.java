/*
 * Wraps ARouter behind one eagerly created instance, so callers build route postcards, inject
 * annotated fields and look up services through a single object.
 */
package app.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 描述: 路由导航,页面跳转、参数注入和服务查找都交给ARouter
 */
public class RouteNavigator {

    private static final RouteNavigator INSTANCE = new RouteNavigator();

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public <T> T getService(Class<? extends T> service) {
        // The service class goes to ARouter navigation and the result is returned as the caller's
        // type T.
        return ARouter.getInstance().navigation(service);
    }
}
