/*
 * Collects a new patient's phone account, name, sex, birthday, responsible doctor, four
 * blood-sugar range values, device SN and address, and submits them through the presenter.
 * initData starts two presenter loads. The time-type answer arrives in showTimeTypes, which fills
 * the range fields with defaults. The doctor list arrives in showPersons, which stores it for the
 * doctor picker and for mapping the picked name back to an id when saving. The SN can be typed or
 * filled from a camera scan whose result comes back in onActivityResult, and once the presenter
 * reports the record added an event is posted on RxBus and the screen closes.
 */
package com.cyvara.dorsavo.add_patient;

import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.util.KeyboardUtils;
import app.util.PhoneUtils;
import app.util.PickerDialogs;
import app.permission.DateUtils;
import app.core.dorsavo.record.AddRecordPresenter;
import app.core.dorsavo.record.AddRecordPresenterImpl;
import app.core.dorsavo.record.RecordView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.view.GenderSwitch;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.Person;
import com.cyvara.dorsavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加患者
 */
@Route(path = "/dorsavo/addPatient")
public class AddPatientActivity extends BaseActivity<AddRecordPresenter> implements RecordView {


    /**
     * 账号
     */
    public AppCompatEditText accountInput;
    /**
     * 姓名
     */
    public AppCompatEditText nameInput;
    /**
     * 餐前下限
     */
    public AppCompatEditText beforeMealMinInput;
    /**
     * 餐前上限
     */
    public AppCompatEditText beforeMealMaxInput;
    /**
     * 餐后上限
     */
    public AppCompatEditText afterMealMaxInput;
    /**
     * 餐后下限
     */
    public AppCompatEditText afterMealMinInput;
    /**
     * 生日
     */
    public AppCompatTextView birthdayText;
    /**
     * 性别
     */
    public GenderSwitch genderSwitch;
    /**
     * 负责医生
     */
    public AppCompatTextView outDocNameText;

    public AppCompatImageView scanIcon;

    public AppCompatEditText snInput;

    public AppCompatEditText addressInput;

    /**
     * Set by showPersons and null until the first load returns. On save it is searched by name to
     * find the doctor id.
     */
    public List<Person> persons;

