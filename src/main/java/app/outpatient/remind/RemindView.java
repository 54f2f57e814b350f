/*
 * Callback that the reminder presenter calls once a save succeeds.
 */
package app.outpatient.remind;

import app.ui.base.BaseView;

public interface RemindView extends BaseView {
    void onSaveSuccess();
}
