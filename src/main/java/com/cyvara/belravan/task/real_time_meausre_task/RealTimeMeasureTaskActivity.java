/*
 * A screen for running one glucose measurement task in real time. The injected MeasureTask drives
 * everything: the title, the order details and every presenter call. The presenter answers through
 * the GlucoseRecordView callbacks. showTimeTypes builds the time-type picker, onGlucoseSaved and
 * onDeleteSuccess post an "addSuccess" event and close the screen, and onUploadSuccess schedules a
 * local reminder. isReminderChanged ties these together so that the event is posted in onDestroy
 * only when a reminder changed and no other callback has already posted it.
 */
package com.cyvara.belravan.task.real_time_meausre_task;

import app.dialog.TimeTypeDialog;
import app.measure.input.GlucoseRecordPresenter;
import app.measure.input.GlucoseRecordPresenterImpl;
import app.measure.input.GlucoseRecordView;
import app.permission.DateUtils;
import app.util.PickerDialogs;
import app.common.AppContext;
import app.work.reminder.ReminderScheduler;
import app.event.EventMessage;
import app.event2.RxBus;
import app.router.RouteNavigator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseRealTimeActivity;
import com.cyvara.common.view.GlucoseMeasureAnimView;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.network.dto.MeasureTask;
import com.cyvara.network.dto.NextRemind;

