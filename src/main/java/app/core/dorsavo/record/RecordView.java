/*
 * View callback invoked once a record upload returns a result.
 */
package app.core.dorsavo.record;

import app.ui.base.BaseView;

public interface RecordView extends BaseView {
    void onRecordAdded();
}
