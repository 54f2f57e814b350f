/*
 * Form for creating a person: account, name, gender, birthday, department, person type, roles, and
 * two optional multi-select lists of departments and people. initData wires each field's picker or
 * dialog, then requests departments, persons and roles; the show callbacks store these lists,
 * which the pickers and the save handler read later. Pickers write the choice straight into their
 * TextViews, and the save handler reads those texts back, maps department and type names to ids,
 * checks required fields in order and passes everything to presenter.saveRole. showSaveSuccess
 * posts event code 10 and closes the screen.
 */
package com.cyvara.personmanager.add_person;

import app.event2.RxBus;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;
import app.permission.DateUtils;
import app.net.NullUtils;
import app.person.role.RolePresenter;
import app.person.role.RolePresenterBase;
import app.person.role.RoleView;
import app.person.select.DeptSelectDialog;
import app.person.select.PersonSelectDialog;
import app.person.select.RoleSelectDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.view.GenderSwitch;
import com.cyvara.db.po.PoDept;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.Role;
import com.cyvara.personmanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/person/add")
public class AddPersonActivity extends BaseActivity<RolePresenterBase> implements RoleView {

    public AppCompatEditText accountEdit;
    public AppCompatEditText nameEdit;
    public GenderSwitch genderSwitch;
    public FrameLayout birthdayLayout;
    public AppCompatTextView birthdayText;
    public FrameLayout deptLayout;
    public AppCompatTextView deptText;
    public FrameLayout personTypeLayout;
    public AppCompatTextView personTypeText;
    public LinearLayoutCompat roleLayout;
    public AppCompatTextView roleText;
    public LinearLayoutCompat dataPermissionLayout;
    public AppCompatTextView dataPermissionText;
    public LinearLayoutCompat outDataPermissionLayout;
    public AppCompatTextView outPermissionText;
    public AppCompatButton saveButton;
    /**
     * Roles confirmed in the role dialog; refilled on each confirm, and their ids are sent on
     * save.
     */
    public List<Role> selectedRoles;
    /**
     * Null until showRoles; while null or empty, tapping the role row requests roles again instead
     * of opening the dialog.
     */
    public List<Role> roleList;
    /**
     * Last department list from showDepts; the save handler finds the chosen department's id here
     * by name.
     */
    public List<PoDept> deptList;
    /**
     * Departments picked for data permission; only their ids are sent.
     */
    public List<PoDept> selectedDepts;
    /**
     * Null until showPersons; while empty, tapping the outside-permission row only re-requests
     * persons.
     */
    public List<Person> personList;
    /**
     * People picked for outside permission; only their ids are sent.
     */
    public List<Person> selectedPersons;
    /**
     * Names copied from deptList in showDepts; while empty, both department rows show a toast and
     * reload instead of opening.
     */
    public ArrayList<String> deptNames;
    /**
     * Names from the personType array; a name's position plus one is the type code sent on save.
     */
    public ArrayList<String> personTypes;

    @Override
    public int getLayoutId() {
        return R.layout.person_activity_add;
    }

    @Override
    public RolePresenterBase createPresenter() {
        return new RolePresenter(this);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        initTitleBar(mRootView);
        setTitleText(getString(R.string.addPerson));
        // These lists are created before initData wires its listeners, so the listeners can clear
        // and fill them without null checks. roleList, deptList and personList stay null until
        // their callbacks run.
        selectedRoles = new ArrayList<>();
        selectedDepts = new ArrayList<>();
        String[] types = getResources().getStringArray(R.array.personType);
        deptNames = new ArrayList<>();
        personTypes = new ArrayList<>();
        selectedPersons = new ArrayList<>();
        personTypes.addAll(Arrays.asList(types));

        accountEdit = mRootView.findViewById(R.id.etAccount);
        nameEdit = mRootView.findViewById(R.id.etName);
        genderSwitch = mRootView.findViewById(R.id.genderSwitch);
        birthdayLayout = mRootView.findViewById(R.id.flBirthday);
        birthdayText = mRootView.findViewById(R.id.tvBirthday);
        deptLayout = mRootView.findViewById(R.id.flDept);
        deptText = mRootView.findViewById(R.id.tvDept);
        personTypeLayout = mRootView.findViewById(R.id.flPersonType);
        personTypeText = mRootView.findViewById(R.id.tvPersonType);
        roleLayout = mRootView.findViewById(R.id.llRole);
        roleText = mRootView.findViewById(R.id.tvRole);
        dataPermissionLayout = mRootView.findViewById(R.id.llDataPermission);
        dataPermissionText = mRootView.findViewById(R.id.tvPermission);
        outDataPermissionLayout = mRootView.findViewById(R.id.llOutDataPermission);
        outPermissionText = mRootView.findViewById(R.id.tvOutPermission);
        saveButton = mRootView.findViewById(R.id.btnSave);

        // Starts the form on the first type, so the person type defaults to code 1.
        personTypeText.setText(personTypes.get(0));
    }