import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/mesureTask/realTime")
public class RealTimeMeasureTaskActivity extends BaseRealTimeActivity<GlucoseRecordPresenter>
    implements GlucoseRecordView {

  /**
   * Set by onUploadSuccess and by event 15. Cleared by onGlucoseSaved and onDeleteSuccess because
   * those post "addSuccess" themselves, which keeps onDestroy from posting it a second time.
   */
  public boolean isReminderChanged = false;
  /**
   * Filled from the intent when initView calls inject. Almost every method dereferences it, so it
   * must be present in the route.
   */
  @Autowired
  public MeasureTask mMeasureTask;
  /**
   * When it is non-empty, it replaces the presenter's default time-type text in showTimeTypes.
   */
  @Autowired public String mMeasureTimeType;

  public AppCompatTextView measureTimeText, nextMeasureTimeText, timeTypeText;
  /**
   * Stays null until the first showTimeTypes callback, and is rebuilt on each later one.
   */
  public TimeTypeDialog timeTypePicker;
  public AppCompatEditText commentEdit;


  @Override
  public void initData() {
    super.initData();
    findViewById(R.id.llMeasureTime).setOnClickListener(v -> {
      // The picker opens at the currently shown measure time and writes the chosen time back into
      // the same text view.
      PickerDialogs.showTimePicker(
          getSupportFragmentManager(),(picker,timeStr)->{
            measureTimeText.setText(timeStr);
          },getString(R.string.cancel),getString(R.string.confirm),
          measureTimeText.getText().toString()
          );
    });
    findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
      if (timeTypePicker == null) {
        // If the types have not arrived yet, this asks for them again and returns without opening
        // anything. The picker only opens on a later tap, once showTimeTypes has built it.
        presenter.loadTimeTypesCached(1, -1, true);
        return;
      }

      String mTimeTypeStr = timeTypeText.getText().toString();
      if (!TextUtils.isEmpty(mTimeTypeStr)) {
        // The text holds the ";"-joined names that the picker listener in showTimeTypes writes, so
        // splitting it restores the current selection.
        String[] timeTypes = mTimeTypeStr.split(";");
        timeTypePicker.setSelectedNames(Arrays.asList(timeTypes));
      }
      timeTypePicker.show(getSupportFragmentManager(), "RealTimeMeasureTaskActi");

    });
    findViewById(R.id.llNextMeasureTime).setOnClickListener(v -> {

      PickerDialogs.showDateTimePicker(getSupportFragmentManager(),
          (picker, timeStr) -> {
            nextMeasureTimeText.setText(timeStr);
            // The picker yields only a time of day, so today's date is put in front of it. For
            // example, at 14:00 a pick of "09:30:00" is already past, so it is pushed to 09:30:00
            // tomorrow. A pick of "16:00:00" stays as today.
            String timeStr2= DateUtils.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd")+" "+ timeStr;
            long millis = DateUtils.parseToMillis(timeStr2, "yyyy-MM-dd HH:mm:ss");
            if (System.currentTimeMillis()>millis){
              //如果当前的时间大于设置的时间 系统默认提醒一天后
              timeStr2 = DateUtils
                  .formatShiftedDate(millis, 1, "yyyy-MM-dd HH:mm:ss");
            }

            // The full date-time string goes to the server, while the label keeps only the time of
            // day.
            presenter.submitGlucoseResult(mMeasureTask.getOrderId(), timeStr2, mMeasureTask.getId(),
                mMeasureTask.getName(), mMeasureTask.getBedNum());
          }, getString(R.string.cancel), getString(R.string.confirm),
          (TextUtils.isEmpty(nextMeasureTimeText.getText().toString())) ? DateUtils.formatNow("HH:mm:ss")
              : nextMeasureTimeText.getText().toString());

    });

    findViewById(R.id.btnManual).setOnClickListener(v -> {
      // Sends the whole task to the manual-entry screen as an object, which the router serializes
      // through its SerializationService.
      RouteNavigator.getInstance().build("/belravan/measureTask/addGlucose").withObject("mMeasureTask", mMeasureTask).navigation();
    });

    rightTextView.setOnClickListener(v -> {
      //显示确认dialog 提示是否确定关闭今日任务

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("确定关闭今日任务吗？");
      builder.setPositiveButton(getString(R.string.confirm), (
          (dialog, di) -> {
            // Closing today's task deletes it by task id. onDeleteSuccess then notifies listeners
            // and finishes.
            presenter.deleteGlucoseRecord(mMeasureTask.getId());
          }));
      builder.setNegativeButton(getString(R.string.cancel), (
          (dialog, di) -> dialog.dismiss()));
      builder.setCancelable(false);
      builder.create().show();

    });

    // Requests the time types as soon as the screen starts, so that the picker already exists by
    // the first tap in most cases.
    presenter.loadTimeTypesCached(1, -1, true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_real_time_measure_task;
  }

  @Override
  public GlucoseRecordPresenter createPresenter() {
    return new GlucoseRecordPresenterImpl(this);
  }

  /**
   * Called by the base class with the latest reading in latestEntity. It collects the form fields
   * and sends them to the presenter.
   */
  @Override
  public void onSaveMeasurement() {
    String timeType = timeTypeText.getText().toString();
    String measureTime = measureTimeText.getText().toString();
    String comment = commentEdit.getText().toString();
    int measureType=1;
    float measureVal=0;
    // Readings outside 1.1–33.3 are saved with the value 0 and a type code that marks which side
    // they fall on. For example, 35.0 gives type 4 and 0.8 gives type 3. A reading of 5.6 gives
    // type 1 with the value 5.6. Exactly 33.3 and exactly 1.1 count as normal readings.
    if (latestEntity.getValue()>33.3){
      measureType=4;
    } else if(latestEntity.getValue()<1.1){
      measureType=3;
    }else {
      measureVal=latestEntity.getValue();
    }
    presenter.saveGlucoseRecord(mMeasureTask.getId(), mMeasureTask.getUserId(),
        measureVal,latestEntity.getSn(), timeType,measureType,
        measureTime, comment, mMeasureTask.getDeptId(), mMeasureTask.getBedNum(),
        mMeasureTask.getName(), mMeasureTask.getPrimayType());
  }

  @Override
  public void handleEvent(EventMessage data) {
    super.handleEvent(data);
    //事件15携带新的提醒时间
    if (data.getCode() == 15) {
      isReminderChanged = true;
      // The payload must be a String in "yyyy-MM-dd HH:mm:ss", because the line below reformats it
      // to "HH:mm:ss" for display.
      String reminderTime = (String) data.getData();
      mMeasureTask.setReminderTime(reminderTime);

      if (!TextUtils.isEmpty(mMeasureTask.getReminderTime())) {
        nextMeasureTimeText.setText(DateUtils.convertDateFormat(mMeasureTask.getReminderTime(),"yyyy-MM-dd HH:mm:ss","HH:mm:ss"));
      }
    }
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {

    super.initView(view, savedInstanceState);
    // Must run before any use of mMeasureTask, and the title on the next line already reads it.
    RouteNavigator.getInstance().inject(this);
    initTitleBar(view);
    setTitle2(mMeasureTask.getName());

    AppCompatTextView tipText=view.findViewById(R.id.tvMeasureToast);
    GlucoseMeasureAnimView animView=view.findViewById(R.id.glucoseMeasureAnim);
    AppCompatButton saveButton=view.findViewById(R.id.btnSave);  commentEdit=view.findViewById(R.id.etComment);
    measureTimeText=view.findViewById(R.id.tvMeasureTime);
    timeTypeText=view.findViewById(R.id.tvTimeType);
    nextMeasureTimeText=view.findViewById(R.id.tvNextMeasureTime);
    rightTextView.setText(getString(R.string.stopTodayTask));

    // Hands the tip text, animation and save button to the base class, which drives the measuring
    // flow.
    bindViews(tipText,animView,saveButton);

    // The save button is hidden here, so readings are saved through onSaveMeasurement instead.
    saveButton.setVisibility(View.GONE);
    measureTimeText.setText(DateUtils.nowFormatted());
    animView.showFirstStep();


    TextView tvMeasureContent = view.findViewById(R.id.tvMeasureContent);
    TextView tvTestNum = view.findViewById(R.id.tvTestNum);
    TextView tvEntrust = view.findViewById(R.id.tvEntrust);
    TextView tvStartTime = view.findViewById(R.id.tvStartTime);
    TextView tvOrderType = view.findViewById(R.id.tvOrderType);
    TextView tvEndTime = view.findViewById(R.id.tvEndTime);

    tvMeasureContent.setText(
        String.format(getString(R.string.measureContent), TextUtils.isEmpty(mMeasureTask.getTimeType())?" ":mMeasureTask.getTimeType()));
    tvEntrust.setText(
        String.format(getString(R.string.orderEntrust),  !TextUtils.isEmpty(mMeasureTask.getEntrust())?mMeasureTask.getEntrust():" " ));

    tvOrderType.setText(String
        .format(getString(R.string.orderTypeFormat),
            AppContext.getOrderTypes()[mMeasureTask.getType()]));
    // A test count of 0 is shown as "-" rather than 0.
    if (mMeasureTask.getTestNum() == 0) {
      tvTestNum.setText(String.format(getString(R.string.orderTestNum), mMeasureTask.getExecNum(),"-"));
    } else {
      tvTestNum.setText(String.format(getString(R.string.orderTestNum), mMeasureTask.getExecNum(),
          String.valueOf(mMeasureTask.getTestNum())));
    }
    if (!TextUtils.isEmpty(mMeasureTask.getReminderTime())) {
      nextMeasureTimeText.setText(DateUtils.convertDateFormat(mMeasureTask.getReminderTime(),"yyyy-MM-dd HH:mm:ss","HH:mm:ss"));
    }
    tvStartTime
        .setText(String.format(getString(R.string.startTimeFormat), mMeasureTask.getOrderStartTime()));

    tvEndTime
        .setText(String.format(getString(R.string.endTimeForamt), mMeasureTask.getOrderEndTime()));
  }

  @Override
  public void showTimeTypes(String mTimeTypeStr, List<VoTimeType> timeTypes,
      List<VoTimeType> presetTimeTypes) {
    super.showTimeTypes(mTimeTypeStr, timeTypes, presetTimeTypes);
    // When the task has a time type, the loop sets the fallback text for each preset that doesn't
    // match. A later match overwrites it with the task's own type and stops the loop. So the net
    // result is the task's type if any preset matches, and the fallback otherwise. With no presets
    // the text is left unchanged.
    if (!TextUtils.isEmpty(mMeasureTask.getTimeType())) {

      for (VoTimeType timeType : presetTimeTypes) {
        if (timeType.getName().equals(mMeasureTask.getTimeType())) {
          timeTypeText.setText(timeType.getName());
          break;
        }
        if (TextUtils.isEmpty(mMeasureTimeType)) {
          timeTypeText.setText(mTimeTypeStr);
        } else {
          timeTypeText.setText(mMeasureTimeType);
        }

      }
    } else {
      if (TextUtils.isEmpty(mMeasureTimeType)) {
        timeTypeText.setText(mTimeTypeStr);
      } else {
        timeTypeText.setText(mMeasureTimeType);
      }
    }
    // A fresh single-select picker is built on each load, carrying both the custom and the preset
    // types.
    timeTypePicker = TimeTypeDialog.newInstance();
    timeTypePicker.setCustomTypes(timeTypes);
    timeTypePicker.setSingleSelect(true);
    timeTypePicker.setPresetTypes(presetTimeTypes);
    timeTypePicker.setListener(types -> {
      if (types != null && !types.isEmpty()) {
        // Names are joined with ";", for example "a;b". The split in the time-type click handler
        // relies on this format.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
          String type = types.get(i);
          builder.append(type);
          if (i != types.size() - 1) {
            builder.append(";");
          }
        }
        timeTypeText.setText(builder.toString());
      } else {
        timeTypeText.setText("");
      }
    });

  }

  @Override
  public void onGlucoseSaved() {

    // The toast shows the saved value only when autoSaveSeconds is above zero.
    showToast((autoSaveSeconds>0)?"添加成功 "+latestEntity.getValue():"添加成功");
    isReminderChanged=false;
    RxBus.getInstance().post(new EventMessage(1, "addSuccess"));
    finish();

  }

  @Override
  public void onUploadSuccess(String time) {
    showToast(getString(R.string.setNextRemindTimeSuccess));

    // The reminder's id and orderId are both set to the order id, and the time is also stored on
    // the task. scheduleRemind then sets a local reminder from this entity.
    NextRemind entity = new NextRemind();
    entity.setBedNum(mMeasureTask.getBedNum());
    entity.setId(mMeasureTask.getOrderId());
    entity.setOrderId(mMeasureTask.getOrderId());
    entity.setName(mMeasureTask.getName());
    entity.setReminderTime(time);
    mMeasureTask.setReminderTime(time);
    ReminderScheduler.scheduleRemind(entity);
    isReminderChanged = true;
  }

  @Override
  public void onDeleteSuccess() {
    //成功关闭任务
    isReminderChanged=false;
    RxBus.getInstance().post(new EventMessage(1, "addSuccess"));
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Posts "addSuccess" only when a reminder changed and no save or delete has already posted it.
    if (isReminderChanged) {
      //提醒时间成功设置后才发送成功
      RxBus.getInstance().post(new EventMessage(1, "addSuccess"));

    }

  }
}