    /**
     * Picker labels in the same order as persons; they are rebuilt only when a non-empty list
     * arrives.
     */
    public ArrayList<String> personNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    public AddRecordPresenter createPresenter() {
        return new AddRecordPresenterImpl(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        setTitle2(getString(R.string.addPatient));
        // The title bar's right text acts as the save button, and initData sets its click handler.
        rightTextView.setText(getString(R.string.save));
        accountInput = findViewById(R.id.etAccount);
        nameInput = findViewById(R.id.etName);
        beforeMealMinInput = findViewById(R.id.etBeforeMealMin);
        beforeMealMaxInput = findViewById(R.id.etBeforeMealMax);
        afterMealMinInput = findViewById(R.id.etAfterMealMin);
        afterMealMaxInput = findViewById(R.id.etAfterMealMax);

        birthdayText = findViewById(R.id.tvBirthday);
        genderSwitch = findViewById(R.id.genderSwitch);
        outDocNameText = findViewById(R.id.tvOutDocName);
        scanIcon = view.findViewById(R.id.ivScan);
        snInput = view.findViewById(R.id.etSn);
        addressInput = view.findViewById(R.id.etAddress);
    }


    @Override
    public void initData() {
        // Asks for the camera permission group first. The scan starts only in onGranted, so
        // nothing happens when permission is refused.
        scanIcon.setOnClickListener((clickedView) -> {
            PermissionRequest permissionRequest = AndPermission.with(this).runtime().permission(Permission.Group.CAMERA);
            permissionRequest.onGranted(permissions -> {
                com.google.zxing.integration.android.IntentIntegrator builder = new com.google.zxing.integration.android.IntentIntegrator(this);
                builder.setOrientationLocked(true);
                Class captureActivityNamed = null;
                try {
                    // The capture screen is loaded by class name at runtime; if it cannot be
                    // found, the stack trace is printed and the scan is skipped.
                    captureActivityNamed = Class.forName("com.cyvara.scanner.ScannerActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                if (captureActivityNamed == null) return;
                builder.setCaptureActivity(captureActivityNamed);
                // The scan result comes back through onActivityResult.
                builder.initiateScan();
            });
            permissionRequest.start();

        });
        // The editor listeners chain focus on the Next action: account, then name, then
        // before-meal min, before-meal max, after-meal min and after-meal max. Each places the
        // cursor at the end of the next field's text. Each returns true, so every action is
        // consumed, not only Next.
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nameInput.setSelection(nameInput.getText().toString().length());
                    nameInput.requestFocus();
                }
                return true;
            }
        });
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    beforeMealMinInput.setSelection(beforeMealMinInput.getText().toString().length());
                    beforeMealMinInput.requestFocus();
                }
                return true;
            }
        });
        beforeMealMinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    beforeMealMaxInput.setSelection(beforeMealMaxInput.getText().toString().length());
                    beforeMealMaxInput.requestFocus();
                }
                return true;
            }
        });
        beforeMealMaxInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    afterMealMinInput.setSelection(afterMealMinInput.getText().toString().length());
                    afterMealMinInput.requestFocus();
                }
                return true;
            }
        });
        afterMealMinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    afterMealMaxInput.setSelection(afterMealMaxInput.getText().toString().length());
                    afterMealMaxInput.requestFocus();
                }
                return true;
            }
        });

        afterMealMaxInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The last field hides the keyboard on Done instead of moving focus.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(AddPatientActivity.this);
                }
                return true;
            }
        });
        findViewById(R.id.flBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens preset to today in yyyy-MM-dd, the same format its result is
                // parsed with.
                PickerDialogs.showDatePicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int i, String s) {
                                // The chosen date string is parsed to epoch milliseconds and
                                // compared with now. A future date shows a toast and leaves the
                                // previous birthday text in place.
                                long days = DateUtils.parseToMillis(s, "yyyy-MM-dd");
                                if (days > System.currentTimeMillis()) {
                                    showToast("日期不能大于当前时间");
                                    return;
                                }
                                birthdayText.setText(s);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), DateUtils.formatNow("yyyy-MM-dd"));
            }
        });
        // The answer arrives in showTimeTypes, which overwrites the four range fields with
        // defaults.
        presenter.loadTimeTypesCached(0, 1, true);

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString();
                String name = nameInput.getText().toString();
                String birthday = birthdayText.getText().toString();
                String outDocName = outDocNameText.getText().toString();
                // A checked switch is sent as sex 1 and an unchecked one as 2.
                int sex = genderSwitch.getChecked() ? 1 : 2;
                // Checks run in form order and stop at the first failure with a toast, so each tap
                // reports only one problem.
                if (!PhoneUtils.isValid(account)) {
                    showToast("手机号码错误");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(birthday)) {
                    showToast("请选择生日");
                    return;
                }
                if (TextUtils.isEmpty(outDocName)) {
                    showToast("请选择责任医生");
                    return;
                }
                String outDocId = null;
                // The doctor id is found by matching the displayed name; with duplicate names the
                // first match in persons wins.
                for (Person item : persons) {
                    if (item.getName().equals(outDocName)) {
                        outDocId = item.getId();
                        break;
                    }
                }

                if (TextUtils.isEmpty(outDocId)) {
                    showToast("找不到医生id");
                    return;
                }

                // Only emptiness is checked here, after which the four texts are parsed as floats.
                if (TextUtils.isEmpty(beforeMealMinInput.getText().toString())
                        || TextUtils.isEmpty(beforeMealMaxInput.getText().toString())
                        || TextUtils.isEmpty(afterMealMinInput.getText().toString())
                        || TextUtils.isEmpty(afterMealMaxInput.getText().toString())) {
                    showToast("请输入血糖范围");
                    return;
                }

                // The record time is the current time formatted as yyyy-MM-dd HH:mm. SN and
                // address are sent as typed and may be empty.
                presenter.addRecord(account, name, sex, birthday,
                        DateUtils.formatNow("yyyy-MM-dd HH:mm"), outDocId, outDocName,
                        Float.parseFloat(beforeMealMinInput.getText().toString()),
                        Float.parseFloat(beforeMealMaxInput.getText().toString()),
                        Float.valueOf(afterMealMinInput.getText().toString()),
                        Float.valueOf(afterMealMaxInput.getText().toString()),
                        snInput.getText().toString(),
                        addressInput.getText().toString());
            }
        });

        // Loads the doctor list up front; the answer is handled in showPersons.
        presenter.loadPersons(1, 0, "");
        findViewById(R.id.flPrimaryDoc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until a non-empty doctor list has arrived, a tap retries the load instead of
                // opening the picker.
                if (persons == null || persons.isEmpty()) {
                    presenter.loadPersons(1, 0, "");
                    return;
                }
                // The picker starts on the doctor currently shown and writes the chosen name back
                // into the text view.
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int i, String s) {
                                outDocNameText.setText(s);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), personNames,
                        outDocNameText.getText().toString());
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 100-character filter below keeps the length from going past 100, so this
                // toast fires whenever an edit leaves exactly 100 characters.
                if (s.length() >= 100) {
                    showToast("最多只能输入100字");
                }
            }
        });
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        addressInput.setFilters(filters);
    }

    @Override
    public void showTimeTypes(String str, List<VoTimeType> oneList, List<VoTimeType> zeroList) {
        super.showTimeTypes(str, oneList, zeroList);
        // 按餐前(1)与其他时段分别取最小的下限和最大的上限
        float beforeMealMin = 0;
        float beforeMealMax = 0;
        float afterMealMin = 0;
        float afterMealMax = 0;
        boolean hasSet1 = false;
        boolean hasSet2 = false;
        for (int i = 0; i < oneList.size(); i++) {
            VoTimeType item = oneList.get(i);
            int mealTimeType = item.getMealTimeType();
            // The first item of each group sets both bounds, so later comparisons start from real
            // values and not from the 0 defaults.
            if (!hasSet1 && mealTimeType == 1) {
                beforeMealMin = item.getValueDown();
                beforeMealMax = item.getValueUp();
                hasSet1 = true;
            } else if (!hasSet2 && mealTimeType == 0) {
                afterMealMin = item.getValueDown();
                afterMealMax = item.getValueUp();
                hasSet2 = true;
            } else if (mealTimeType == 1) {
                if (beforeMealMin > item.getValueDown()) {
                    beforeMealMin = item.getValueDown();
                }
                if (beforeMealMax < item.getValueUp()) {
                    beforeMealMax = item.getValueUp();
                }
            } else {
                if (afterMealMin > item.getValueDown()) {
                    afterMealMin = item.getValueDown();
                }
                if (afterMealMax < item.getValueUp()) {
                    afterMealMax = item.getValueUp();
                }
            }
        }
        // String.valueOf writes whole numbers with a trailing .0, for example 4.0.
        beforeMealMinInput.setText(String.valueOf(beforeMealMin));
        beforeMealMaxInput.setText(String.valueOf(beforeMealMax));
        afterMealMinInput.setText(String.valueOf(afterMealMin));
        afterMealMaxInput.setText(String.valueOf(afterMealMax));
    }

    @Override
    public void onRecordAdded() {
        // Posts event code 14 with an empty payload before closing.
        RxBus.getInstance().post(new EventMessage(14, ""));
        finish();
    }

    @Override
    public void showPersons(List<Person> persons) {
        super.showPersons(persons);
        // The list is stored even when empty, which makes the doctor field retry the load on its
        // next tap.
        this.persons = persons;
        if (persons.isEmpty()) {
            showToast("暂无医生可选");
            return;
        }
        personNames = new ArrayList<>();
        for (Person item : this.persons) {
            personNames.add(item.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result is first offered to the ZXing parser. Only a result with non-empty
        // scan text fills the SN field, and any other result goes to the base class.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            snInput.setText(result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
