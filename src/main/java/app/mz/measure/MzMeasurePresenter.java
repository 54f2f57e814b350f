package app.mz.measure;

import app.base.BasePresenter;

/**
 * Presenter contract for paged measurement records of one day, filtered by condition.
 */
public abstract class MzMeasurePresenter extends BasePresenter<MzMeasureView> {

    public MzMeasurePresenter(MzMeasureView view) {
        super(view);
    }

    /**
     * 查询检测记录
     *
     * @param date      检测日期
     * @param pageNum   页数
     * @param condition 条件
     */
    public abstract void loadMeasures(String date, int pageNum, String condition);

    /**
     * 检测概况页面的调用名，同 loadMeasures
     */
    public void getMeasures(String date, int pageNum, String condition) {
        loadMeasures(date, pageNum, condition);
    }
}
