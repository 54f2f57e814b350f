/*
 * Form for recording a blood glucose measurement for the patient held by the host
 * PatientDetailActivity. setupView binds the widgets and fills in defaults. initView relies on
 * those fields: it wires the listeners and asks the presenter for time types, whose reply arrives
 * in showTimeTypes and builds the time-type dialog. The save button gathers status, time type,
 * time, remark, glucose value and strip count and passes them to saveGlucoseRecord, and a
 * successful save comes back through onGlucoseSaved. The connect button asks the presenter for a
 * bound meter instead, and showGlucoseDevice either warns or routes to the real-time measuring
 * screen.
 */
package app.glucose.add;

import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.permission.DateUtils;
import app.ui.base.MvpFragment;
import app.util.GlucoseInputFilter;
import app.util.PickerDialogs;
import app.util.ToastUtil;
import app.util.ViewStyleUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddGlucoseFragment extends MvpFragment<AddGlucosePresenter> implements AddGlucoseView {

    /**
     * Host activity, cast in setupView; it supplies the patient info sent with each save and with
     * the real-time route.
     */
    public PatientDetailActivity activity;
    public LinearLayoutCompat statusLayout;
    public LinearLayoutCompat timeLayout;
    public LinearLayoutCompat glucoseLayout;
    public LinearLayoutCompat timeTypeLayout;
    public AppCompatTextView statusText;
    public AppCompatTextView timeText;
    public AppCompatTextView timeTypeText;
    public AppCompatTextView addText;
    public AppCompatTextView subtractText;
    public AppCompatEditText glucoseEdit;
    public AppCompatEditText commentEdit;
    public AppCompatEditText paperCountEdit;
    public AppCompatButton connectButton;
    public AppCompatButton saveButton;
    /**
     * Measure status labels from the glucoseMeasureType array; the label at index 0 is the one
     * that takes a glucose value and maps to type 1 on save.
     */
    public ArrayList<String> measureTypes;

    /**
     * Null until showTimeTypes runs; while it is null, a tap on the time-type row reloads the
     * types instead of opening a dialog.
     */
    public TimeTypeDialog timeTypePicker;

    public static AddGlucoseFragment create() {
        return new AddGlucoseFragment();
    }

    /**
     * Strip count shared by the plus, minus and text-watcher handlers, which keep it between 1 and
     * 10; the save handler parses the text field again rather than reading this field.
     */
    public int paperCount;

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // Throws ClassCastException if any other activity hosts the fragment.
        activity = (PatientDetailActivity) getActivity();
        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));
        statusLayout = view.findViewById(R.id.llMeasureStatus);
        timeLayout = view.findViewById(R.id.llMeasureTime);
        timeTypeLayout = view.findViewById(R.id.llMeasureTimeType);
        LinearLayoutCompat snLayout = view.findViewById(R.id.llSN);
        glucoseLayout = view.findViewById(R.id.llGlucose);
        statusText = view.findViewById(R.id.tvMeasureStatus);
        timeText = view.findViewById(R.id.tvMeasureTime);
        timeTypeText = view.findViewById(R.id.tvTimeType);
        AppCompatTextView snText = view.findViewById(R.id.tvSn);
        addText = view.findViewById(R.id.tvAdd);
        subtractText = view.findViewById(R.id.tvSubtract);
        glucoseEdit = view.findViewById(R.id.etGlucose);
        commentEdit = view.findViewById(R.id.etComment);
        paperCountEdit = view.findViewById(R.id.etPaperCount);
        connectButton = view.findViewById(R.id.btnConnectDevice);
        saveButton = view.findViewById(R.id.btnSave);
        // Defaults: the first status, so the glucose row and connect button start visible; the
        // current time; and a glucose field restricted by GlucoseInputFilter.
        statusText.setText(measureTypes.get(0));
        timeText.setText(DateUtils.nowFormatted());
        connectButton.setVisibility(View.VISIBLE);
        glucoseEdit.setFilters(new InputFilter[]{new GlucoseInputFilter()});

    }

    @Override
    public void initView() {
        // Plus stops at 10 and minus stops at 1. Both reparse the text first so typed edits count:
        // text 10 plus stays 10, and text 1 minus stays 1.
        addText.setOnClickListener((view) -> {
            paperCount = Integer.parseInt(paperCountEdit.getText().toString());
            if (paperCount < 10) {
                paperCount++;
            }
            paperCountEdit.setText(paperCount + "");
            // Moves the cursor after the last digit once the text has been replaced.
            paperCountEdit.setSelection(paperCountEdit.getText().length());
        });
        subtractText.setOnClickListener((view) -> {
            paperCount = Integer.parseInt(paperCountEdit.getText().toString());
            if (paperCount > 1) {
                paperCount--;
            }
            paperCountEdit.setText(paperCount + "");
            paperCountEdit.setSelection(paperCountEdit.getText().length());
        });
        paperCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside this callback re-enters the watcher once. That second
                // pass sees 1 or 10 and changes nothing, so the calls don't loop.
                String num = s.toString();
                // An emptied field is set back to 1, so the plus, minus and save handlers have
                // digits to parse.
                if (TextUtils.isEmpty(num)) {
                    paperCountEdit.setText("1");
                    paperCountEdit.setSelection(paperCountEdit.getText().length());
                    return;
                }
                paperCount = Integer.parseInt(num);
                // Typing 15 becomes 10 and shows a toast. Values below 1, such as 0, are left as
                // typed, and saveGlucoseRecord turns a 0 into 1.
                if (paperCount > 10) {
                    paperCount = 10;
                    paperCountEdit.setText(paperCount + "");
                    paperCountEdit.setSelection(paperCountEdit.getText().length());
                    ToastUtil.showToast("最大添加10条试纸");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false lets normal touch handling, such as focus and the keyboard, continue
        // after the cursor is moved to the end.
        paperCountEdit.setOnTouchListener((v, event) -> {
            paperCountEdit.setSelection(paperCountEdit.getText().length());
            return false;
        });
        timeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time types arrive asynchronously. A tap before they arrive starts another load,
                // and the user has to tap again once showTimeTypes has built the dialog.
                if (timeTypePicker == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                    return;
                }

                // The row text holds names joined by ';' in showTimeTypes, so splitting it
                // preselects the current choice in the dialog.
                String timeType = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(timeType)) {
                    String[] types = timeType.split(";");
                    timeTypePicker.setSelectedNames(Arrays.asList(types));
                }

                timeTypePicker.show(getChildFragmentManager(), "AddGlucoseFragment");
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showOptionsPicker(
                        getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String value) {
                                // Only the first status takes a glucose reading. Any other status
                                // hides the value row and the connect button, and save then sends
                                // 0.
                                if (measureTypes.get(0).equals(value)) {
                                    connectButton.setVisibility(View.VISIBLE);
                                    glucoseLayout.setVisibility(View.VISIBLE);
                                } else {
                                    glucoseLayout.setVisibility(View.GONE);
                                    connectButton.setVisibility(View.GONE);
                                }
                                statusText.setText(value);
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        measureTypes,
                        statusText.getText().toString());
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showTimePicker(
                        getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String value) {
                                // A time later than now is refused with a toast, and the previous
                                // text stays. The value is parsed with this pattern, so it has to
                                // match the picker's format.
                                if (DateUtils.parseToMillis(value, "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                                    showToast("不能大于当前时间");
                                    return;
                                }
                                timeText.setText(value);
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        timeText.getText().toString());
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = statusText.getText().toString();
                String timeType = timeTypeText.getText().toString();
                String time = timeText.getText().toString();
                String remark = commentEdit.getText().toString();
                String glucose = glucoseEdit.getText().toString();
                // The watcher refills an empty field with 1, so this parse gets digits.
                int paperCount = Integer.parseInt(paperCountEdit.getText().toString());
                int type;
                // The status maps to the record type: the first label gives 1, and any other label
                // gives its index plus 2. For example, index 1 gives 3 and index 3 gives 5.
                if (status.equals(measureTypes.get(0))) {
                    type = 1;
                } else {
                    type = measureTypes.indexOf(status) + 2;
                }
                // tsb stays 0 for non-glucose statuses and for an empty or unparsable value. With
                // type 1, the presenter's 0.6 to 33.3 check then rejects that 0.
                float tsb = 0;
                if (type == 1) {
                    if (!TextUtils.isEmpty(glucose)) {
                        try {
                            tsb = Float.parseFloat(glucose);
                        } catch (NumberFormatException e) {
                            // e.g. "." alone leaves tsb at 0, as an empty field does
                        }
                    }
                }
                // Arguments are positional: desc is empty, and the patient's name and primary type
                // fill the cardId and cardType slots.
                presenter.saveGlucoseRecord(
                        activity.getPatientInfo().getUserId(),
                        tsb,
                        "",
                        timeType,
                        type,
                        time,
                        paperCount,
                        remark,
                        activity.getPatientInfo().getDeptId(),
                        activity.getPatientInfo().getBedNum(),
                        activity.getPatientInfo().getName(),
                        activity.getPatientInfo().getPrimayType()
                );
            }

        });

        // The lookup result comes back in showGlucoseDevice.
        connectButton.setOnClickListener((view -> {
            presenter.loadGlucoseDevice();
        }));

        // Initial load of the time types; its reply sets the row text and creates timeTypePicker.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public void showGlucoseDevice(PoGlucoseDevice device) {
        super.showGlucoseDevice(device);
        // Null means no meter is bound, so a toast asks the user to bind one. Otherwise the
        // patient and device go as route extras to the real-time measuring screen.
        if (device == null) {
            showToast("请先绑定设备");
        } else {
            /**
             * 血糖跳转实时测量界面
             */
            ARouter.getInstance().build("/belravan/realTime")
                    .withObject("mPatient", activity.getPatientInfo())
                    .withObject("mGlucoseDevice", device)
                    .navigation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_glucose;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void showTimeTypes(String measureTimeTypes, List<VoTimeType> allTimeTypes, List<VoTimeType> recentTimeTyes) {
        super.showTimeTypes(measureTimeTypes, allTimeTypes, recentTimeTyes);
        // The received string becomes the row's starting text. Each call builds a new
        // single-select dialog that replaces any earlier one.
        timeTypeText.setText(measureTimeTypes);
            timeTypeText.setText(measureTimeTypes);
            timeTypePicker = TimeTypeDialog.newInstance();
            timeTypePicker.setCustomTypes(allTimeTypes);
            timeTypePicker.setSingleSelect(true);
            timeTypePicker.setPresetTypes(recentTimeTyes);
            // Selected names are joined with ';', so two names a and b give "a;b". A null or empty
            // selection clears the row, and the presenter then refuses to save because the time
            // type is empty.
            timeTypePicker.setListener(typeList -> {
                if (null != typeList && !typeList.isEmpty()) {
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < typeList.size(); i++) {
                        name.append(typeList.get(i));

                        if (i != typeList.size() - 1) {
                            name.append(";");
                        }
                    }

                    timeTypeText.setText(name.toString());
                } else {
                    timeTypeText.setText("");
                }
            });
    }

    @Override
    public void onGlucoseSaved() {
        // Runs only after the use case reports success. It calls selectFirstPermission on the host
        // and posts an RxBus event with code 12 and an empty payload for other subscribers.
        activity.selectFirstPermission();
        RxBus.getInstance().post(new EventMessage(12, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rounded corners are applied again on every resume.
        ViewStyleUtil.setCornerRadius(connectButton, R.dimen.d1);
    }
}
