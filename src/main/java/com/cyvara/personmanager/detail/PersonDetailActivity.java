/*
 * Shows one person's record as a form that starts read-only, can be unlocked for editing, and can
 * then be saved. initData attaches every field's listener, asks the presenter for departments,
 * persons, roles and the person named by personId, and then locks the form. The presenter answers
 * through the show* callbacks, which store option lists and fill the fields. Pickers and
 * multi-select dialogs write the user's choices into the selected* lists and their joined labels.
 * submit checks the fields, turns labels back into codes and ids, and passes everything to
 * savePerson. A successful save posts an update event and closes the screen.
 */
package com.cyvara.personmanager.detail;

import app.event2.RxBus;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;
import app.common.AppContext;
import app.permission.DateUtils;
import app.net.NullUtils;
import app.person.edit.PersonEditPresenter;
import app.person.edit.PersonEditPresenterBase;
import app.person.edit.PersonEditView;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.view.GenderSwitch;
import com.cyvara.db.po.PoDept;
import com.cyvara.network.dto.DataAuth;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.Role;
import com.cyvara.personmanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opened through this router path; PersonDetailActivity$$ARouter$$Autowired fills personId from
 * the launching intent.
 */
@Route(path = "/person/detail")
public class PersonDetailActivity extends BaseActivity<PersonEditPresenterBase> implements PersonEditView {

    /**
     * View references bound in initView; setFormEnabled switches the input ones together.
     */
    public AppCompatEditText etAccount;
    public AppCompatEditText etName;
    public GenderSwitch genderSwitch;
    public FrameLayout flBirthday;
    public AppCompatTextView tvBirthday;
    public FrameLayout flDept;
    public AppCompatTextView tvDept;
    public FrameLayout flPersonType;
    public AppCompatTextView tvPersonType;
    public LinearLayoutCompat llRole;
    public AppCompatTextView tvRole;
    public LinearLayoutCompat llDataPermission;
    public AppCompatTextView tvPermission;
    public LinearLayoutCompat llOutDataPermission;
    public AppCompatTextView tvOutPermission;
    public AppCompatButton btnSave;

    /**
     * Option lists from the presenter callbacks. They stay null until showRoles, showDepts or
     * showPersons runs, and while they are empty the click handlers request them again instead of
     * opening a dialog.
     */
    public List<Role> roleOptions;
    public List<PoDept> deptOptions;
    public List<Person> persons;
    /**
     * deptNames holds the names of deptOptions, in the same order, for the single-choice
     * department picker. personTypes holds the resource labels, and a label's position plus one is
     * the type code that gets saved.
     */
    public ArrayList<String> deptNames;
    public ArrayList<String> personTypes;
    /**
     * Current multi-select choices. They are created empty in initView, filled by showPerson,
     * replaced wholesale by each dialog's listener, and turned into id lists by submit.
     */
    public List<Role> selectedRoles;
    public List<PoDept> selectedDataAuthDepts;
    public List<Person> selectedOutDataAuthPersons;

    /**
     * Set from the intent extra "mPersonId" when initView calls ARouter inject; used to load the
     * person and sent back unchanged with savePerson.
     */
    @Autowired
    public String personId;

    @Override
    public int getLayoutId() {
        return R.layout.person_activity_add;
    }

