/*
 * Shows an outpatient's basic record (phone, name, gender, birthday, sn, responsible doctor,
 * address) and lets it be edited and saved. setupView takes the record from the host
 * OutPatientDetailActivity, fills the inputs and locks them, and showStatus later unlocks them
 * when the patient is editable. initView wires the date and doctor pickers, the camera-gated
 * barcode scan and the save button, and asks the presenter for the doctor list. That list arrives
 * in showPersons and is kept as the parallel persons and doctorNames lists. Save checks the form,
 * turns the chosen doctor name into an id and passes everything to the presenter, whose success
 * ends in onUpdateSuccess.
 */
package app.outpatient.info;

import app.dialog.WheelPickerDialog;
import app.ui.base.MvpFragment;
import app.util.PhoneUtils;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;

import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import app.permission.DateUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvara.common.view.GenderSwitch;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.Person;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoFragment extends MvpFragment<BasicInfoPresenter> implements BasicInfoView {

    public static BasicInfoFragment newInstance() {
        BasicInfoFragment fragment = new BasicInfoFragment();
        return fragment;
    }

    public AppCompatButton saveButton;
    public AppCompatEditText phoneInput;
    public AppCompatEditText nameInput;
    public GenderSwitch genderSwitch;
    public AppCompatTextView birthdayText;
    public ConstraintLayout primaryDoctorLayout;
    public AppCompatTextView primaryDoctorText;
    public AppCompatEditText addressInput;
    public AppCompatImageView scanIcon;
    public ConstraintLayout birthdayLayout;
    /**
     * Host activity, cast in setupView; the patient record is read from it both when the form is
     * filled and on every save, so the fragment only works inside OutPatientDetailActivity.
     */
    public OutPatientDetailActivity activity;
    /**
     * Last doctor list delivered to showPersons; save searches it to turn a picked doctor name
     * into that doctor's id.
     */
    public List<Person> persons;
    public AppCompatEditText snInput;
    /**
     * Names in the same order as persons, built in showPersons; while null or empty, a tap on the
     * doctor row reloads the list instead of opening the picker.
     */
    public ArrayList<String> doctorNames;

    @Override
    public void initView() {
        // Uses fields assigned in setupView, so setupView must have run before this method.
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The camera permission group is requested first; the scan starts only from the
                // granted callback, so a denial simply does nothing here.
                PermissionRequest task = com.yanzhenjie.permission.AndPermission.with(BasicInfoFragment.this)
                        .runtime().permission(Permission.Group.CAMERA);
                task.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        com.google.zxing.integration.android.IntentIntegrator builder = new com.google.zxing.integration.android.IntentIntegrator(getActivity());
                        // Locks the ZXing capture screen's orientation.
                        builder.setOrientationLocked(true);
                        Class clazz = null;
                        try {
                            // The capture activity is looked up by class name; if the class is not
                            // present the exception is printed, clazz stays null and no scan is
                            // started.
                            clazz = Class.forName("com.cyvara.scanner.ScannerActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if(clazz == null) {
                            return;
                        }
                        builder.setCaptureActivity(clazz);
                        builder.initiateScan();
                    }
                });
                task.start();
            }
        });
        presenter.verifyCode("20401040701");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                String name = nameInput.getText().toString();
                // A checked switch saves as 1 and an unchecked one as 2, which matches setupView
                // showing the switch checked only for a stored gender of 1.
                int gender = genderSwitch.getChecked() ? 1 : 2;
                String birthday = birthdayText.getText().toString();
                String sn = snInput.getText().toString();
                String primaryDoctor = primaryDoctorText.getText().toString();
                String doctorId = "";
                // Checks run in a fixed order (phone, name, doctor, doctor id), and the first
                // failure shows its toast and stops the save.
                if (!PhoneUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }

                if (!TextUtils.isEmpty(name)) {

                } else {
                    showToast("名字不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(primaryDoctor)) {
                    // If the doctor text is unchanged from the stored record, the stored id is
                    // reused, so save works even before the doctor list has loaded.
                    if(primaryDoctor.equals(activity.getPatientInfo().getOutDocName())){
                        doctorId = activity.getPatientInfo().getOutDoc();
                    }else {
                        if (persons != null && !persons.isEmpty()) {
                            // The loop does not break, so if two people share the picked name the
                            // id of the last one in the list is used.
                            for (Person person : persons) {
                                if(person.getName().equals(primaryDoctor)){
                                    doctorId = person.getId();
                                }
                            }
                        }
                    }
                }else {
                    showToast("请选择责任医生");
                    return;
                }


                // An empty id means the name matched neither the stored doctor nor any loaded
                // person, for example a list that came back empty.
                if (TextUtils.isEmpty(doctorId)) {
                    showToast("查询不到医生id,请重新选择");
                    return;
                }
                // Phone, name and address are sent exactly as typed, with no trimming.
                presenter.saveBasicInfo(activity.getPatientInfo().getOutUserId(), phone, name, gender,birthday, sn, primaryDoctor, doctorId, addressInput.getText().toString());
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showDatePicker(getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String value) {
                                // A pick of tomorrow parses to millis past the current time, so
                                // the toast shows and birthdayText keeps its old value; today's
                                // date is accepted.
                                if (DateUtils.parseToMillis(value, "yyyy-MM-dd") > System.currentTimeMillis()) {
                                    showToast("不能大于当前日期");
                                    return;
                                }
                                birthdayText.setText(value);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), birthdayText.getText().toString());
            }
        });
        primaryDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no names are loaded yet, this tap only starts a load and no picker opens;
                // the user has to tap again after showPersons has filled doctorNames.
                if (doctorNames == null || doctorNames.isEmpty()) {
                    presenter.loadPersons(1, 0, "");
                } else {
                    PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int optionIndex, String value) {
                            primaryDoctorText.setText(value);
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), doctorNames, primaryDoctorText.getText().toString());
                }
            }
        });

        //默认加载责任医生列表
        presenter.loadPersons(1, 0, "");
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the length filter below stops input at 100 characters, this toast shows
                // on each edit that leaves the text at the 100-character limit.
                if (editable.length() >= 100) {
                    showToast("最多只能输入100字");
                }
            }
        });
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        addressInput.setFilters(filters);
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment_basic_info;
    }

    @Override
    public BasicInfoPresenter createPresenter() {
        return new BasicInfoPresenterImpl(this);
    }

    @Override
    public void onUpdateSuccess() {
        showToast("修改成功");
        // After the success toast, the host activity is told to refresh.
        activity.ignoreNextAndRefresh();
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity = (OutPatientDetailActivity) getActivity();
        saveButton = view.findViewById(R.id.btnSave);
        phoneInput = view.findViewById(R.id.etPhone);
        nameInput = view.findViewById(R.id.etName);
        genderSwitch = view.findViewById(R.id.genderSwitch);
        birthdayText = view.findViewById(R.id.tvBirthday);
        scanIcon = view.findViewById(R.id.ivScan);
        snInput = view.findViewById(R.id.etSn);
        birthdayLayout = view.findViewById(R.id.clBirthday);
        primaryDoctorLayout = view.findViewById(R.id.clPrimaryDoctor);
        primaryDoctorText = view.findViewById(R.id.tvPrimaryDoctorName);
        addressInput = view.findViewById(R.id.etAddress);
        AppCompatTextView registerTimeText = view.findViewById(R.id.tvRegisterTime);
        ViewStyleUtil.setBackgroundWithTint(saveButton, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);
        OutPatientInfo outPatientInfo = activity.getPatientInfo();
        phoneInput.setText(outPatientInfo.getLoginPhone());
        nameInput.setText(outPatientInfo.getName());
        // Any stored gender other than 1 shows the switch unchecked and would be saved back as 2.
        genderSwitch.setChecked(outPatientInfo.getGender() == 1);
        birthdayText.setText(outPatientInfo.getBirthday());
        primaryDoctorText.setText(outPatientInfo.getOutDocName());
        snInput.setText(outPatientInfo.getSn());
        addressInput.setText(outPatientInfo.getAddress());
        registerTimeText.setText(outPatientInfo.getTime());
        ViewStyleUtil.setBackgroundWithTint(scanIcon, R.drawable.ic_scan, R.color.colorPrimary);
        // The form starts read-only and only becomes editable when showStatus reports the patient
        // as editable.
        setInputsEnabled(false);
    }

    /**
     * Gender, birthday, doctor and scan are switched through clickability rather than enabled state, and
     * the save button is hidden rather than disabled while read-only.
     */
    public final void setInputsEnabled(boolean enabled) {
        phoneInput.setEnabled(enabled);
        nameInput.setEnabled(enabled);
        genderSwitch.setClickable(enabled);
        birthdayLayout.setClickable(enabled);
        primaryDoctorLayout.setClickable(enabled);
        scanIcon.setClickable(enabled);
        addressInput.setEnabled(enabled);
        snInput.setEnabled(enabled);
        saveButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatus(boolean patientEditable, String currentUserNO) {
        super.showStatus(patientEditable, currentUserNO);
        // The base handling runs first, then the edit state follows patientEditable.
        setInputsEnabled(patientEditable);
    }

    /**
     * 设置血糖仪sn的值
     * @param sn
     */
    public void setSn(String sn) {
        // setText also updates a disabled EditText, so a scanned value shows even while the form
        // is read-only.
        snInput.setText(sn);
    }



    @Override
    public void showPersons(List<Person> persons) {
        super.showPersons(persons);
        this.persons = persons;
        // A fresh list replaces the old names on every delivery, so a later load never adds
        // duplicates; a null or empty persons leaves doctorNames empty.
        doctorNames = new ArrayList<>();
        if (this.persons != null && !this.persons.isEmpty()) {
            for (Person person : this.persons) {
                doctorNames.add(person.getName());
            }

        }

    }
}
