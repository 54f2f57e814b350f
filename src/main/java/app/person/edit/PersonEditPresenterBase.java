/*
 * Abstract contract for the add and edit person screen: subclasses load a person by id, load the
 * roles to choose from, and save the person's fields with department ids, function codes and
 * filtered department ids.
 */
package app.person.edit;

import app.base.BasePresenter;

import java.util.List;

/**
 * 简介：添加编辑人员
 */

public abstract class PersonEditPresenterBase extends BasePresenter<PersonEditView> {

    public PersonEditPresenterBase(PersonEditView view){
        super(view);
    }

    public abstract void loadPerson(String guid);
    public abstract void loadRoles();

    public abstract void savePerson(String id, String personName, String idcard, int sex, String phone, String description, int roleId,
                                    List<Integer> deptIds,List<String> functionCodes,List<String> filterDeptListIds);
}
