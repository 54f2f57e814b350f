/*
 * Shows the current patient's record, taken from the host detail activity, as a form that starts
 * read-only and becomes editable only when showStatus reports the patient as bound. The user can
 * then pick a birthday, a department and a responsible doctor before saving through the presenter.
 * Department and doctor names are shown as text, while their ids are stored as view tags. The
 * pickers read name lists that showDepts and showPersons rebuild from presenter results. Choosing
 * a new department clears the doctor names, so the next doctor tap reloads doctors for that
 * department. A successful save posts an event on RxBus.
 */
package app.mz.patientinfo;

import app.event2.RxBus;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.ui.base.MvpFragment;
import app.util.PhoneUtils;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvara.common.view.GenderSwitch;
import com.cyvara.db.po.PoDept;
import com.cyvara.mz.R;
import com.cyvara.mz.detail.MzPatientDetailActivity;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.Person;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoFragment extends MvpFragment<PatientInfoPresenter> implements PatientInfoView {
    private MzPatientDetailActivity activity;
    private AppCompatButton btnSave;
    private AppCompatEditText etPhone, etName, etIdCard;
    private AppCompatTextView tvDept, tvPrimaryDoctor, tvBirthday;
    private ConstraintLayout clDept, clPrimaryDoctor, clBirthday;
    private GenderSwitch genderSwitch;
    /**
     * Patient record from the host activity; when it is null, initView returns at once and the
     * form stays disabled.
     */
    private MzPatientInfo mzPatientInfo;
    private List<PoDept> deptList;
    private List<Person> doctorList;
    /**
     * Department names in the same order as deptList, used by the department picker; null until a
     * non-empty list has been loaded.
     */
    private ArrayList<String> deptNameList;
    /**
     * Doctor names in the same order as doctorList; it is emptied when the department changes,
     * which makes the next doctor tap load doctors again instead of opening the picker.
     */
    private ArrayList<String> doctorNameList;


    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mz_fragment_basic_info;
    }

    @Override
    public PatientInfoPresenter createPresenter() {
        return new PatientInfoPresenterImpl(this);
    }

    @Override
    public void initView() {
        if (mzPatientInfo == null) {
            return;
        }
        // The result comes back through showStatus, which is the only place that enables editing.
        presenter.verifyCode(activity.isToday() ? "20201010301" : "20201020301");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String patName = etName.getText().toString();
                // A checked switch maps to 1, otherwise 2, matching setupView, where gender 1 sets
                // the switch checked.
                int gender = genderSwitch.getChecked() ? 1 : 2;
                String birthday = tvBirthday.getText().toString();
                String idCard = etIdCard.getText().toString();
                String primaryDoctor = tvPrimaryDoctor.getText().toString();
                // Checks run in this order and stop at the first failure, so the user sees one
                // toast per tap.
                if (!PhoneUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(patName)) {
                    showToast("名字不能为空");
                    return;
                }
                if (TextUtils.isEmpty(primaryDoctor)) {
                    showToast("请选择责任医生");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号");
                    return;
                }
                // Only the length is checked, so 17 or 19 characters are rejected while any 18
                // characters pass.
                if (idCard.length() != 18) {
                    showToast("请输入18位的身份证号");
                    return;
                }
                // Ids come from tags set either by setupView from the record or by a picker whose
                // selection matched a loaded entry by name; a missing or empty tag blocks the
                // save.
                if (tvPrimaryDoctor.getTag(R.id.primaryDocId) == null || TextUtils.isEmpty(tvPrimaryDoctor.getTag(R.id.primaryDocId).toString())) {
                    showToast("查询不到医生id,请重新选择");
                    return;
                }
                if (tvDept.getTag(R.id.deptId) == null || TextUtils.isEmpty(tvDept.getTag(R.id.deptId).toString())) {
                    showToast("查询不到科室的id,请重新选择");
                    return;
                }
                // Ids from the tags are sent rather than the displayed names, together with the
                // user id of the activity's patient record.
                presenter.savePatientInfo(activity.getPatientInfo().getUserId(), idCard, tvPrimaryDoctor.getTag(R.id.primaryDocId).toString(), tvDept.getTag(R.id.deptId).toString(),
                        patName, phone, gender, birthday);
            }
        });

        /**
         * 选择生日
         */
        clBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int pos, String date) {
                        // Example: picking a date in a future year parses to more milliseconds
                        // than now, so the toast shows and the birthday text keeps its previous
                        // value.
                        long time = DateUtils.parseToMillis(date, "yyyy-MM-dd");
                        long nowTime = System.currentTimeMillis();
                        if (time > nowTime) {
                            showToast("不能大于当前日期");
                            return;
                        }
                        tvBirthday.setText(date);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), tvBirthday.getText().toString());

            }
        });

        /**
         * 选择责任医生
         */
        clPrimaryDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((doctorNameList != null && !doctorNameList.isEmpty())) {
                    PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int pos, String selected) {
                            tvPrimaryDoctor.setText(selected);
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), doctorNameList, tvPrimaryDoctor.getText().toString());
                } else {
                    presenter.loadPersons(1, 0, "");
                }
            }
        });

        /**
         * 选择科室
         */
        clDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((deptNameList != null && !deptNameList.isEmpty())) {
                    PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int pos, String selected) {
                            // Picking the same department again returns early, which keeps the
                            // doctor list and the doctor text.
                            if (tvDept.getText().toString().equals(selected)) {
                                return;
                            }
                            // Clearing the doctor names forces a reload for the new department,
                            // and the doctor text is emptied so the save check asks for a new
                            // doctor.
                            if (doctorNameList != null) {
                                doctorNameList.clear();
                            }
                            tvDept.setText(selected);
                            tvPrimaryDoctor.setText("");
                            // The first department whose name equals the selection provides the
                            // id; if none matches, the previous tag stays.
                            for (PoDept dept : deptList) {
                                if (dept.getName().equals(selected)) {
                                    tvDept.setTag(R.id.deptId, dept.getId());
                                    break;
                                }
                            }
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), deptNameList, tvDept.getText().toString());
                } else {
                    // 查询科室id
                    presenter.loadDepts(2);
                }
            }
        });

        /**
         * 责任医生选择
         */
        clPrimaryDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((doctorNameList != null && !doctorNameList.isEmpty())) {
                    PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int pos, String selected) {
                            if (tvPrimaryDoctor.getText().toString().equals(selected)) {
                                return;
                            }
                            tvPrimaryDoctor.setText(selected);
                            // The first doctor whose name equals the selection provides the id
                            // stored under primaryDocId.
                            for (Person p : doctorList) {
                                if (p.getName().equals(selected)) {
                                    tvPrimaryDoctor.setTag(R.id.primaryDocId, p.getId());
                                    break;
                                }
                            }
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), doctorNameList, tvPrimaryDoctor.getText().toString());
                } else {
                    // 查询医生id
                    Object deptId = tvDept.getTag(R.id.deptId);
                    // The result only fills doctorNameList in showPersons; the picker opens on the
                    // next tap. When no department tag is set, null is passed.
                    presenter.loadPersons(1, 2, deptId != null ? deptId.toString() : null);
                }
            }
        });
        // 初始化科室和医生的数据 , 当修改医生和科室时, 往后台存的是id
        presenter.loadDepts(2);
        presenter.loadPersons(1, 2, mzPatientInfo.getDeptId());
    }


    @Override
    public void setupView(View view, Bundle state) {
        // The cast requires the host to be MzPatientDetailActivity; any other host throws
        // ClassCastException.
        activity = (MzPatientDetailActivity) getActivity();
        mzPatientInfo = activity.getPatientInfo();

        btnSave = view.findViewById(R.id.btnSave);
        etPhone = view.findViewById(R.id.etPhone);
        etName = view.findViewById(R.id.etName);
        genderSwitch = view.findViewById(R.id.genderSwitch);
        tvBirthday = view.findViewById(R.id.tvBirthday);
        clBirthday = view.findViewById(R.id.clBirthday);
        clPrimaryDoctor = view.findViewById(R.id.clPrimaryDoctor);
        tvPrimaryDoctor = view.findViewById(R.id.tvPrimaryDoctorName);
        clDept = view.findViewById(R.id.clDept);
        tvDept = view.findViewById(R.id.tvDeptId);
        etIdCard = view.findViewById(R.id.etIdCard);
        ViewStyleUtil.setBackgroundWithTint(btnSave, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);
        if (mzPatientInfo == null) {
            setEditable(false);
            return;
        }
        etPhone.setText(mzPatientInfo.getPhone());
        etName.setText(mzPatientInfo.getName());
        genderSwitch.setChecked(mzPatientInfo.getGender() == 1);
        tvBirthday.setText(mzPatientInfo.getBirthday());
        tvPrimaryDoctor.setText(mzPatientInfo.getPrimayDocName());
        // Storing the ids as tags lets the form show names while still saving ids.
        tvPrimaryDoctor.setTag(R.id.primaryDocId, mzPatientInfo.getPrimayDocId());
        tvDept.setText(mzPatientInfo.getDeptName());
        tvDept.setTag(R.id.deptId, mzPatientInfo.getDeptId());
        etIdCard.setText(mzPatientInfo.getIdCard());
        // Stays read-only until showStatus enables it.
        setEditable(false);
    }


    @Override
    public void showStatus(boolean isBinded, String code) {
        super.showStatus(isBinded, code);
        // A bound patient makes the form editable, and an unbound one keeps it locked.
        setEditable(isBinded);
    }

    private void setEditable(boolean editable) {
        etPhone.setEnabled(editable);
        etName.setEnabled(editable);
        etIdCard.setEnabled(editable);
        genderSwitch.setClickable(editable);
        clBirthday.setClickable(editable);
        clPrimaryDoctor.setClickable(editable);
        clDept.setClickable(editable);
        // GONE also takes the button out of the layout, not just out of view.
        btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDepts(List<PoDept> data) {
        super.showDepts(data);
        deptList = data;
        // The name list is rebuilt only for non-empty data; for null or empty data it keeps its
        // earlier value.
        if (deptList != null && !deptList.isEmpty()) {
            deptNameList = new ArrayList<>();
            for (PoDept dept : deptList) {
                deptNameList.add(dept.getName());
            }
        }
    }

    @Override
    public void showPersons(List<Person> data) {
        super.showPersons(data);
        doctorList = data;
        // Same rule as showDepts: the names are rebuilt only when data is non-empty.
        if (doctorList != null && !doctorList.isEmpty()) {
            doctorNameList = new ArrayList<>();
            for (Person person : doctorList) {
                doctorNameList.add(person.getName());
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        showToast("修改成功");
        // 广播修改事件
        RxBus.getInstance().post(new EventMessage(6, ""));
    }
}