    @Override
    public PersonEditPresenterBase createPresenter() {
        return new PersonEditPresenter(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Injection runs first so personId is set before initData passes it to loadPerson.
        ARouter.getInstance().inject(this);
        initTitleBar(rootView);
        // These lists are created here because showDepts, showPerson and the dialog listeners
        // clear them or add to them without null checks.
        selectedRoles = new ArrayList<>();
        selectedDataAuthDepts = new ArrayList<>();
        String[] personType = getResources().getStringArray(R.array.personType);
        deptNames = new ArrayList<>();
        personTypes = new ArrayList<>();
        selectedOutDataAuthPersons = new ArrayList<>();
        // Arrays.asList returns a fixed-size list, so its labels are copied into an ArrayList;
        // submit later looks a label up here with indexOf.
        personTypes.addAll(Arrays.asList(personType));
        etAccount = rootView.findViewById(R.id.etAccount);
        etName = rootView.findViewById(R.id.etName);
        genderSwitch = rootView.findViewById(R.id.genderSwitch);
        flBirthday = rootView.findViewById(R.id.flBirthday);
        tvBirthday = rootView.findViewById(R.id.tvBirthday);
        flDept = rootView.findViewById(R.id.flDept);
        tvDept = rootView.findViewById(R.id.tvDept);
        flPersonType = rootView.findViewById(R.id.flPersonType);
        tvPersonType = rootView.findViewById(R.id.tvPersonType);
        llRole = rootView.findViewById(R.id.llRole);
        tvRole = rootView.findViewById(R.id.tvRole);
        llDataPermission = rootView.findViewById(R.id.llDataPermission);
        tvPermission = rootView.findViewById(R.id.tvPermission);
        llOutDataPermission = rootView.findViewById(R.id.llOutDataPermission);
        tvOutPermission = rootView.findViewById(R.id.tvOutPermission);
        btnSave = rootView.findViewById(R.id.btnSave);

    }

    @Override
    public void initData() {
        // Pressing Next on the account field moves focus to the name field and puts the cursor
        // after its text. Returning true for every action consumes it, so the keyboard's own
        // handling never runs.
        etAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    //设置结束后定位光标的位置
                    etName.setSelection(etName.getText().toString().length());
                    etName.requestFocus();
                }
                return true;
            }
        });

        // The cursor shows only while the field has focus. On focus it jumps to the end of any
        // existing text; empty text is skipped.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点时才更新光标位置
                etAccount.setCursorVisible(hasFocus);
                if (hasFocus && !TextUtils.isEmpty(etAccount.getText().toString())) {
                    etAccount.setSelection(etAccount.getText().toString().length());
                }
            }
        });


        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点时才更新光标位置
                etName.setCursorVisible(hasFocus);
                if (hasFocus && !TextUtils.isEmpty(etName.getText().toString())) {
                    etName.setSelection(etName.getText().toString().length());
                }
            }
        });
        // Done on the name field hides the keyboard; as with the account field, every action is
        // reported as handled.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtils.hideKeyboard(com.cyvara.personmanager.detail.PersonDetailActivity.this);
                }
                return true;
            }
        });
        flBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a date wheel preset to the current label. A date later than now, parsed as
                // yyyy-MM-dd, is rejected with a toast and the old label is kept; today or an
                // earlier date is shown.
                PickerDialogs.showDatePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String text) {
                        if (DateUtils.parseToMillis(text, "yyyy-MM-dd") > System.currentTimeMillis()) {
                            showToast("不能大于当前日期");
                        } else {
                            tvBirthday.setText(text);
                        }
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), tvBirthday.getText().toString());
            }
        });
        flDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any department names have arrived, the picker is not shown: a toast
                // appears and page 1 is requested again, so a later tap can open it.
                if (NullUtils.isEmpty(deptNames)) {
                    showToast("暂无可选择的科室");
                    presenter.loadDepts(1);
                } else {
                    // Single choice over deptNames, preset to the current label. Only the label
                    // changes here; submit maps it back to an id.
                    PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String text) {
                            tvDept.setText(text);
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), deptNames, tvDept.getText().toString());
                }
            }
        });
        flPersonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Person type is chosen from the fixed resource labels, and only the label is
                // stored until submit converts it.
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String text) {
                        tvPersonType.setText(text);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), personTypes, tvPersonType.getText().toString());
            }
        });
        llRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no role options loaded, a toast is shown and roles are requested again
                // instead of opening the dialog.
                if (NullUtils.isEmpty(roleOptions)) {
                    showToast("暂无可选择的角色");
                    presenter.loadRoles();
                } else {
                    // The dialog is built from the full option list and pre-marked with the
                    // current selection, so reopening it shows the previous picks.
                    RoleSelectDialog roleDialog = RoleSelectDialog.newInstance(roleOptions);
                    if (!NullUtils.isEmpty(selectedRoles)) {
                        roleDialog.addSelectedRoles(selectedRoles);
                    }
                    roleDialog.setListener(new RoleSelectDialog.RoleSelectListener() {
                        @Override
                        public void onRolesSelected(List<Role> roles) {
                            // The callback replaces the selection rather than merging, then
                            // rebuilds the label joined by semicolons. For example, roles A, B and
                            // C give A;B;C, and an empty pick gives an empty label.
                            selectedRoles.clear();
                            selectedRoles.addAll(roles);
                            tvRole.setText("");
                            for (int i = 0; i < roles.size(); i++) {
                                tvRole.append(roles.get(i).getName());
                                if (i != roles.size() - 1) {
                                    tvRole.append(";");
                                }
                            }
                        }
                    });
                    roleDialog.show(getSupportFragmentManager(), "Role");
                }
            }
        });
        llDataPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is checked through deptNames, but the dialog itself is built from
                // deptOptions.
                if (NullUtils.isEmpty(deptNames)) {
                    showToast("暂无可选择的科室");
                    presenter.loadDepts(1);
                } else {
                    DeptSelectDialog deptDialog = DeptSelectDialog.newInstance(deptOptions);
                    if (!NullUtils.isEmpty(selectedDataAuthDepts)) {
                        deptDialog.addSelectedDepts(selectedDataAuthDepts);
                    }
                    deptDialog.setListener(new DeptSelectDialog.DeptSelectListener() {
                        @Override
                        public void onDeptsSelected(List<PoDept> depts) {

                            // Same replace-and-join pattern as roles: the chosen departments
                            // become the data permission selection, and the label lists their
                            // names separated by semicolons.
                            selectedDataAuthDepts.clear();
                            selectedDataAuthDepts.addAll(depts);
                            tvPermission.setText("");
                            for (int i = 0; i < depts.size(); i++) {
                                tvPermission.append(depts.get(i).getName());
                                if (i != depts.size() - 1) {
                                    tvPermission.append(";");
                                }
                            }
                        }
                    });
                    deptDialog.show(getSupportFragmentManager(), "permission");
                }
            }
        });

        llOutDataPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded person list, persons are requested with different arguments
                // from the initial load, and no toast is shown; the dialog opens on a later tap.
                if (NullUtils.isEmpty(persons)) {
                    presenter.loadPersons(1, 1, "");
                } else {
                    PersonSelectDialog personDialog = PersonSelectDialog.newInstance(persons);
                    if (selectedOutDataAuthPersons != null && !selectedOutDataAuthPersons.isEmpty()) {
                        personDialog.addSelectedPersons(selectedOutDataAuthPersons);
                    }
                    personDialog.setListener(new PersonSelectDialog.PersonSelectListener() {
                        @Override
                        public void onPersonsSelected(List<Person> persons) {
                            // Replaces the outside permission selection and rebuilds its
                            // semicolon-joined name label.
                            selectedOutDataAuthPersons.clear();
                            selectedOutDataAuthPersons.addAll(persons);
                            tvOutPermission.setText("");
                            for (int i = 0; i < persons.size(); i++) {
                                tvOutPermission.append(persons.get(i).getName());
                                if (i != persons.size() - 1) {
                                    tvOutPermission.append(";");
                                }
                            }
                        }
                    });
                    personDialog.show(getSupportFragmentManager(), "outPermission");
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The option lists and the person record are requested here, and the show* callbacks fill
        // them in.
        presenter.loadDepts(1);
        presenter.loadPersons(1, 0, "");
        presenter.loadRoles();
        presenter.loadPerson(personId);
        // Locking comes after the listeners are attached because setOnClickListener makes a view
        // clickable again. If locking ran earlier, the click areas would stay active.
        setFormEnabled(false);
    }

    /**
     * Reads the form and stops at the first missing value with a toast. Otherwise it converts
     * labels to codes and ids and calls savePerson once; nothing is saved on any early return.
     */
    public final void submit() {
        String account = etAccount.getText().toString();
        String name = etName.getText().toString();
        // Checked maps to 1 and unchecked to 2, matching showPerson, which checks the switch only
        // for gender 1.
        int gender = genderSwitch.getChecked() ? 1 : 2;
        String birthday = tvBirthday.getText().toString();
        String dept = tvDept.getText().toString();
        String personType = tvPersonType.getText().toString();
        String role = tvRole.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        } else if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(dept)) {
            showToast("请选择科室");
            return;
        }
        // The department is found by its displayed name, and the first name match wins; deptId
        // stays empty if no option matches the label. Before the departments have loaded, they
        // are requested and nothing is saved.
        if (deptOptions == null) {
            showToast("暂无可选择的科室");
            presenter.loadDepts(1);
            return;
        }
        String deptId = "";
        for (PoDept d : deptOptions) {
            if (d.getName().equals(dept)) {
                deptId = d.getId();
                break;
            }
        }
        if (TextUtils.isEmpty(personType)) {
            showToast("请选择人员类型");
            return;
        } else {
            // The label's position plus one becomes the type code: with labels A, B and C,
            // choosing B gives 1 + 1 = 2. A label not in the list gives -1 + 1 = 0.
            personType = String.valueOf(personTypes.indexOf(personType) + 1);
        }
        // Both the label and the selection list must be non-empty, so a role label without entries
        // in selectedRoles still blocks saving.
        if (TextUtils.isEmpty(role) || selectedRoles.isEmpty()) {
            showToast("请选择角色");
            return;
        }
        // Role ids are converted to Integer values, while department and person ids stay strings.
        // Empty permission selections are sent as empty lists, not null.
        List<Integer> roleIds = new ArrayList<>();
        for (Role r : selectedRoles) {
            roleIds.add(Integer.valueOf(r.getId()));
        }
        List<String> depts = new ArrayList<>();
        if (!NullUtils.isEmpty(selectedDataAuthDepts)) {
            for (PoDept d : selectedDataAuthDepts) {
                depts.add(d.getId());
            }
        }
        List<String> persons = new ArrayList<>();
        if (!NullUtils.isEmpty(selectedOutDataAuthPersons)) {
            for (Person d : selectedOutDataAuthPersons) {
                persons.add(d.getId());
            }
        }

        // personType now holds only the digits produced above, so parseInt reads the code back.
        presenter.savePerson(personId, account, name, gender, birthday, deptId, Integer.parseInt(personType), roleIds, depts, persons);
    }

    @Override
    public void showPerson(PersonManagerPerson person) {
        // Fills every field from the record. Roles, data permission departments and outside
        // permission persons also seed the selection lists, so a reopened dialog shows them and
        // submit sends them back.
        setTitle2(person.getName());
        etAccount.setText(person.getHisId());
        etName.setText(person.getName());
        genderSwitch.setChecked(person.getGender() == 1);
        tvBirthday.setText(person.getBirthday());
        tvDept.setText(person.getDeptName());
        // Type codes start at 1, so code 1 selects the first entry of the AppContext list and code
        // 2 the second.
        tvPersonType.setText(AppContext.getPersonTypes()[person.getType() - 1]);
        if (!NullUtils.isEmpty(person.getRoleList())) {
            // selectedRoles now refers to the list returned by getRoleList, so later dialog picks
            // clear and refill that list.
            selectedRoles = person.getRoleList();
            tvRole.setText("");
            for (int i = 0; i < person.getRoleList().size(); i++) {
                tvRole.append(person.getRoleList().get(i).getName());
                // The separator goes after every entry but the last, and the size check adds
                // nothing beyond that; for example, two roles A and B give A;B.
                if (person.getRoleList().size() != 1 && i != person.getRoleList().size() - 1) {
                    tvRole.append(";");
                }
            }
        }
        if (!NullUtils.isEmpty(person.getUserDataAuthList())) {
            tvPermission.setText("");
            for (int i = 0; i < person.getUserDataAuthList().size(); i++) {
                DataAuth dataAuth = person.getUserDataAuthList().get(i);
                // Each DataAuth becomes a PoDept holding only an id and a name. That is enough for
                // the dialog preselection and for submit, which reads only the id.
                PoDept dept = new PoDept();
                dept.setId(dataAuth.getDataAuthId());
                dept.setName(dataAuth.getName());
                selectedDataAuthDepts.add(dept);
                tvPermission.append(dataAuth.getName());
                if (person.getUserDataAuthList().size() != 1 && i != person.getUserDataAuthList().size() - 1) {
                    tvPermission.append(";");
                }
            }
        }
        if (!NullUtils.isEmpty(person.getUserDorsavoDataAuthList())) {
            tvOutPermission.setText("");
            for (int i = 0; i < person.getUserDorsavoDataAuthList().size(); i++) {
                DataAuth dataAuth = person.getUserDorsavoDataAuthList().get(i);
                // Outside permission entries become Person objects with just an id and a name, for
                // the same reasons.
                Person p = new Person();
                p.setId(dataAuth.getDataAuthId());
                p.setName(dataAuth.getName());
                selectedOutDataAuthPersons.add(p);
                tvOutPermission.append(dataAuth.getName());
                if (person.getUserDorsavoDataAuthList().size() != 1 && i != person.getUserDorsavoDataAuthList().size() - 1) {
                    tvOutPermission.append(";");
                }

            }
        }
        presenter.verifyCode("2050202");

    }

    /**
     * Locks or unlocks the whole form: text fields are disabled, click areas stop reacting, and
     * the save button disappears when locked. When unlocked, the cursor moves to the end of any
     * text already shown.
     */
    public final void setFormEnabled(boolean enable) {
        etAccount.setEnabled(enable);
        etName.setEnabled(enable);
        genderSwitch.setClickable(enable);
        flBirthday.setClickable(enable);
        flDept.setClickable(enable);
        flPersonType.setClickable(enable);
        llRole.setClickable(enable);
        llDataPermission.setClickable(enable);
        llOutDataPermission.setClickable(enable);
        btnSave.setClickable(enable);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        btnSave.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable && !TextUtils.isEmpty(etAccount.getText().toString())) {
            etAccount.setSelection(etAccount.getText().toString().length());
        }
        if (enable && !TextUtils.isEmpty(etName.getText().toString())) {
            etName.setSelection(etName.getText().toString().length());
        }

    }

    @Override
    public void showStatus(boolean invalid, String invalidReason) {
        super.showStatus(invalid, invalidReason);
        // After the base class has shown the status, the form is unlocked exactly when the first
        // argument is true and locked otherwise.
        setFormEnabled(invalid);
    }

    @Override
    public void showRoles(List<Role> roles) {
        // Stored as given; a null or empty list leaves the role click handler requesting roles
        // again.
        this.roleOptions = roles;
    }

    @Override
    public void showDepts(List<PoDept> depts) {
        // The base handling runs first. A null or empty result is stored, but the method returns
        // before touching deptNames, so names from an earlier load are kept.
        super.showDepts(depts);
        this.deptOptions = depts;
        if (NullUtils.isEmpty(deptOptions)) {
            return;
        }
        // Names are rebuilt in option order so that picker positions match deptOptions.
        deptNames.clear();
        for (PoDept dept : deptOptions) {
            deptNames.add(dept.getName());
        }
    }

    @Override
    public void showPersons(List<Person> persons) {
        super.showPersons(persons);
        // Stored for the outside permission dialog; an empty list keeps the click handler
        // requesting persons again.
        this.persons = persons;
    }

    @Override
    public void showSaveSuccess() {
        showToast("修改成功");
        // The update event is posted before finish, so the screen closes only after a save has
        // succeeded.
        RxBus.getInstance().post(new EventMessage(10, "updatePerson"));
        finish();
    }
}
