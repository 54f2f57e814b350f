/*
 * View side of person editing: it receives one person's details, the role list, and notice that a
 * save succeeded.
 */
package app.person.edit;

import app.ui.base.BaseView;

import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.Role;

import java.util.List;

/**
 * 简介：人员编辑
 */

public interface PersonEditView extends BaseView {

    void showPerson(PersonManagerPerson person);
    void showRoles(List<Role> result);
    void showSaveSuccess();

}
