/*
 * Screen contract for manual glucose entry; close ends the screen after a successful submit.
 */
package app.glucose.add2;

import app.ui.base.BaseView;

public interface AddGlucoseView extends BaseView {

    void close();

}
