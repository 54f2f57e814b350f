/*
 * Screen for turning on test reminders for an outpatient over a start-to-end time range. setupView
 * defaults both times to the same date, from midnight to 23:59:59, and initView asks the presenter
 * for the time types. showTimeTypes then adds one switchable row per type into remindContainer,
 * placed before the four trailing children that are not reminder rows. Save collects the names of
 * the rows that are switched on and sends them with the two times; on success the host activity is
 * notified.
 */
package app.outpatient.remind;

import app.dialog.WheelPickerDialog;
import app.permission.DateUtils;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.common.view.GenderSwitch;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测提醒
 */
public class RemindFragment extends MvpFragment<RemindPresenter> implements RemindView {
    public OutPatientInfo outPatientInfo;
    public AppCompatButton saveButton;
    public LinearLayoutCompat remindContainer;
    public LinearLayoutCompat startTimeLayout;
    public LinearLayoutCompat endTimeLayout;
    public AppCompatTextView startTimeText;
    public AppCompatTextView endTimeText;
    /**
     * Host activity, cast in setupView, which supplies the patient record and receives
     * restoreSelection after a successful save.
     */
    public OutPatientDetailActivity activity;

    public static RemindFragment newInstance() {
        RemindFragment fragment = new RemindFragment();
        return fragment;
    }

    /**
     * 保存成功
     */
    @Override
    public void onSaveSuccess() {
        showToast("添加成功");
        // Runs after the save request returns its result.
        activity.restoreSelection();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        presenter.loadTimeTypesCached(0,1,true);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            /** 
             * 点击事件
             */
            @Override
            public void onClick(View v)
            {
                int childCount = remindContainer.getChildCount();
                // A container with a single child holds no reminder rows, so the click is ignored
                // without a toast.
                if (childCount == 1) return;
                List<String> remindIdList = new ArrayList<>();
                // the last four children of the container are not reminder rows
                for (int i = 0; i < childCount - 4; i++)
                {
                    // Each reminder row is inflated from item_remind and holds a switch and a name
                    // label, which are looked up per row.
                    GenderSwitch genderSwitch = remindContainer.getChildAt(i).findViewById(R.id.genderSwitch);
                    AppCompatTextView tvName = remindContainer.getChildAt(i).findViewById(R.id.tvName);
                    String tvNameText = tvName.getText().toString();
                    if(genderSwitch.getChecked()){
                        // The row's displayed name, not an id, is what is sent to the presenter.
                        remindIdList.add(tvNameText);
                    }
                }
                if(remindIdList.isEmpty()){
                    showToast("请选择需要开启的时段");
                    return;
                }
                // The times are sent as text in the form setupView wrote, which is the date plus "
                // 00:00:00" or " 23:59:59" unless a picker has changed them.
                presenter.saveRemind(outPatientInfo.getOutUserId(), remindIdList,startTimeText.getText().toString(),endTimeText.getText().toString());

            }
        });
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current text, and a chosen value simply replaces it;
                // nothing checks here that the start comes before the end.
                PickerDialogs.showTimePicker(getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int value, String text) {
                                startTimeText.setText(text);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), startTimeText.getText().toString());
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showTimePicker(getChildFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int value, String text) {
                                endTimeText.setText(text);
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), endTimeText.getText().toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_test_remind;
    }

    /**
     * 创建presenter
     * 
     */
    @Override
    public RemindPresenter createPresenter() {
        return  new RemindPresenterImpl(this);
    }

    /**
     * 设置视图
     */
    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity =(OutPatientDetailActivity)getActivity();
        outPatientInfo = activity.getPatientInfo();
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.btnSave),
                R.drawable.shape_rectangle_radius_primary,
                R.color.colorPrimary);
        remindContainer = view.findViewById(R.id.ll);
        saveButton = view.findViewById(R.id.btnSave);
        startTimeLayout = view.findViewById(R.id.llStartTime);
        endTimeLayout = view.findViewById(R.id.llEndTime);
        startTimeText = view.findViewById(R.id.tvStartTime);
        endTimeText = view.findViewById(R.id.tvEndTime);
        // Both texts use the same date from DateUtils.formatDateOffset(1, ...), so the default
        // range covers that one full day.
        String startTime = DateUtils.formatDateOffset(1, "yyyy-MM-dd");
        String endTime = DateUtils.formatDateOffset(1, "yyyy-MM-dd");
        startTimeText.setText(startTime+" 00:00:00");
        endTimeText.setText(endTime+" 23:59:59");
    }

    /**
     * 显示时间类型
     */
    @Override
    public void showTimeTypes(String type, List<VoTimeType> times, List<VoTimeType> title) {
        super.showTimeTypes(type, times, title);
        // With no time types, save and both time rows are hidden, so there is nothing to submit.
        if (times == null || times.isEmpty()) {
            saveButton.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            for (VoTimeType resultTag : times) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_remind, remindContainer, false);
                // Inserting at childCount - 4 keeps the four trailing children last. For example,
                // with two types the container grows from 4 to 6 children and the save loop reads
                // indexes 0 and 1.
                remindContainer.addView(view, remindContainer.getChildCount() - 4);
                AppCompatTextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(resultTag.getName());
            }
        }

    }
}
