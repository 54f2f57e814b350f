/*
 * Builds and submits the add-task form inside a patient detail activity. setupView wires the
 * task-type, start, end and time-type rows to picker dialogs, and picking a task type resets the
 * date range through updateTimeRange. The time-type dialog is created only in showTimeTypes, so
 * its row stays inert until that callback has run. Save reads the current text of every field and
 * passes it to the presenter, which reports back through onTaskAdded.
 */
package app.task.add;

import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddTaskFragment extends MvpFragment<AddTaskPresenter> implements AddTaskView {

    public static AddTaskFragment newInstance() {
        return new AddTaskFragment();
    }

    public AppCompatTextView timeTypeView;
    public AppCompatTextView taskTypeView;
    public AppCompatTextView startTimeView;
    public AppCompatTextView endTimeView;
    public AppCompatEditText commentEdit;
    public TimeTypeDialog timeTypeDialog;
    public List<VoTimeType> typeList;
    public List<VoTimeType> selectedTypes;
    public ArrayList<String> taskTypes;

    public PatientDetailActivity activity;

    @Override
    public void initView() {
        // Requests time types as soon as the view starts; the time-type row repeats this same
        // request if it is tapped before showTimeTypes has built the dialog.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_task;
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        // Kept for onTaskAdded; the cast assumes this fragment is only hosted by
        // PatientDetailActivity.
        activity = (PatientDetailActivity) getActivity();
        ViewStyleUtil.setBackgroundWithTint(rootView.findViewById(R.id.btnSave)
                , R.drawable.shape_solid_radius3_white
                , R.color.colorPrimary);
        rootView.findViewById(R.id.btnSave).setOnClickListener(v -> {
            submitTask();
        });
        taskTypeView = rootView.findViewById(R.id.tvTaskType);
        startTimeView = rootView.findViewById(R.id.tvStartTime);
        endTimeView = rootView.findViewById(R.id.tvEndTime);
        commentEdit = rootView.findViewById(R.id.etComment);
        timeTypeView = rootView.findViewById(R.id.tvTimeType);


        // The array's first entry acts as the default type; updateTimeRange and submitTask both
        // compare against taskTypes.get(0) by text.
        String[] arrTaskType = getResources().getStringArray(R.array.taskType);
        taskTypes = new ArrayList<>();
        taskTypes.addAll(Arrays.asList(arrTaskType));
        taskTypeView.setText(taskTypes.get(0));

        // Must run after the three views and taskTypes are assigned, since it reads and writes
        // them.
        updateTimeRange();

        rootView.findViewById(R.id.llTaskType).setOnClickListener(v -> {
            PickerDialogs.showOptionsPicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int position, String item) {
                    taskTypeView.setText(item);

                    updateTimeRange();
                }
            }, getString(R.string.cancel), getString(R.string.confirm), taskTypes, taskTypeView.getText().toString());
        });

        rootView.findViewById(R.id.llStartTime).setOnClickListener(v -> {
            PickerDialogs.showTimePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String item) {
                            startTimeView.setText(item);
                        }
                    }
                    , getString(R.string.cancel)
                    , getString(R.string.confirm)
                    , DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        });
        rootView.findViewById(R.id.llEndTime).setOnClickListener(v -> {
            PickerDialogs.showTimePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String item) {
                            endTimeView.setText(item);
                        }
                    }
                    , getString(R.string.cancel)
                    , getString(R.string.confirm)
                    , DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        });

        rootView.findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
            // A null dialog means showTimeTypes has not run yet, so a tap only repeats the load
            // instead of opening anything.
            if (timeTypeDialog == null) {
                presenter.loadTimeTypesCached(1, -1, true);
            } else {
                // Re-applies the stored lists before each show so the dialog reflects the latest
                // state.
                timeTypeDialog.setCustomTypes(typeList);
                timeTypeDialog.setPresetTypes(selectedTypes);
                timeTypeDialog.show(getChildFragmentManager(), "AddTaskFragment");
            }
        });
    }

    // 调整时间范围
    public final void updateTimeRange() {
        String taskType = taskTypeView.getText().toString();
        // The default type ends the range at formatDateOffset(1) and any other type at
        // formatDateOffset(7); the start is reset to now in both branches, discarding any start
        // time the user picked.
        if (taskTypes.get(0).equals(taskType)) {
            startTimeView.setText(DateUtils.nowFormatted());
            endTimeView.setText(DateUtils.formatDateOffset(1));
        } else {
            startTimeView.setText(DateUtils.nowFormatted());
            endTimeView.setText(DateUtils.formatDateOffset(7));
        }
    }

    @Override
    public AddTaskPresenter createPresenter() {
        return new AddTaskPresenterImpl(this);
    }

    @Override
    public void showTimeTypes(String defaultType, List<VoTimeType> types, List<VoTimeType> selectedTypes) {
        super.showTimeTypes(defaultType, types, selectedTypes);
        // typeList points to the same list object as types, so the extra entry added below also
        // shows up when the dialog is reopened.
        typeList = types;
        this.selectedTypes = selectedTypes;

        timeTypeView.setText(defaultType);

        // A new dialog replaces the previous one on each call, along with its listener.
        timeTypeDialog = TimeTypeDialog.newInstance();
        // 添加随机
        VoTimeType random = new VoTimeType();
        random.setName("添加随机");
        // Appends to the caller's list itself, so every call adds one more such entry.
        types.add(random);

        timeTypeDialog.setCustomTypes(types);
        timeTypeDialog.setPresetTypes(selectedTypes);
        timeTypeDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selectedTypes) {
                // Selections are joined with ";" and no trailing separator, e.g. ["A","B"] becomes
                // "A;B"; a null or empty selection clears the field.
                if (null != selectedTypes && !selectedTypes.isEmpty()) {
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        s.append(selectedTypes.get(i));
                        if (i != selectedTypes.size() - 1) s.append(";");
                    }

                    timeTypeView.setText(s.toString());
                } else {
                    timeTypeView.setText("");
                }
            }
        });
    }

    public final void submitTask() {
        String taskType = taskTypeView.getText().toString();
        String timeType = timeTypeView.getText().toString();
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        String comment = commentEdit.getText().toString();
        // The default task type is sent as relative 0 and every other type as 1.
        int relative = taskTypes.get(0).equals(taskType) ? 0 : 1;

        // The patient's user id is what the presenter receives as patientId.
        presenter.addTask(((PatientDetailActivity) getActivity()).getPatientInfo().getUserId()
                , relative
                , startTime
                , endTime
                , timeType
                , comment);
    }

    @Override
    public void onTaskAdded() {
        showToast("添加任务成功");
        // Uses the activity captured in setupView.
        activity.selectLastPermission();
    }
}
