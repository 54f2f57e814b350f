/*
 * Declares the presenter contract for adding a measurement record: subclasses are bound to a
 * RecordView and must send all thirteen record fields in one call.
 */
package app.core.dorsavo.record;

import app.base.BasePresenter;

public abstract class AddRecordPresenter extends BasePresenter<RecordView> {
    public AddRecordPresenter(RecordView view) {
        super(view);
    }
    public abstract void addRecord(
            String outUserId, String taskTime, int taskType,
            String remark, String breakfast, String lunch, String dinner,
            float bloodSugar, float consume, float fastingBs, float afterwardBs,
            String score, String levelScore);
}
