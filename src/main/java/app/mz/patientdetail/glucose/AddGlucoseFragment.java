/*
 * Lets the user enter one glucose measurement for the patient held by the hosting
 * MzPatientDetailActivity and submit it through AddGlucosePresenter. setupView binds the widgets
 * and fills in defaults. initView then wires the status, time and time-type pickers plus the save
 * and device buttons, and requests time types. The time-type dialog exists only after
 * showTimeTypes has run. Saving reads the displayed texts and turns the status into a measure type
 * and a value, leaving validation to the presenter; onSaved then resets the activity's permission
 * and posts event 7, which PatientListFragment answers by reloading page 1.
 */
package app.mz.patientdetail.glucose;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.ui.base.MvpFragment;
import app.util.GlucoseInputFilter;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoUser;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.mz.R;
import com.cyvara.mz.detail.MzPatientDetailActivity;
import com.cyvara.network.dto.MzPatientInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加血糖的界面
 */
public class AddGlucoseFragment extends MvpFragment<AddGlucosePresenter> implements AddGlucoseView {

    public LinearLayoutCompat measureStatusLayout;
    public LinearLayoutCompat measureTimeLayout;
    public LinearLayoutCompat measureTimeTypeLayout;
    public LinearLayoutCompat glucoseLayout;
    public AppCompatTextView measureStatusText;
    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public AppCompatEditText commentInput;
    public AppCompatEditText glucoseInput;
    public AppCompatButton connectButton;
    public AppCompatButton saveButton;

    /**
     * Built in showTimeTypes and replaced on every call. It is null until then, which the
     * time-type click handler checks.
     */
    public TimeTypeDialog timePicker;

    /**
     * Status names from the glucoseMeasureType array. Index 0 is the status that carries a typed
     * glucose value, measure type 1.
     */
    public ArrayList<String> measureTypes;
    public MzPatientDetailActivity detailActivity;
    /**
     * Read once in setupView. Its user id is sent as the patient id on save.
     */
    public MzPatientInfo patient;

    public static AddGlucoseFragment newInstance() {
        return new AddGlucoseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mz_fragment_add_glucose;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The cast requires MzPatientDetailActivity as host; any other host throws
        // ClassCastException.
        detailActivity = (MzPatientDetailActivity) getActivity();
        patient = detailActivity.getPatientInfo();
        Resources res = getResources();
        // 检测状态列表
        String[] types = res.getStringArray(R.array.glucoseMeasureType);
        measureTypes = new ArrayList<>(Arrays.asList(types));

        measureStatusLayout = view.findViewById(R.id.llMeasureStatus);
        measureTimeLayout = view.findViewById(R.id.llMeasureTime);
        measureTimeTypeLayout = view.findViewById(R.id.llMeasureTimeType);
        LinearLayoutCompat snLayout = view.findViewById(R.id.llSN);
        glucoseLayout = view.findViewById(R.id.llGlucose);

        measureStatusText = view.findViewById(R.id.tvMeasureStatus);
        measureTimeText = view.findViewById(R.id.tvMeasureTime);
        timeTypeText = view.findViewById(R.id.tvTimeType);
        AppCompatTextView snText = view.findViewById(R.id.tvSn);
        glucoseInput = view.findViewById(R.id.etGlucose);
        commentInput = view.findViewById(R.id.etComment);
        connectButton = view.findViewById(R.id.btnConnectDevice);
        saveButton = view.findViewById(R.id.btnSave);

        // Starts on the first status, which is why the connect button is made visible below. The
        // status picker hides the button again for other statuses.
        measureStatusText.setText(measureTypes.get(0));
        measureTimeText.setText(DateUtils.nowFormatted());

        connectButton.setVisibility(View.VISIBLE);

        glucoseInput.setFilters(new InputFilter[]{ new GlucoseInputFilter() });
    }

