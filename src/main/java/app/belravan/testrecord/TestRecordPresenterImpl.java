/*
 * Saves one manually entered measurement by sending all eight fields to a MeasureRecordUploader,
 * then calls onRecordSaved on success. saveTestRecord in the parent forwards here as well.
 */
package app.belravan.testrecord;

import app.net.callback.ApiCallback;
import app.data.query.MeasureRecordUploader;

public class TestRecordPresenterImpl extends TestRecordPresenter {

    public MeasureRecordUploader testRecordRepo;

    public TestRecordPresenterImpl(TestRecordView view) {
        super(view);
    }

    @Override
    public void saveRecord(String patientId, int measureType, float glucose, int timeType, String date, String time, String pt, String remark) {
        // The arguments keep the order of saveRecord's parameters.
        testRecordRepo.execute(
                new MeasureRecordUploader.MeasureRecordParams(patientId, measureType, glucose, timeType, date, time, pt, remark),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String s) {
                        view.onRecordSaved();
                    }
                });
    }

    @Override
    public void prepare() {
        // Only creates the uploader; no entry is added to tasks.
        testRecordRepo = new MeasureRecordUploader();
    }


}
