/*
 * A presenter over a plain BaseView whose prepare step does nothing, adding no behaviour to
 * BasePresenter.
 */
package app.ui.base;

import app.base.BasePresenter;

public class ViewPresenter extends BasePresenter<BaseView> {
    public ViewPresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void prepare() {

    }
}
