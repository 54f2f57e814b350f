package app.belravan.measure;

import app.ui.base.BaseView;

import com.cyvara.network.dto.MeasureTask;

import java.util.List;

/**
 * Receives the results of MeasureTaskPresenter. showBelravanTypes also receives the fallback pair (0,
 * 1) when that lookup fails.
 */
public interface MeasureTaskView extends BaseView {
    /**
     * 展示护士站测量 任务列表
     *
     * @param list 任务列表
     */
    default void showTasksByType(List<MeasureTask> list) { onTasksLoaded(list); }

    /**
     * 展示科室测量 任务列表
     *
     * @param list 任务列表
     */
    default void showTasksByPeriod(List<MeasureTask> list) { showTasks(list); }


    /**
     * 显示科室信息
     *
     * @param type     科室类型
     * @param showType 显示类型
     */
    default void showBelravanTypes(int type, int showType) { showPatientType(type, showType); }

    /** 扫码结果：只有一个任务时直接打开 */
    void onTasksLoaded(List<MeasureTask> list);

    void showTasks(List<MeasureTask> list);

    void showPatientType(int type, int showType);
}
