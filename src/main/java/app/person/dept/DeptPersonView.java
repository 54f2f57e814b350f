package app.person.dept;

import app.ui.base.BaseView;

import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PersonManagerPerson;

/**
 * 简介：科室人员
 */

public interface DeptPersonView extends BaseView {

    /**
     * Receives one page per loadPersonsByDept call, as the request returned it.
     */
    void showPersons(PageResponse<PersonManagerPerson> pageRsp);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
