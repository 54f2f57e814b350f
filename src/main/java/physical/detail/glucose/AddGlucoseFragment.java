/*
 * Form for recording one glucose reading for the patient held by the hosting
 * PhysicalDetailActivity. setupView binds the widgets and fills the defaults: first measure type
 * and current time. initView depends on those widgets; it wires the click handlers and requests
 * time types, and showTimeTypes then builds the time type picker. Save reads the fields, turns the
 * chosen status into a numeric code and passes everything to the presenter; success posts a bus
 * event and asks the activity to select its default permission. The connect button asks for a
 * bound device and routes to the real-time screen when one exists.
 */
package physical.detail.glucose;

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
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.physical.R;
import com.cyvara.physical.detail.PhysicalDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddGlucoseFragment extends MvpFragment<AddGlucosePresenter> implements AddGlucoseView {

    public LinearLayoutCompat measureStatusLayout;
    public LinearLayoutCompat measureTimeLayout;
    public LinearLayoutCompat measureTimeTypeLayout;
    public LinearLayoutCompat glucoseLayout;

    public AppCompatTextView measureStatusText;
    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;

    public AppCompatEditText glucoseInput;
    public AppCompatEditText commentInput;

    public AppCompatButton connectDeviceButton;
    public AppCompatButton saveButton;
    /**
     * Filled from the glucoseMeasureType string array. Index 0 is the only option that shows the
     * glucose row and connect button, and it maps to status code 1 on save.
     */
    public ArrayList<String> measureTypes;

    /**
     * Stays null until showTimeTypes builds it. The time type row uses that null to decide whether
     * to request time types instead of opening a dialog.
     */
    public TimeTypeDialog timeTypePicker;

    public static AddGlucoseFragment newInstance() {

        return new AddGlucoseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_fragment_add_glucose;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    /**
     * Taken from the host activity in setupView. Its user id is sent as the patient id when
     * saving.
     */
    public PhysicalPatient patient;

    /**
     * Assigned by a cast in setupView, so this fragment must be hosted by PhysicalDetailActivity
     * or that cast throws.
     */
    public PhysicalDetailActivity detailActivity;

    @Override
    public void initView() {
        // With no picker yet, a tap only requests time types and opens nothing. The picker itself
        // is created only in showTimeTypes.
        measureTimeTypeLayout.setOnClickListener(v -> {
            if (timeTypePicker == null) {
                presenter.loadTimeTypesCached(2, -1, true);
            } else {
                String timeTypeName = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(timeTypeName)) {
                    // The text holds names joined with ';' by the picker listener, so splitting
                    // restores the preselection; for example "A;B" becomes [A, B]. Empty text
                    // leaves the picker's earlier selection untouched.
                    final String[] arr = timeTypeName.split(";");
                    timeTypePicker.setSelectedNames(Arrays.asList(arr));
                }
                timeTypePicker.show(getChildFragmentManager(), "AddGlucoseFragment");
            }

        });

        measureStatusLayout.setOnClickListener(v -> {
            PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int position, String text) {
                    // Choosing the first type shows the glucose row and connect button; any other
                    // choice hides both. With either hidden, save sends glucose 0.
                    if (measureTypes.get(0).equals(text)) {
                        connectDeviceButton.setVisibility(View.VISIBLE);
                        glucoseLayout.setVisibility(View.VISIBLE);
                    } else {
                        glucoseLayout.setVisibility(View.GONE);
                        connectDeviceButton.setVisibility(View.GONE);
                    }
                    measureStatusText.setText(text);
                }
            }, getString(R.string.cancel), getString(R.string.confirm), measureTypes, measureStatusText.getText().toString());
        });

        measureTimeLayout.setOnClickListener(v -> {
            PickerDialogs.showTimePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int position, String text) {
                    // Text from the time picker is parsed with the same pattern the field uses. A
                    // time later than now shows a toast and keeps the previous value.
                    long picked = DateUtils.parseToMillis(text, "yyyy-MM-dd HH:mm:ss");
                    if (picked > System.currentTimeMillis()) {
                        showToast("不能大于当前时间");
                        return;
                    }
                    measureTimeText.setText(text);
                }
            }, getString(R.string.cancel), getString(R.string.confirm), measureTimeText.getText().toString());

        });

        saveButton.setOnClickListener(v -> {
            String measureStatus = measureStatusText.getText().toString();
            String timeType = timeTypeText.getText().toString();
            String measureTime = measureTimeText.getText().toString();
            String commentString = commentInput.getText().toString();
            String glucoseValue = glucoseInput.getText().toString();


            // The first type gives code 1, and any other gives its list index plus 2: index 1
            // gives 3 and index 2 gives 4. Text not found in the list gives -1 + 2, which is also
            // 1.
            int measureStatusCode;
            if (measureStatus.equals(measureTypes.get(0))) {
                measureStatusCode = 1;
            } else {
                measureStatusCode = measureTypes.indexOf(measureStatus) + 2;
            }

            // Glucose stays 0 unless the code is 1 and text was entered. The presenter checks the
            // range, so code 1 with an empty field sends 0, which fails the 0.6 lower bound.
            float glucose = 0;
            if (measureStatusCode == 1 && !TextUtils.isEmpty(glucoseValue)) {
                glucose = Float.parseFloat(glucoseValue);
            }
            // The current user from the local database is recorded as the entering user. Without
            // one, saving stops with a re-login prompt.
            PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class)
                    .getCurrentUser();
            if (user == null) {
                showToast("请重新登录");
                return;
            }

            // This manual path passes no serial number; the presenter fills in an empty serial and
            // device-measure flag 0.
            presenter.addGlucose(patient.getUserId(), user.getUserId(), glucose, timeType, measureStatusCode, measureTime, commentString);

        });

        connectDeviceButton.setOnClickListener(v -> {
            presenter.loadGlucoseDevice();
        });


        // Time types are requested here with first argument 3, while the tap handler uses 2. Other
        // arguments match.
        this.presenter.loadTimeTypesCached(3, -1, true);
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        detailActivity = (PhysicalDetailActivity) getActivity();
        patient = detailActivity.getPatient();

        // Copied into a mutable ArrayList, which the save handler searches with indexOf.
        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));

        measureStatusLayout = rootView.findViewById(R.id.llMeasureStatus);
        measureTimeLayout = rootView.findViewById(R.id.llMeasureTime);
        measureTimeTypeLayout = rootView.findViewById(R.id.llMeasureTimeType);

        LinearLayoutCompat snLayout = rootView.findViewById(R.id.llSN);
        glucoseLayout = rootView.findViewById(R.id.llGlucose);
        measureStatusText = rootView.findViewById(R.id.tvMeasureStatus);
        measureTimeText = rootView.findViewById(R.id.tvMeasureTime);
        timeTypeText = rootView.findViewById(R.id.tvTimeType);

        AppCompatTextView sn = rootView.findViewById(R.id.tvSn);
        glucoseInput = rootView.findViewById(R.id.etGlucose);
        commentInput = rootView.findViewById(R.id.etComment);
        connectDeviceButton = rootView.findViewById(R.id.btnConnectDevice);
        saveButton = rootView.findViewById(R.id.btnSave);

        // Defaults to the first measure type, so the glucose row and connect button start visible.
        measureStatusText.setText(measureTypes.get(0));
        measureTimeText.setText(DateUtils.nowFormatted());
        connectDeviceButton.setVisibility(View.VISIBLE);

        // The glucose field gets GlucoseInputFilter, and its text is later parsed with
        // Float.parseFloat on save.
        final InputFilter[] filters = new InputFilter[]{new GlucoseInputFilter()};
        glucoseInput.setFilters(filters);

    }


    @Override
    public void showGlucoseDevice(PoGlucoseDevice device) {
        super.showGlucoseDevice(device);
        if (device == null) {
            showToast("请先绑定设备");
            return;
        }

        ARouter.getInstance().build("/physical/realTime")
                .withObject("mPatient", detailActivity.getPatient())
                .withObject("mGlucoseDevice", device)
                .navigation();
    }

    @Override
    public void showTimeTypes(String defaultTimeType, List<VoTimeType> timeTypes, List<VoTimeType> presetTypes) {
        super.showTimeTypes(defaultTimeType, timeTypes, presetTypes);
        timeTypeText.setText(defaultTimeType);
        timeTypeText.setText(defaultTimeType);
        timeTypePicker = TimeTypeDialog.newInstance();
        timeTypePicker.setCustomTypes(timeTypes);
        timeTypePicker.setSingleSelect(true);
        timeTypePicker.setPresetTypes(presetTypes);
        timeTypePicker.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selected) {
                if (selected == null || selected.isEmpty()) {
                    timeTypeText.setText("");
                } else {
                    final StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        final String name = selected.get(i);
                        sb.append(name);
                        if (i != selected.size() - 1) {
                            sb.append(";");
                        }
                    }
                    timeTypeText.setText(sb.toString());
                }
            }
        });
    }

    @Override
    public void onGlucoseAdded() {
        showToast("添加成功");
        RxBus.getInstance().post(new EventMessage(9, "addGlucose"));
        detailActivity.selectDefaultPermission();
    }

    @Override
    public void onResume() {
        // The corner radius is reapplied on every resume, not only once at setup.
        super.onResume();
        ViewStyleUtil.setCornerRadius(connectDeviceButton, R.dimen.d1);

    }
}
