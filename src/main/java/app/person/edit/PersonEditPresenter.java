/*
 * Drives the person edit screen: it fetches the role list and one person's details for the form,
 * and it sends the edited fields to be saved. prepare creates the three repositories and must run
 * before any load or save call. Each call hands its result straight to a matching view method.
 * None of the callbacks overrides onFailure, so errors get only the ApiCallback's own handling.
 */
package app.person.edit;

import app.net.callback.ApiCallback;
import app.common.BaseUseCase;
import app.data.query.GlucoseListUseCase;
import app.data.query.PersonDetailLoader;
import app.data.query.RoleListRequest;

import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.Role;

import java.util.List;

/**
 * 简介：人员编辑
 */
public class PersonEditPresenter extends PersonEditPresenterBase {

    public RoleListRequest roleRepo;
    public PersonDetailLoader personDetailRepo;
    public GlucoseListUseCase personSaveRepo;

    public PersonEditPresenter(PersonEditView view){
        super(view);
    }

    @Override
    public void prepare() {

        // Repositories are created here and not in the constructor, so they stay null until
        // prepare runs.
        roleRepo = new RoleListRequest();
        personDetailRepo = new PersonDetailLoader();
        personSaveRepo = new GlucoseListUseCase();

        tasks.add(roleRepo);
        tasks.add(personDetailRepo);
        tasks.add(personSaveRepo);
    }

    @Override
    public void savePerson(String id, String personName, String idcard, int sex, String phone, String description, int roleId,
                           List<Integer> deptIds,List<String> functionCodes,List<String> filterDeptListIds) {
        // All ten form values go into one params object in parameter order. The save reply string
        // is not read; only the fact of success reaches the view.
        GlucoseListUseCase.GlucoseListParams params = new GlucoseListUseCase.GlucoseListParams(id, personName, idcard, sex, phone, description, roleId, deptIds, functionCodes, filterDeptListIds);
        personSaveRepo.execute(params, new ApiCallback<String>(view) {

            @Override
            public void handleResult(String result) {
                view.showSaveSuccess();
            }
        });

    }

    @Override
    public void loadPerson(String personId) {

        personDetailRepo.execute(new PersonDetailLoader.PersonDetailParams(personId), new ApiCallback<PersonManagerPerson>(view) {

            @Override
            public void handleResult(PersonManagerPerson person) {
                view.showPerson(person);
            }
        });

    }

    @Override
    public void loadRoles() {

        // The role list needs no filter, so it is sent with empty base request params.
        roleRepo.execute(new BaseUseCase.RequestParams(), new ApiCallback<List<Role>>(view) {

            @Override
            public void handleResult(List<Role> result) {
                view.showRoles(result);
            }
        });
    }
}
