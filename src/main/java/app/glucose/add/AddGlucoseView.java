/*
 * Callback the presenter calls once a glucose record has been saved.
 */
package app.glucose.add;

import app.ui.base.BaseView;

public interface AddGlucoseView extends BaseView {

    void onGlucoseSaved();
}
