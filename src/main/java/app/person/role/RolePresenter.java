/*
 * Loads the role list and saves a role for the role screen, and passes each successful result
 * straight to the view. prepare creates both repositories and must run before saveRole or
 * loadRoles. Neither callback overrides onFailure, so errors get the ApiCallback's default
 * handling.
 */
package app.person.role;

import app.net.callback.ApiCallback;
import app.common.BaseUseCase;
import app.data.query.ExamReportQuery;
import app.data.query.RoleListRequest;

import com.cyvara.network.dto.Role;

import java.util.List;

public class RolePresenter extends RolePresenterBase {

    public ExamReportQuery roleSaveRepo;
    public RoleListRequest roleRepo;

    public RolePresenter(RoleView view) {
        super(view);
    }

    @Override
    public void prepare() {
        roleSaveRepo = new ExamReportQuery();
        roleRepo = new RoleListRequest();

        tasks.add(roleSaveRepo);
        tasks.add(roleRepo);
    }

    @Override
    public void saveRole(String id, String roleName, int roleCategory, String roleCode, String description, int dataScope, List<Integer> deptIds, List<String> functions,List<String> menuPermissions) {
        // The nine role fields go into one request object in the same order as the parameters. The
        // returned string is ignored, and only success is shown.
        roleSaveRepo.execute(new ExamReportQuery.ExamReportRequest(id,roleName, roleCategory, roleCode, description, dataScope, deptIds, functions, menuPermissions), new ApiCallback<String>(view) {

            @Override
            public void handleResult(String result) {
                view.showSaveSuccess();
            }
        });
    }

    @Override
    public void loadRoles() {

        roleRepo.execute(new BaseUseCase.RequestParams(), new ApiCallback<List<Role>>(view) {

            @Override
            public void handleResult(List<Role> result) {
                view.showRoles(result);
            }
        });

    }

}
