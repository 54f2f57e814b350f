/*
 * Shows one patient's basic details in a form that starts read-only and becomes editable when
 * showStatus is called with true. setupView binds the views and fills them from the patient held
 * by the hosting PhysicalDetailActivity, and initView wires the save button and the birthday
 * picker to those views. Saving checks the fields in a fixed order and then hands them to the
 * presenter, which calls back onSaveSuccess.
 */
package physical.basicinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.event2.RxBus;
import app.event.EventMessage;
import app.ui.base.MvpFragment;
import app.util.PhoneUtils;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;

import com.cyvara.common.view.GenderSwitch;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.physical.R;
import com.cyvara.physical.detail.PhysicalDetailActivity;

public class BasicInfoFragment extends MvpFragment<BasicInfoPresenter> implements BasicInfoView {

    /**
     * Hosting activity, cast in setupView; attaching this fragment to any other activity type
     * throws a ClassCastException there.
     */
    private PhysicalDetailActivity activity;
    private PhysicalPatient patient;

    private AppCompatButton btnSave;
    private AppCompatEditText etPhone;
    private AppCompatEditText etName;
    private GenderSwitch genderSwitch;
    private AppCompatTextView tvBirthday;
    private AppCompatEditText etIdCard;
    private AppCompatEditText etAddress;
    private ConstraintLayout clBirthday;
    private ConstraintLayout clAddress;

    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_fragment_basic_info;
    }

    @Override
    public BasicInfoPresenter createPresenter() {
        return new BasicInfoPresenterImpl(this);
    }

    @Override
    public void initView() {

        // Sent once when the view is initialised, before any listener is wired.
        presenter.verifyCode("203010301");

        btnSave.setOnClickListener(v -> {

            String phone = etPhone.getText().toString();
            String name = etName.getText().toString();
            // The switch maps to 1 when checked and 2 otherwise, and setupView checks it only for
            // gender 1, so a loaded gender such as 0 is saved back as 2.
            int gender = genderSwitch.getChecked() ? 1 : 2;
            String birthday = tvBirthday.getText().toString();
            String personId = etIdCard.getText().toString();
            String address = etAddress.getText().toString();

            // Phone is optional: an empty value passes, but any non-empty value must satisfy
            // PhoneUtils.isValidPhone. The checks run in this order and the first failure toasts
            // and returns, so each tap shows at most one message.
            if (!TextUtils.isEmpty(phone) && !PhoneUtils.isValidPhone(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                showToast("名字不能为空");
                return;
            }
            if (TextUtils.isEmpty(personId)) {
                showToast("请输入身份证号");
                return;
            }
            // Only the length is checked, counted in chars; a 17- or 19-character ID is rejected,
            // while any 18 characters pass.
            if (personId.length() != 18) {
                showToast("请输入18位的身份证号");
                return;
            }
            if (TextUtils.isEmpty(birthday)) {
                showToast("请选择出生日期");
                return;
            }

            // The user id is read from the activity at tap time rather than from the cached
            // patient field; the form stays editable after saving.
            presenter.save(activity.getPatient().getUserId(), personId, name, gender, birthday, phone, address);
        });

        // The current birthday text is passed as the picker's last argument, and the callback
        // receives the chosen date as a yyyy-MM-dd string.
        clBirthday.setOnClickListener(v -> PickerDialogs.showDatePicker(getChildFragmentManager(), (position, data) -> {

            long dateSelected = DateUtils.parseToMillis(data, "yyyy-MM-dd");
            long current = System.currentTimeMillis();
            // A date later than now is rejected and the label keeps its previous value.
            if (dateSelected > current) {
                showToast("不能大于当前日期");
                return;
            }

            tvBirthday.setText(data);

        }, getString(R.string.cancel), getString(R.string.confirm), tvBirthday.getText().toString()));

    }

    @Override
    public void onSaveSuccess() {

        showToast("修改成功");
        // Posts code 8 with empty content so RxBus subscribers can react; the form is not locked
        // again here.
        RxBus.getInstance().post(new EventMessage(8, ""));
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity = (PhysicalDetailActivity) getActivity();
        patient = activity.getPatient();

        btnSave = view.findViewById(R.id.btnSave);
        etPhone = view.findViewById(R.id.etPhone);
        etName = view.findViewById(R.id.etName);
        genderSwitch = view.findViewById(R.id.genderSwitch);
        tvBirthday = view.findViewById(R.id.tvBirthday);
        clBirthday = view.findViewById(R.id.clBirthday);
        clAddress = view.findViewById(R.id.clAddress);
        etIdCard = view.findViewById(R.id.etIdCard);
        etAddress = view.findViewById(R.id.etAddress);

        ViewStyleUtil.setBackgroundWithTint(btnSave, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);

        // Fills every field from the patient, so the patient must be non-null by this point.
        etPhone.setText(patient.getPhone());
        etName.setText(patient.getName());
        genderSwitch.setChecked(patient.getGender() == 1);
        tvBirthday.setText(patient.getBirthday());
        etIdCard.setText(patient.getIdCard());
        etAddress.setText(patient.getAddress());

        // The form always opens locked; within this class only showStatus unlocks it.
        setEditable(false);
    }

    /**
     * Toggles all inputs together: the text fields through enabled, the switch and both rows
     * through clickable, and the save button through visibility, so a locked form has no save
     * button.
     */
    private void setEditable(boolean editable) {
        etPhone.setEnabled(editable);
        etName.setEnabled(editable);
        genderSwitch.setClickable(editable);
        clBirthday.setClickable(editable);
        clAddress.setClickable(editable);
        etIdCard.setEnabled(editable);
        etAddress.setEnabled(editable);

        btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatus(boolean enable, String content) {
        // The base status handling runs first, then the same flag locks or unlocks the form.
        super.showStatus(enable, content);
        setEditable(enable);
    }
}
