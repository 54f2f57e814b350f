/*
 * View callback for the target screen; onSaveSuccess signals a completed save.
 */
package app.dorsavo.target;

import app.ui.base.BaseView;

public interface TargetView extends BaseView {

    void onSaveSuccess();
}
