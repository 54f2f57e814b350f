/*
 * Adds the single callback the glucose presenter makes once a reading has been saved.
 */
package physical.detail.glucose;

import app.ui.base.BaseView;

public interface AddGlucoseView extends BaseView {
    void onGlucoseAdded();
}
