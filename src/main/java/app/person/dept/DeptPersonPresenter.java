/*
 * Loads one page of people for a department and hands that page to the view. prepare creates the
 * page loader, so it must run before loadPersonsByDept, because the loader field stays null until
 * then. On failure the callback's inherited handling runs first, and then the view's page-error
 * hook.
 */
package app.person.dept;

import app.net.callback.ApiCallback;
import app.data.query.PersonManagerPageLoader;

import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PersonManagerPerson;

/**
 * 简介：科室人员-数据
 */
public class DeptPersonPresenter extends DeptPersonPresenterBase {

    public PersonManagerPageLoader personRepo;

    public DeptPersonPresenter(DeptPersonView view){
        super(view);
    }

    @Override
    public void prepare() {

        personRepo = new PersonManagerPageLoader();
        tasks.add(personRepo);
    }

    @Override
    public void loadPersonsByDept(String deptId,int pageNo) {

        // The department id and page number travel together in one params object, and the callback
        // is bound to the view.
        personRepo.execute(new PersonManagerPageLoader.PersonManagerPageParams(deptId,pageNo), new ApiCallback<PageResponse<PersonManagerPerson>>(view) {

            @Override
            public void handleResult(PageResponse<PersonManagerPerson> result) {
                // The page is passed through unchanged.
                view.showPersons(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                view.onPageError();
            }
        });

    }
}
