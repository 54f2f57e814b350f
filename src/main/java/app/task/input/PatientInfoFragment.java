/*
 * Shows one patient's record in a form and lets the user edit and save it. initView wires the
 * listeners and asks the presenter for the patient record and for a department list.
 * showPatientInfo then fills the fields, applies the record's edit flag and requests the staff of
 * that department, which come back through showPersonLists as doctors and nurses. The fields
 * depts, doctors, nurses and patientInfo are shared between these callbacks and the click
 * handlers, which start a load instead of opening a picker while a list is still null. On save,
 * submitPatientInfo checks the form, turns the shown department, doctor and nurse names back into
 * ids through those lists, and passes everything to updatePatient.
 */
package app.task.input;

import app.common.AppContext;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.db.po.PoDept;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatientInfoFragment extends MvpFragment<PatientInfoBasePresenter> implements PersonSelectView {

    /**
     * Set from getActivity() in setupView. The cast means the fragment must be hosted by
     * PatientDetailActivity, whose patient info supplies the user id used for every patient load.
     */
    public PatientDetailActivity patientDetailActivity ;

    public AppCompatEditText nameEdit;
    public AppCompatEditText bedNumEdit;
    public AppCompatEditText phoneEdit;
    public AppCompatEditText idCardEdit;
    public AppCompatEditText hba1cEdit;

    public AppCompatTextView genderView;
    public AppCompatTextView birthdayView;
    public AppCompatTextView diabetesTypeView;
    public AppCompatTextView iptNumView;
    public AppCompatTextView deptView;
    public AppCompatTextView primaryDoctorView;
    public AppCompatTextView primaryNurseView;
    public AppCompatTextView statusView;
    public AppCompatTextView iptTimeView;

    public LinearLayoutCompat genderLayout;
    public LinearLayoutCompat birthdayLayout;
    public LinearLayoutCompat diabetesTypeLayout;
    public LinearLayoutCompat deptLayout;
    public LinearLayoutCompat primaryDoctorLayout;
    public LinearLayoutCompat primaryNurseLayout;

    public AppCompatButton saveButton;

    /**
     * Null until showPatientInfo runs. submitPatientInfo and shownDeptId read it directly, so they
     * expect the record to have arrived.
     */
    public VoPatientInfo patientInfo;
    /**
     * Filled only by showDepts and showPersonLists. Null means not yet delivered, which the click
     * handlers treat differently from an empty list. All three lists are also used to turn a shown
     * name back into an id.
     */
    public List<PoDept> depts;
    public List<Person> doctors;
    public List<Person> nurses;

    public static PatientInfoFragment newInstance() {
        return new PatientInfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_info;
    }

    @Override
    public PatientInfoBasePresenter createPresenter() {
        return new PatientInfoPresenter(this);
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        patientDetailActivity = (PatientDetailActivity) getActivity();
        nameEdit = rootView.findViewById(R.id.etName);
        genderView = rootView.findViewById(R.id.tvGender);
        genderLayout = rootView.findViewById(R.id.llGender);
        birthdayView = rootView.findViewById(R.id.tvBirthday);
        birthdayLayout = rootView.findViewById(R.id.llBirthday);
        diabetesTypeView = rootView.findViewById(R.id.tvDiabetesType);
        diabetesTypeLayout = rootView.findViewById(R.id.llDiabetesType);
        bedNumEdit = rootView.findViewById(R.id.etBedNum);
        iptNumView = rootView.findViewById(R.id.tvIptNum);
        deptView = rootView.findViewById(R.id.tvDept);
        deptLayout = rootView.findViewById(R.id.llDept);
        primaryDoctorView = rootView.findViewById(R.id.tvPrimaryDoctor);
        primaryDoctorLayout = rootView.findViewById(R.id.llPrimaryDoctor);
        primaryNurseView = rootView.findViewById(R.id.tvPrimaryNurse);
        primaryNurseLayout = rootView.findViewById(R.id.llPrimaryNurse);
        phoneEdit = rootView.findViewById(R.id.etPhone);
        idCardEdit = rootView.findViewById(R.id.etIDCard);
        statusView = rootView.findViewById(R.id.tvStatus);
        iptTimeView = rootView.findViewById(R.id.tvIptTime);
        saveButton = rootView.findViewById(R.id.btnSave);
        hba1cEdit = rootView.findViewById(R.id.etHbA1c);
        // setFilters replaces any filters the view already had, so the decimal filter is the only
        // one on this field.
        hba1cEdit.setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    @Override
    public void initView() {
        // Pressing Next on the keyboard moves focus from name to bed number, then to phone, then
        // to ID card. setSelection first puts the cursor after any existing text. Each listener
        // returns true, so every editor action is consumed, not just Next.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    bedNumEdit.setSelection(bedNumEdit.getText().toString().length());
                    bedNumEdit.requestFocus();
                }
                return true;
            }
        });
        bedNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    phoneEdit.setSelection(phoneEdit.getText().toString().length());
                    phoneEdit.requestFocus();
                }
                return true;
            }
        });
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    idCardEdit.setSelection(idCardEdit.getText().toString().length());
                    idCardEdit.requestFocus();
                }
                return true;
            }
        });
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options are copied into an ArrayList for the picker. The field's current
                // text is passed with them, and the chosen string is written back unchanged.
                ArrayList<String> genders = new ArrayList<String>(Arrays.asList(AppContext.getGenders()));
                PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        genderView.setText(value);
                    }
                }, getString(R.string.cancel),
                        getString(R.string.confirm),
                        genders,
                        genderView.getText().toString());
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever string the date picker reports is stored as the birthday and sent to
                // updatePatient as is.
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        birthdayView.setText(value);
                    }
                }, getString(R.string.cancel),
                        getString(R.string.confirm),
                        birthdayView.getText().toString());
            }
        });
        diabetesTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> diabetesTypes = new ArrayList<String>(Arrays.asList(AppContext.getDiabetesTypes()));
                PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        diabetesTypeView.setText(value);
                    }
                }, getString(R.string.cancel),
                        getString(R.string.confirm),
                        diabetesTypes,
                        diabetesTypeView.getText().toString());
            }
        });
        deptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no department list yet, this click only requests one, and no picker opens.
                // The user must tap again after showDepts has stored the list.
                if (depts == null) {
                    presenter.loadDeptsCached(1,true);
                } else {
                    ArrayList<String> deptNames = new ArrayList<>();
                    for(PoDept poDept:depts) {
                        deptNames.add(poDept.getName());
                    }
                    PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String value) {
                                // Picking the department already shown returns early, so the
                                // chosen doctor and nurse are kept.
                                if(value.equals(deptView.getText().toString()))
                                {
                                    return;
                                }
                            // Staff names belong to the old department, so they are cleared before
                            // the new staff are requested. The doctors and nurses lists keep the
                            // old staff until showPersonLists replaces them.
                            primaryDoctorView.setText("");
                            primaryNurseView.setText("");
                            deptView.setText(value);
                            // The id is found by name, and the first department with that name
                            // wins. If no name matches, no staff load is started.
                            for(PoDept poDept : depts)
                            {
                                if (poDept.getName().equals(value))
                                {
                                    ((PatientInfoBasePresenter)presenter).loadDepts(poDept.getId());
                                    break;
                                }
                            }
                        }
                    }, getString(R.string.cancel),
                            getString(R.string.confirm),
                            deptNames,
                            deptView.getText().toString());
                }

            }
        });
        primaryDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the staff lists were never delivered. Before patient info has loaded,
                // patient info is loaded; afterwards only the staff of the shown department are
                // loaded, so the fields keep their text. An empty list means staff were loaded but
                // there are none, so a toast is shown instead.
                if(doctors == null)
                {
                    if (patientInfo == null) {
                        presenter.loadPatientInfo(patientDetailActivity.getPatientInfo().getUserId());
                    } else {
                        presenter.loadDepts(shownDeptId());
                    }
                } else {
                    if ( doctors.isEmpty()) {
                        showToast("没有医生可选");
                    } else {
                        // Names are listed in the order the presenter delivered them. Only the
                        // text is kept on selection; submitPatientInfo later finds the id by
                        // matching this name.
                        ArrayList<String> doctorNames = new ArrayList<>();
                        for(Person person:doctors) {
                            doctorNames.add(person.getName());
                        }
                        PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int position, String value) {
                                primaryDoctorView.setText(value);
                            }
                        }, getString(R.string.cancel),
                                getString(R.string.confirm),
                                doctorNames,
                                primaryDoctorView.getText().toString());
                    }
                }
            }
        });
        primaryNurseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works the same way as the doctor picker, but uses the nurse list and its own
                // empty-list toast.
                if(nurses == null)
                {
                    if (patientInfo == null) {
                        presenter.loadPatientInfo(patientDetailActivity.getPatientInfo().getUserId());
                    } else {
                        presenter.loadDepts(shownDeptId());
                    }
                } else {
                    if (nurses.isEmpty()) {
                        showToast("没有护士可选");
                    } else {
                        ArrayList<String> nurseNames = new ArrayList<>();
                        for(Person person:nurses) {
                            nurseNames.add(person.getName());
                        }
                        PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int position, String value) {
                                primaryNurseView.setText(value);
                            }
                        }, getString(R.string.cancel),
                                getString(R.string.confirm),
                                nurseNames,
                                primaryNurseView.getText().toString());
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPatientInfo();
            }
        });
        ((PatientInfoBasePresenter)presenter).loadPatientInfo(patientDetailActivity.getPatientInfo().getUserId());
        ((PatientInfoBasePresenter)presenter).loadDeptsCached(1, true);
        // The form starts locked with the save button hidden. Just above, the patient record and
        // the department list are requested together, and showPatientInfo unlocks the form later
        // if the record's isEditor flag is true.
        setEditable(false);
    }

    /**
     * Reads every field as text and stops at the first failed check with a toast, so no update is
     * sent unless every check passes. Name, gender, birthday and department are required. The ID
     * card may be empty, but if given it must be exactly 18 characters: 17 characters fails the
     * check below, and 0 characters passes.
     */
    public final void submitPatientInfo() {
        String name = nameEdit.getText().toString();
        String gender = genderView.getText().toString();
        String birthday = birthdayView.getText().toString();
        String diabetesType = diabetesTypeView.getText().toString();
        String bedNum = bedNumEdit.getText().toString();
        String dept = deptView.getText().toString();
        String primaryDoctor = primaryDoctorView.getText().toString();
        String primaryNurse = primaryNurseView.getText().toString();
        String phone = phoneEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择生日");
            return;
        }
        if (TextUtils.isEmpty(dept)) {
            showToast("请选择科室");
            return;
        }
        if (TextUtils.isEmpty(dept)) {
            showToast("请选择科室");
            return;
        }
        if (!TextUtils.isEmpty(idCard) && idCard.length() != 18) {
            showToast("请输入正确的身份证号码");
            return;
        }

        // The department id comes from a name match in depts. If that list is null or empty, the
        // shown name is accepted only when it equals the record's department name, and then the
        // record's saved id is used.
        String deptId = "";
        if(depts != null && !depts.isEmpty()) {
            for(PoDept poDept : depts) {
                if(poDept.getName().equals(dept))
                {
                    deptId = poDept.getId();
                    break;
                }
            }
        } else if (dept.equals(patientInfo.getDeptName())){
            deptId = patientInfo.getDeptId();
        }
        // With no id, the department list is requested again so that a new choice can be resolved
        // on the next save.
        if(TextUtils.isEmpty(deptId))
        {
            showToast("请重新选择科室");
            presenter.loadDeptsCached(1, true);
            return;
        }

        // The id stays empty when the field is empty, the list is missing or empty, or no name
        // matches. In those cases the typed name is still sent with an empty id.
        String primaryDoctorId = "";
        if(!TextUtils.isEmpty(primaryDoctor) && doctors != null && !doctors.isEmpty()) {
            for(Person doctor : doctors) {
                if(doctor.getName().equals(primaryDoctor))
                {
                    primaryDoctorId = doctor.getId();
                    break;
                }
            }
        }

        String primaryNurseId = "";
        if(!TextUtils.isEmpty(primaryNurse) && nurses != null && !nurses.isEmpty()) {
            for(Person nurse : nurses) {
                if(nurse.getName().equals(primaryNurse))
                {
                    primaryNurseId = nurse.getId();
                    break;
                }
            }
        }
        if(TextUtils.isEmpty(dept))
        {
            showToast("请选择科室");
            return;
        }
        // -1 marks an empty HbA1c value
        float hba1c = -1;
        String hba1cStr = hba1cEdit.getText().toString();
        if(!TextUtils.isEmpty(hba1cStr))
        {
            // Float.parseFloat throws NumberFormatException for text that is not a number, so the
            // input filter is what keeps this text parseable. For example, "7.2" becomes 7.2f.
            hba1c = Float.parseFloat(hba1cEdit.getText().toString());
        }
        // The user id and inpatient number come from the loaded record rather than the form, since
        // the form cannot edit them.
        presenter.updatePatient(patientInfo.getUserId(), patientInfo.getIptNum(), name, gender,phone,birthday,bedNum,idCard,primaryDoctorId,primaryDoctor,primaryNurseId,primaryNurse,deptId,dept,diabetesType,hba1c);

    }

    /**
     * The presenter calls this after a successful update. It shows a toast and posts an
     * EventMessage with code 11 and an empty string on RxBus, for subscribers outside this
     * fragment.
     */
    @Override
    public void clearPersons() {
        showToast("修改成功");
        RxBus.getInstance().post(new EventMessage(11,""));
    }

    /**
     * Stores the record for later saves, applies its edit flag, then fills every field from it.
     * The HbA1c is written through String.valueOf, so the field shows the number's text form.
     */
    @Override
    public void showPatientInfo(VoPatientInfo patientInfo) {
        this.patientInfo = patientInfo;
        this.setEditable(patientInfo.isEditor());
        nameEdit.setText(patientInfo.getName());
        genderView.setText(patientInfo.getGender());
        birthdayView.setText(patientInfo.getBirthday());
        diabetesTypeView.setText(patientInfo.getDiabetesType());
        bedNumEdit.setText(patientInfo.getBedNum());
        iptNumView.setText(patientInfo.getIptNum());
        deptView.setText(patientInfo.getDeptName());
        primaryDoctorView.setText(patientInfo.getPrimayDocName());
        primaryNurseView.setText(patientInfo.getPrimayNurseName());
        phoneEdit.setText(patientInfo.getPhone());
        idCardEdit.setText(patientInfo.getIdCard());
        statusView.setText(patientInfo.getStatus());
        iptTimeView.setText(patientInfo.getIptTime());
        hba1cEdit.setText(String.valueOf(patientInfo.getHba1c()));

        // Requests the staff of the record's department, so the doctor and nurse pickers have
        // lists and the save can find their ids.
        presenter.loadDepts(patientInfo.getDeptId());
    }

    /**
     * Returns the id of the department whose name is shown, found by matching against depts. If
     * depts is null or no name matches, for example before the department list arrives, it falls
     * back to the record's own department id.
     */
    private String shownDeptId() {
        String dept = deptView.getText().toString();
        if (depts != null) {
            for (PoDept poDept : depts) {
                if (poDept.getName().equals(dept)) {
                    return poDept.getId();
                }
            }
        }
        return patientInfo.getDeptId();
    }

    /**
     * Text fields are enabled or disabled, and picker rows are made clickable or not. The save
     * button becomes GONE rather than just disabled, so it takes no space in a read-only form.
     */
    public final void setEditable(boolean enable)
    {
        nameEdit.setEnabled(enable);
        bedNumEdit.setEnabled(enable);
        idCardEdit.setEnabled(enable);
        phoneEdit.setEnabled(enable);
        genderLayout.setClickable(enable);
        birthdayLayout.setClickable(enable);
        diabetesTypeLayout.setClickable(enable);
        deptLayout.setClickable(enable);
        primaryDoctorLayout.setClickable(enable);
        primaryNurseLayout.setClickable(enable);
        hba1cEdit.setEnabled(enable);
        saveButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Only replaces the list; the shown department text is left as it is.
     */
    @Override
    public void showDepts(List<PoDept> depts) {
        this.depts = depts;
    }

    /**
     * Replaces both lists together. Empty lists from the presenter make the pickers show a toast,
     * while null would start a new load.
     */
    @Override
    public void showPersonLists(List<Person> doctors, List<Person> nurses) {
        this.doctors = doctors;
        this.nurses = nurses;
    }
}
