/*
 * Abstract role screen contract: subclasses load all roles and save one role with its category,
 * code, data scope, department ids, functions and menu permissions.
 */
package app.person.role;

import app.base.BasePresenter;

import java.util.List;

public abstract class RolePresenterBase extends BasePresenter<RoleView> {

    public RolePresenterBase(RoleView view) {
        super(view);
    }

    public abstract void loadRoles();

    public abstract void saveRole(String id, String roleName, int roleCategory, String roleCode, String description, int dataScope, List<Integer> deptIds, List<String> functionCodes,List<String> menuPermissions);
}
