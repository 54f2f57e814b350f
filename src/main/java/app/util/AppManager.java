/*
 * Keeps a stack of activities that callers push and remove themselves. It uses that stack to find
 * the top activity, to finish all activities or those of one class, and to exit the app. The stack
 * and the lazily created instance are static, so every AppManager shares one stack.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    public static Stack<Activity> activityStack = new Stack<>();

    public static AppManager instance = null;

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty, so call it only after at least
        // one push.
        return activityStack.lastElement();
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // 遍历副本，避免遍历时堆栈被修改
        Stack<Activity> copy = new Stack<>();
        copy.addAll(activityStack);
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop drops every entry even if an activity's own callbacks never call
        // removeActivity.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        finishAllActivities();
        ActivityManager activityMgr = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(context.getPackageName());
    }

    /**
     * 删除目标activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        Stack<Activity> reserve = new Stack<Activity>();
        for (Activity activity : activityStack) {
            // The class must match exactly, so subclasses of cls are not finished; activities
            // already finishing are not collected and stay on the stack.
            if (activity != null && activity.getClass() == cls) {
                if (!activity.isFinishing()) {
                    reserve.add(activity);
                    activity.finish();
                }
            }
        }
        // Entries are removed after the loop because removing them during the for-each over
        // activityStack would throw ConcurrentModificationException.
        activityStack.removeAll(reserve);
    }


}
