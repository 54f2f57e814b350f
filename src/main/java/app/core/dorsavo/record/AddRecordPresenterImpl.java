/*
 * Implements record adding by wrapping the form values in upload params and running them through a
 * MeasureTaskUploader, then telling the view once a result arrives. prepare creates the uploader
 * and registers it in the inherited tasks list, so it must run before addRecord.
 */
package app.core.dorsavo.record;

import app.net.callback.ApiCallback;
import app.data.query.MeasureTaskUploader;

public class AddRecordPresenterImpl extends AddRecordPresenter {
    public MeasureTaskUploader recordApi;

    public AddRecordPresenterImpl(RecordView view) {
        super(view);
    }

    @Override
    public void prepare() {
        recordApi = new MeasureTaskUploader();
        tasks.add(recordApi);
    }

    @Override
    public void addRecord(String outUserId, String taskTime, int taskType,
                          String remark, String breakfast, String lunch, String dinner,
                          float bloodSugar, float consume, float fastingBs, float afterwardBs,
                          String score, String levelScore) {
        // recordApi is null until prepare runs, so calling this earlier throws a
        // NullPointerException. Only handleResult reports back to the view, and it ignores the
        // returned string.
        recordApi.execute(
                new MeasureTaskUploader.MeasureTaskUploadParams(
                        outUserId, taskTime, taskType,
                        remark, breakfast, lunch, dinner,
                        bloodSugar, consume, afterwardBs, fastingBs,
                        score, levelScore
                ),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onRecordAdded();
                    }
                }
        );
    }
}
