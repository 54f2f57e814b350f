/*
 * Callbacks for completed delete, save and upload requests; the upload callback receives the
 * submitted glucose time.
 */
package app.measure.input;

import app.ui.base.BaseView;

public interface GlucoseRecordView extends BaseView {
    void onDeleteSuccess();

    void onGlucoseSaved();

    void onUploadSuccess(String glucoseTime);
}
