/*
 * Notified once a measurement record has been saved.
 */
package app.belravan.testrecord;

import app.ui.base.BaseView;

public interface TestRecordView extends BaseView {
    /**
     * 记录保存成功
     */
    void onRecordSaved();
}
