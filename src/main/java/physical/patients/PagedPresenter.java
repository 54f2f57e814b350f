/*
 * Contract for loading one page of patients, given a page number and a filter condition, with
 * results reported to a PagedView.
 */
package physical.patients;

import app.base.BasePresenter;

public abstract class PagedPresenter extends BasePresenter<PagedView> {
    public PagedPresenter(PagedView view) {
        super(view);
    }

    abstract public void loadPage(int pageNo, String condition);
}
