/*
 * Declares the glucose-record operations: deleting a record by id, saving a manually entered or
 * device-read record, and submitting a result for upload. The two save methods take the same
 * twelve arguments, and implementations decide how they differ.
 */
package app.measure.input;

import app.base.BasePresenter;

public abstract class GlucoseRecordPresenter extends BasePresenter<GlucoseRecordView> {
    public abstract void deleteGlucoseRecord(int id);

    public abstract void saveDeviceGlucoseRecord(int userId, String username, float glucoseValue, String glucoseTime, String analysisTime, int type, String remark, String remark2, String deviceSN, String measureMethod, String aftermeal, int aftermealIndex);

    public abstract void saveGlucoseRecord(int userId, String username, float glucoseValue, String glucoseTime, String analysisTime, int type, String remark, String remark2, String deviceSN, String measureMethod, String aftermeal, int aftermealIndex);

    public abstract void submitGlucoseResult(int glucoseId, String deviceSN, int type, String glucoseTime, String analysisTime);

    public GlucoseRecordPresenter(GlucoseRecordView View) {
        super(View);
    }
}