    @Override
    public void initView() {
        // 选择检测时段
        measureTimeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no dialog yet, this asks for the time types again and returns, so the tap
                // opens nothing. A later tap, after showTimeTypes, opens the dialog.
                if (timePicker == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                    return;
                }
                String timeTypeNames = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(timeTypeNames)) {
                    // showTimeTypes joins names with ';', so text like "a;b" preselects a and b.
                    String[] names = timeTypeNames.split(";");
                    timePicker.setSelectedNames(Arrays.asList(names));
                }
                timePicker.show(getChildFragmentManager(), "AddGlucoseFragment");
            }
        });

        // 选择检测状态
        measureStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int position, String content) {
                                // Only the first status takes a typed value. The glucose row and
                                // device button show for it and hide for every other status.
                                if (measureTypes.get(0).equals(content)) {
                                    connectButton.setVisibility(View.VISIBLE);
                                    glucoseLayout.setVisibility(View.VISIBLE);
                                } else {
                                    glucoseLayout.setVisibility(View.GONE);
                                    connectButton.setVisibility(View.GONE);
                                }
                                measureStatusText.setText(content);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), measureTypes,
                        measureStatusText.getText().toString());
            }
        });

        // 选择检测时间
        measureTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showTimePicker(getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int position, String content) {
                                long measureTime =
                                        DateUtils.parseToMillis(content, "yyyy-MM-dd HH:mm:ss");
                                // A time later than now shows a toast and keeps the previous text.
                                if (measureTime > System.currentTimeMillis()) {
                                    showToast("不能大于当前时间");
                                } else {
                                    measureTimeText.setText(content);
                                }
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm),
                        measureTimeText.getText().toString());
            }
        });

        // 点击保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String measureStatus = measureStatusText.getText().toString();
                String timeType = timeTypeText.getText().toString();
                String measureTime = measureTimeText.getText().toString();
                String comment = commentInput.getText().toString();
                String glucoseStr = glucoseInput.getText().toString();
                int measureType;
                // Trace with statuses [s0, s1, s2]: s0 gives 1, s1 gives 1 + 2 = 3 and s2 gives 4,
                // so no status yields 2. A text not in the list would give -1 + 2 = 1.
                if (measureStatus.equals(measureTypes.get(0))) {
                    measureType = 1;
                } else {
                    // 检测状态对应的测量类型需要+2
                    measureType = measureTypes.indexOf(measureStatus) + 2;
                }
                // For any type other than 1 the value stays 0. For type 1, an empty or unparsable
                // field also sends 0, which the presenter's 0.6 to 33.3 check refuses.
                float glucose = 0f;
                if (measureType == 1 && !TextUtils.isEmpty(glucoseStr)) {
                    try {
                        glucose = Float.parseFloat(glucoseStr);
                    } catch (NumberFormatException e) {
                        // e.g. "." alone sends 0, as an empty field does
                    }
                }

                // If the local database has no current user, the save stops with a toast asking to
                // log in again.
                PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class)
                        .getCurrentUser();
                if (user == null) {
                    showToast("请重新登录");
                    return;
                }
                // This uses the overload without a serial number, so the presenter sends isSelf 0
                // with an empty serial.
                presenter.addGlucose(patient.getUserId(), user.getUserId(), glucose, timeType,
                        measureType, measureTime, comment);
            }
        });

        // 连接血糖仪
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadGlucoseDevice();
            }
        });

        presenter.loadTimeTypesCached(2, -1, true);
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void showGlucoseDevice(PoGlucoseDevice device) {
        super.showGlucoseDevice(device);
        // A null device shows a toast asking to bind one first. Otherwise the patient, read again
        // from the activity, and the device are passed to the /mz/realTime route.
        if (device == null) {
            showToast("请先绑定设备");
        } else {
            ARouter.getInstance().build("/mz/realTime")
                    .withObject("mPatient", detailActivity.getPatientInfo())
                    .withObject("mGlucoseDevice", device).navigation();
        }
    }

    @Override
    public void showTimeTypes(String defaultTypes, List<VoTimeType> customTypes,
            List<VoTimeType> commonTypes) {
        super.showTimeTypes(defaultTypes, customTypes, commonTypes);
        // defaultTypes fills the text before any dialog choice, so a save without opening the
        // dialog sends these defaults.
        timeTypeText.setText(defaultTypes);

        timeTypeText.setText(defaultTypes);
        // Each call builds a new dialog and drops the earlier one, so a prior selection survives
        // only in timeTypeText, which the click handler reapplies.
        timePicker = TimeTypeDialog.newInstance();
        timePicker.setCustomTypes(customTypes);
        timePicker.setSingleSelect(true);
        timePicker.setPresetTypes(commonTypes);
        timePicker.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selectedTypes) {
                // Joins names with ';' and no trailing separator, e.g. [a, b] becomes "a;b". An
                // empty or null result clears the text, which the presenter refuses on save.
                if (selectedTypes != null && !selectedTypes.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        builder.append(selectedTypes.get(i));
                        if (i != selectedTypes.size() - 1) builder.append(";");
                    }
                    timeTypeText.setText(builder.toString());
                } else {
                    timeTypeText.setText("");
                }
            }
        });
    }

    @Override
    public void onSaved() {
        detailActivity.selectDefaultPermission();
        RxBus.getInstance().post(new EventMessage(7, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewStyleUtil.setCornerRadius(connectButton, R.dimen.d1);
    }

}