    @Override
    public void initData() {
        accountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Puts the caret at the end of any text already in the name field before
                    // moving focus there. Returning true consumes every editor action, not only
                    // NEXT.
                    nameEdit.setSelection(nameEdit.getText().toString().length());
                    nameEdit.requestFocus();
                }
                return true;
            }
        });

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(AddPersonActivity.this);
                }
                return true;
            }
        });

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        // The picker value is parsed as yyyy-MM-dd. A date after now, such as next
                        // year's, shows a toast and leaves the old birthday text unchanged.
                        long dateTime = DateUtils.parseToMillis(value, "yyyy-MM-dd");
                        if (dateTime > System.currentTimeMillis()) {
                            showToast("不能大于当前日期");
                            return;
                        }
                        birthdayText.setText(value);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), birthdayText.getText().toString());
            }
        });

        deptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no names yet, the tap only triggers a reload; the user must tap again after
                // showDepts fills the list.
                if (NullUtils.isEmpty(deptNames)) {
                    showToast("暂无可选择的科室");
                    presenter.loadDepts(1);
                    return;
                }
                PickerDialogs.showOptionPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        deptText.setText(value);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), deptNames, deptText.getText().toString());
            }
        });

        personTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        personTypeText.setText(value);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), personTypes, personTypeText.getText().toString());
            }
        });

        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NullUtils.isEmpty(roleList)) {
                    showToast("暂无可选择的角色");
                    presenter.loadRoles();
                    return;
                }
                // Roles already chosen are passed in so the dialog opens with them selected.
                RoleSelectDialog roleSelectDialog = RoleSelectDialog.newInstance(roleList);
                if (!NullUtils.isEmpty(selectedRoles)) {
                    roleSelectDialog.addSelectedRoles(selectedRoles);
                }
                roleSelectDialog.setListener(new RoleSelectDialog.RoleSelectListener() {
                    @Override
                    public void onRolesSelected(List<Role> selectedRoles1) {
                        selectedRoles.clear();
                        selectedRoles.addAll(selectedRoles1);
                        // Rebuilds the text as names joined by ";" with no trailing separator; for
                        // example, roles A, B and C give "A;B;C". The save check later reads this
                        // text.
                        roleText.setText("");
                        for (int i = 0; i < selectedRoles1.size(); i++) {
                            roleText.append(selectedRoles1.get(i).getName());
                            if (i != (selectedRoles1.size() - 1)) {
                                roleText.append(";");
                            }
                        }
                    }
                });
                roleSelectDialog.show(getSupportFragmentManager(), "Role");
            }
        });

        dataPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gated on deptNames, while the dialog gets deptList; showDepts fills both
                // together when it receives a non-empty list.
                if (NullUtils.isEmpty(deptNames)) {
                    showToast("暂无可选择的科室");
                    presenter.loadDepts(1);
                    return;
                }
                DeptSelectDialog deptSelectDialog = DeptSelectDialog.newInstance(deptList);
                if (!NullUtils.isEmpty(selectedDepts)) {
                    deptSelectDialog.addSelectedDepts(selectedDepts);
                }
                deptSelectDialog.setListener(new DeptSelectDialog.DeptSelectListener() {
                    @Override
                    public void onDeptsSelected(List<PoDept> selectedDepts1) {
                        selectedDepts.clear();
                        selectedDepts.addAll(selectedDepts1);
                        dataPermissionText.setText("");
                        for (int i = 0; i < selectedDepts1.size(); i++) {
                            dataPermissionText.append(selectedDepts1.get(i).getName());
                            if (i != (selectedDepts1.size() - 1)) {
                                dataPermissionText.append(";");
                            }
                        }
                    }
                });
                deptSelectDialog.show(getSupportFragmentManager(), "permission");
            }
        });
        outDataPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, no toast is shown here; the tap only re-requests persons.
                if (NullUtils.isEmpty(personList)) {
                    presenter.loadPersons(1, 1, "");
                    return;
                }
                PersonSelectDialog personSelectDialog = PersonSelectDialog.newInstance(personList);
                if (selectedPersons != null && !selectedPersons.isEmpty()) {
                    personSelectDialog.addSelectedPersons(selectedPersons);
                }
                personSelectDialog.setListener(new PersonSelectDialog.PersonSelectListener() {
                    @Override
                    public void onPersonsSelected(List<Person> selectedPeople) {
                        selectedPersons.clear();
                        selectedPersons.addAll(selectedPeople);
                        outPermissionText.setText("");
                        for (int i = 0; i < selectedPeople.size(); i++) {
                            outPermissionText.append(selectedPeople.get(i).getName());
                            if (i != (selectedPeople.size() - 1)) {
                                outPermissionText.append(";");
                            }
                        }
                    }
                });
                personSelectDialog.show(getSupportFragmentManager(), "outPermission");
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString();
                String name = nameEdit.getText().toString();
                String birthday = birthdayText.getText().toString();
                String dept = deptText.getText().toString();
                String personType = personTypeText.getText().toString();
                String roles = roleText.getText().toString();
                // Checked maps to 1, unchecked to 2.
                int sex = genderSwitch.getChecked() ? 1 : 2;
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(dept)) {
                    showToast("请选择科室");
                    return;
                }
                // Looks up the department id by exact name; the first match wins, and with no
                // match deptId stays empty.
                String deptId = "";
                for (PoDept dept1 : deptList) {
                    if (dept1.getName().equals(dept)) {
                        deptId = dept1.getId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(personType)) {
                    showToast("请选择人员类型");
                    return;
                }
                // Example: if the array holds three types and the second is shown, the code is 2.
                // A text not in the list gives 0.
                int personTypeInt = personTypes.indexOf(personType) + 1;
                // Both the joined text and the selection list must be non-empty.
                if (TextUtils.isEmpty(roles) || selectedRoles.isEmpty()) {
                    showToast("请选择角色");
                    return;
                }
                List<Integer> roleIds = new ArrayList<>();
                for (Role role : selectedRoles) {
                    roleIds.add(role.getId());
                }
                // Permission lists are optional; if nothing was picked, empty lists are sent.
                List<String> depts = new ArrayList<>();
                if (!NullUtils.isEmpty(selectedDepts)) {
                    for (PoDept dept1 : selectedDepts) {
                        depts.add(dept1.getId());
                    }
                }
                List<String> persons = new ArrayList<>();
                if (!NullUtils.isEmpty(selectedPersons)) {
                    for (Person person : selectedPersons) {
                        persons.add(person.getId());
                    }
                }
                presenter.saveRole(account, name, sex, birthday, deptId, personTypeInt, roleIds, depts, persons);
            }
        });

        // The answers come back through showDepts, showPersons and showRoles, which fill the lists
        // the pickers need.
        presenter.loadDepts(1);
        presenter.loadPersons(1, 0, "");
        presenter.loadRoles();
    }

    @Override
    public void showRoles(List<Role> roles) {
        roleList = roles;
    }

    @Override
    public void showDepts(List<PoDept> depts) {
        super.showDepts(depts);
        deptList = depts;
        // deptList is replaced even when the result is empty, but deptNames is then left as it
        // was.
        if (NullUtils.isEmpty(depts)) {
            return;
        }
        // Cleared first so that repeated loads, such as those started from the department rows, do
        // not duplicate names.
        deptNames.clear();
        for (PoDept dept : deptList) {
            deptNames.add(dept.getName());
        }
    }

    @Override
    public void showPersons(List<Person> persons) {
        super.showPersons(persons);
        personList = persons;
    }

    @Override
    public void showSaveSuccess() {
        // Code 10 makes the person list screen reload from page 1 before this screen closes.
        RxBus.getInstance().post(new EventMessage(10, "addPersonSuccess"));
        showToast("添加成功");
        finish();
    }
}
