/*
 * View contract for glucose test entry, adding a save-success callback.
 */
package physical.glucosetest;

import app.ui.base.BaseView;

public interface GlucoseTestView extends BaseView {
    void onSaveSuccess();
}
