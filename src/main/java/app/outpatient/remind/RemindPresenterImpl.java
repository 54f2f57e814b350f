/*
 * Presenter that saves a patient's reminder time slots and range through a ListFilterQuery.
 * prepare creates the query and registers it in tasks, and saveRemind calls repository, so prepare
 * must run first. On success the view is cast to RemindView and told through onSaveSuccess.
 */
package app.outpatient.remind;

import app.data.query.ListFilterQuery;
import app.net.callback.ApiCallback;

import java.util.List;

public class RemindPresenterImpl extends RemindPresenter {
    public ListFilterQuery repository;

    public RemindPresenterImpl(RemindView view) {
        super(view);
    }

    /**
     * 保存提醒数据
     * @param outUserId  用户id
     * @param times  提醒时段
     * @param startTime  开始时间
     * @param endTime  结束时间
     */
    @Override
    public void saveRemind(String outUserId, List<String> times, String startTime, String endTime) {
        repository.execute(new ListFilterQuery.ListFilterRequest(outUserId, times,startTime,endTime), new ApiCallback<String>(view) {
            /**
             * 保存成功逻辑
             */
            @Override
            public void handleResult(String s) {
                ((RemindView) (view)).onSaveSuccess();
            }
        });
    }

    /**
     * 准备工作
     */
    @Override
    public void prepare() {
        repository = new ListFilterQuery();
        tasks.add(repository);
    }
}
