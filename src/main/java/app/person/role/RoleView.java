/*
 * Receives the role list and notice that a role was saved.
 */
package app.person.role;

import app.ui.base.BaseView;

import com.cyvara.network.dto.Role;

import java.util.List;

public interface RoleView extends BaseView {

    void showRoles(List<Role> list);
    void showSaveSuccess();

}
