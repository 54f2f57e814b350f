package app.belravan.measure;

import app.base.BasePresenter;

/**
 * Requests measurement tasks. Each load method has a matching show method in MeasureTaskView that
 * receives its result.
 */
public abstract class MeasureTaskPresenter extends BasePresenter<MeasureTaskView> {
    public MeasureTaskPresenter(MeasureTaskView view) {
        super(view);
    }

    /**
     * 加载护士站测量任务列表
     *
     * @param iptNo      住院号
     * @param arg        测量状态标记
     * @param startTime  开始时间
     * @param endTime    结束时间
     */
    public abstract void loadTasksByType(String iptNo,int arg,String startTime,String endTime);

    /**
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param flag 测量状态标记
     * @param content 搜索关键字
     */
    public abstract void loadTasksByPeriod(String startTime,String endTime,int flag,String content);

    /**
     * 加载科室信息
     */
    public abstract void loadBelravanTypes();

    /** 按关键字、科室、患者类型和时段加载任务（即 loadTasksByPeriod） */
    public void loadTasks(String keyword, String deptId, int type, String timeType) {
        loadTasksByPeriod(keyword, deptId, type, timeType);
    }

    /** 按扫码结果加载任务（即 loadTasksByType） */
    public void loadTasksByCode(String deptId, int type, String timeType, String code) {
        loadTasksByType(deptId, type, timeType, code);
    }

    /** 即 loadBelravanTypes */
    public void loadPatientType() {
        loadBelravanTypes();
    }
}
