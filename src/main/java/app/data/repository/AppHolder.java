/*
 * Keeps one static Application reference that stays null until init assigns it.
 */
package app.data.repository;

import android.app.Application;

/**
 * 保存 Application 实例，供没有上下文参数的代码使用。
 */
public class AppHolder {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
