/*
 * Declares the detail presenter contract: load one patient's detail and the permission list for
 * the detail screen, both reported to a DetailView.
 */
package physical.detail;

import app.base.BasePresenter;

public abstract class DetailPresenter extends BasePresenter<DetailView> {

    public DetailPresenter(DetailView view) {
        super(view);
    }

    abstract public void loadDetail(String inPatientId);

    abstract public void loadPermissions();
}
