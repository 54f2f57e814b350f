/*
 * Declares the one record-loading action that implementations run for an InterimRecordView.
 */
package app.belravan.interim;

import app.base.BasePresenter;

public abstract class InterimRecordPresenter extends BasePresenter<InterimRecordView> {
    public InterimRecordPresenter(InterimRecordView view) {
        super(view);
    }

    /**
     * 加载记录
     */
    public abstract void loadRecords();
}
