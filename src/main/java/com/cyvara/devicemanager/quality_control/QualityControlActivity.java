/*
 * Runs a glucose-meter quality-control test: the user picks a test-strip batch, a control-solution
 * batch and both opening dates, then a live meter reading is graded against the strip's limits for
 * that solution's concentration. The presenter loads the device and both lists, and the
 * onTestStripsLoaded/onSolutionsLoaded callbacks fill the picker lists. The start button validates
 * the choices, checks expiry and shows an insert-strip dialog. Meter setup is a chain in which
 * each BLE response sends the next command: serial number, then unit, then time, and set-time
 * success shows the ready state. A reading is graded only while solutionBatchNum is set; it is
 * then matched back to a solution and strip, the screen is reset and the result opens the detail
 * route.
 */
package com.cyvara.devicemanager.quality_control;

import app.dialog.WheelPickerDialog;
import app.devicemanager.qualitycontrol.ConfirmDeleteClickListener;
import app.devicemanager.qualitycontrol.DismissClickListener;
import app.devicemanager.qualitycontrol.QualityControlPresenter;
import app.devicemanager.qualitycontrol.QualityControlPresenterImpl;
import app.devicemanager.qualitycontrol.QualityControlView;
import app.permission.DateUtils;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.common.base.BaseBluetoothActivity;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.devicemanager.R;
import com.cyvara.domain.vo.VoQualityControlSolution;
import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.TestStrip;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/quality")
public class QualityControlActivity extends BaseBluetoothActivity<QualityControlPresenter> implements QualityControlView {

    /**
     * Shrunk to a square by animateTestButton and restored to full width by navigateToDetail.
     */
    public AppCompatButton testButton;
    /**
     * 进度条
     */
    public ProgressBar progressBar;
    /**
     * 测试成功的样子,质控液
     */
    public ImageButton connectSuccessButton;
    /**
     * 试纸
     */
    public ConstraintLayout testStripLayout;
    /**
     * 质控液
     */
    public ConstraintLayout qualityLayout;

    /**
     * Both texts double as the current selections: the start button reads them back instead of
     * keeping separate fields.
     */
    public AppCompatTextView testStripText;
    public AppCompatTextView solutionText;
    /**
     * 试纸开封日期点，
     * 质控液开封日期
     */
    public ConstraintLayout openDateLayout, qualityOpenDateLayout;
    /**
     * 试纸开封时间,质控液开封时间
     */
    public AppCompatTextView testStripDateText, solutionDateText;

    /**
     * Raw lists from the presenter; they are kept so batch numbers picked as text can be matched
     * back to full records with limits and expiry dates.
     */
    public List<QualityControlSolution> solutions;
    public List<TestStrip> testStrips;
    /**
     * Picker labels in the same order as testStrips and solutions. They stay null until a
     * non-empty list arrives, and the click handlers use that null to trigger a reload.
     */
    public ArrayList<String> testStripBatchNums;
    /**
     * Each entry is the concentration label, a space and the batch number. responseRealTimeGlucose
     * and the start button both parse this format back apart.
     */
    public ArrayList<String> solutionLabels;
    /**
     * 血糖使用的试纸批次信息
     */
    public String testStripBatchNum;
    /**
     * 血糖使用质控液批次信息
     */
    public String solutionBatchNum;

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The presenter calls are asynchronous as far as this class is concerned; results arrive
        // through showGlucoseDevice and the two on...Loaded callbacks.
        super.initData();
        //加载血糖仪信息
        presenter.loadGlucoseDevice();
        //加载试纸信息
        presenter.loadTestStrips("");
        //加载质控液信息
        presenter.loadSolutions("");
        BaseApplication.getInstance().stopBleService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quality_control;
    }

    @Override
    public QualityControlPresenter createPresenter() {
        return new QualityControlPresenterImpl(this);
    }

    /**
     * Only status 0 lets the start button run its checks. In the shown code it changes only
     * through setTestStatus and is reset to 0 by navigateToDetail.
     */
    public int testStatus = 0;//0：开始

    /**
     * Static forwarder so code holding only the activity reference can start the button animation.
     */
    public static void playTestButtonAnimation(QualityControlActivity activity) {
        activity.animateTestButton();
    }

    /**
     * 连接该MAC地址的血糖仪
     */
    public static void showMessage(QualityControlActivity activity, String mac) {
        // Despite its name this starts a connection to the given MAC address rather than showing
        // text.
        activity.connectDevice(mac);
    }

    public static void setTestStatus(QualityControlActivity activity, int testStatus) {
        activity.testStatus = testStatus;
    }

    public final void animateTestButton() {

        // Animating from width to height turns the button into a square, e.g. 600x120 animates
        // width 600 to 120 over one second, which with the corner radius set in onResume reads as
        // a circle.
        int width = testButton.getWidth(), height = testButton.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofInt(testButton, "width", width, height);

        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Writes the width into the layout params on each frame as well, so the layout keeps
            // the animated size instead of a stale fixed width.
            testButton.getLayoutParams().width = value;
        });

        testButton.setText("");

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The spinner appears only after the shrink, so it sits inside the small button
                // rather than over the label cleared above.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        animator.start();

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        super.initView(view, savedInstanceState);
        initTitleBar(view);

        setTitle2(getString(R.string.qualityCompareTest));

        testButton = findViewById(R.id.btnTest);
        progressBar = findViewById(R.id.pb);
        connectSuccessButton = findViewById(R.id.ibConnectSuccess);
        testStripLayout = findViewById(R.id.clTestStrip);
        qualityLayout = findViewById(R.id.clQuality);

        testStripText = findViewById(R.id.tvTestStrip);
        solutionText = findViewById(R.id.tvSolution);

        openDateLayout = findViewById(R.id.clOpenDate);
        qualityOpenDateLayout = findViewById(R.id.clQualityOpenDate);

        testStripDateText = findViewById(R.id.tvTestStripDate);
        solutionDateText = findViewById(R.id.tvSolutionDate);

    }

    /**
     * Click handlers are wired here, not in initListener, because the start dialog needs the
     * loaded glucoseDevice; before this callback the button does nothing.
     */
    @Override
    public void showGlucoseDevice(PoGlucoseDevice glucoseDevice) {
        super.showGlucoseDevice(glucoseDevice);

        testButton.setOnClickListener(v -> {

            if (testStatus == 0) {

                String testStrip = testStripText.getText().toString(),
                        testStripDate = testStripDateText.getText().toString(),
                        solution = solutionText.getText().toString(),
                        solutionDate = solutionDateText.getText().toString();

                // Checks run in a fixed order (strip batch, solution batch, then both dates), so
                // only the first missing item is reported.
                if (TextUtils.isEmpty(testStrip)) {
                    showToast(getString(R.string.qualityChooseTestStripBatchNum));
                } else if (TextUtils.isEmpty(solution)) {
                    showToast(getString(R.string.qualityChooseSolutionBatchNum));
                } else if (TextUtils.isEmpty(testStripDate) || TextUtils.isEmpty(solutionDate)) {
                    showToast(getString(R.string.qualityChooseOpenDate));
                } else {

                    // The full texts are kept for use when a reading arrives. A non-empty
                    // solutionBatchNum is what marks a test as in progress for
                    // responseRealTimeGlucose.
                    testStripBatchNum = testStrip;
                    solutionBatchNum = solution;

                    // Strips the three-character concentration prefix from the label, e.g. a level
                    // name, a space and "B123" becomes "B123"; shorter texts are compared
                    // unchanged.
                    if (solution.length() > 3) {
                        solution = solutionBatchNum.substring(3).trim();
                    }

                    // Matches by batch number only, ignoring concentration type, so any solution
                    // record sharing the batch can block the test. Expiry is parsed as yyyy-MM-dd
                    // midnight, so a solution expiring today already counts as expired.
                    for (QualityControlSolution controlSolution : solutions) {

                        //根据批次来查询
                        if (controlSolution.getBatchNum().equals(solution)) {

                            String expiryDate = controlSolution.getExpiryDate();
                            //已过期
                            if (DateUtils.parseToMillis(expiryDate, "yyyy-MM-dd") < System.currentTimeMillis()) {
                                showToast("质控液或试纸已过期");
                                return;
                            }
                        }
                    }
                    // Same expiry rule for strips. The selected text is the plain batch number
                    // here, because strip labels carry no prefix.
                    for (TestStrip testStrip1 : testStrips) {

                        //根据批次来查询
                        if (testStrip1.getBatchNum().equals(testStrip)) {

                            String expiryDate = testStrip1.getExpiryDate();
                            //已过期
                            if (DateUtils.parseToMillis(expiryDate, "yyyy-MM-dd") < System.currentTimeMillis()) {
                                showToast("质控液或试纸已过期");
                                return;
                            }
                        }
                    }

                    // Not cancelable, so the user must choose a button; both listeners receive the
                    // activity, and the confirm listener also gets the device to continue the
                    // test.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.qualityInsertTestStrip))
                            .setPositiveButton(getString(R.string.confirm),
                                    new ConfirmDeleteClickListener(this, glucoseDevice))
                            .setNegativeButton(getString(R.string.cancel),
                                    new DismissClickListener(this));
                    builder.setCancelable(false);
                    builder.create().show();
                }

            }

        });

        testStripLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list loaded yet, a tap only asks the presenter to reload; the user must
                // tap again once onTestStripsLoaded has filled the list.
                if (testStripBatchNums == null) {
                    presenter.loadTestStrips("");
                } else {
                    PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String text) {
                            testStripText.setText(text);
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), testStripBatchNums,
                            testStripText.getText().toString());
                }

            }
        });

        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reload-then-retap behaviour as the strip picker, keyed on solutionLabels.
                if (solutionLabels == null) {
                    presenter.loadSolutions("");
                } else {
                    PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String text) {
                            solutionText.setText(text);
                        }
                    }, getString(R.string.cancel), getString(R.string.confirm), solutionLabels,
                            solutionText.getText().toString());
                }


            }
        });

        qualityOpenDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String text) {

                        // The picked date is midnight of that day, so choosing today passes the
                        // future-date check.
                        long time = DateUtils.parseToMillis(text, "yyyy-MM-dd");

                        if (time > System.currentTimeMillis()) {
                            showToast("开封日期不能大于当前日期");
                            return;
                        }

                        //开封最长有效时间为6个月
                        if (time + 180L * 24 * 3600 * 1000 < System.currentTimeMillis()) {
                            // This toast names strips even though the picker is for the solution
                            // date; the same 180-day rule applies to both.
                            showToast("试纸已过期");
                            return;
                        }

                        solutionDateText.setText(text);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm),
                        solutionDateText.getText().toString());
            }
        });

        openDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String text) {


                        // Same checks as the solution date picker; the text field updates only
                        // when both pass.
                        long time = DateUtils.parseToMillis(text, "yyyy-MM-dd");

                        if (time > System.currentTimeMillis()) {
                            showToast("开封日期不能大于当前日期");
                            return;
                        }

                        //开封最长有效时间为6个月
                        if (time + 180L * 24 * 3600 * 1000 < System.currentTimeMillis()) {
                            showToast("试纸已过期");
                            return;
                        }


                        testStripDateText.setText(text);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm),
                        testStripDateText.getText().toString());
            }
        });

    }

    /**
     * Grades one reading and opens the detail screen. Type 0, 1 and 2 select the strip's low,
     * medium or high limits; any other type leaves both limits at 0, so the reading cannot pass.
     */
    public final void navigateToDetail(QualityControlSolution solution, TestStrip testStrip, GlucoseEntity info) {
        int type = solution.getType();
        String solutionName = "";
        float low = 0.0f, high = 0.0f;
        //0：低浓度  2：高浓度  1：中浓度

        if (type == 0) {
            solutionName = getString(R.string.qualityLowConcentration);
            low = testStrip.getLowMinLimit();
            high = testStrip.getLowMaxLimit();
        } else if (type == 1) {
            solutionName = getString(R.string.qualityMediumConcentration);
            low = testStrip.getMediumMinLimit();
            high = testStrip.getMediumMaxLimit();
        } else if (type == 2) {
            solutionName = getString(R.string.qualityHighConcentration);
            low = testStrip.getHighMinLimit();
            high = testStrip.getHighMaxLimit();
        }

        //只有在范围内，才算测试通过
        boolean pass = info.getValue() > low && info.getValue() < high;

        String deviceNum = info.getSn();
        String time = DateUtils.formatMillis(info.getMeasureTime(), "yyyy-MM-dd HH:mm:ss");

        String testStripDate = testStripDateText.getText().toString();
        String solutionDate = solutionDateText.getText().toString();

        //恢复状态
        testStatus = 0;
        solutionBatchNum = null;
        testButton.setText(getString(R.string.qualityStartTest));
        // Undoes the width from animateTestButton; requestLayout below makes the layout change
        // take effect.
        testButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        connectSuccessButton.setVisibility(View.GONE);
        testButton.requestLayout();

        // The range is sent as text, e.g. low 2.5 and high 4.5 become "2.5-4.5", and the reading
        // value is sent as its string form.
        VoQualityControlSolution voQualityControlSolution = new VoQualityControlSolution(
                testStrip.getBatchNum(), solution.getBatchNum(),
                low + "-" + high, solutionName, info.getValue() + "",
                pass, testStripDate, solutionDate,
                deviceNum, time, testStrip.getId(), solution.getId()
        );
        ARouter.getInstance().build("/device/qualityDetail").withObject("mSolutionResult", voQualityControlSolution)
                .navigation();
    }

    @Override
    public void onSolutionsLoaded(List<QualityControlSolution> list) {
        // Stored even when null or empty; solutionLabels then keeps its previous value, which may
        // still be null.
        solutions = list;
        if (list == null || list.isEmpty()) {
            showToast("没有质控液信息");
        } else {

            solutionLabels = new ArrayList<>();

            for (QualityControlSolution solution : solutions) {
                //0：低浓度  2：高浓度  1：中浓度
                String type = "";
                int solutionType = solution.getType();
                // Builds the prefix that the start button and responseRealTimeGlucose later strip
                // off again; an unknown type gives no prefix, only the batch number.
                if (solutionType == 0) {
                    type = getString(R.string.qualityLowConcentration) + " ";
                } else if (solutionType == 1) {
                    type = getString(R.string.qualityMediumConcentration) + " ";
                } else if (solutionType == 2) {
                    type = getString(R.string.qualityHighConcentration) + " ";
                }
                solutionLabels.add(type + solution.getBatchNum());
            }
        }
    }

    @Override
    public void onTestStripsLoaded(List<TestStrip> list) {
        testStrips = list;
        if (list == null || list.isEmpty()) {
            showToast("没有试纸信息");
        } else {

            // A fresh list replaces the old one, so repeated loads do not add duplicates.
            testStripBatchNums = new ArrayList<>();

            for (TestStrip testStrip : testStrips) {
                testStripBatchNums.add(testStrip.getBatchNum());
            }

        }
    }

    @Override
    public void onConnectFail(String mac) {
        super.onConnectFail(mac);
        // Retries at once with the same MAC, with no limit on the number of attempts.
        connectDevice(mac);
    }

    /**
     * 质控界面本身不弹质控锁定框
     */
    @Override
    public void checkQualityControl() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Corner radii are applied on every resume, after layout, so the shrunk button and the
        // success button render rounded.
        ViewStyleUtil.setCornerRadius(testButton, R.dimen.d30);
        ViewStyleUtil.setCornerRadius(connectSuccessButton, R.dimen.d50);
    }

    @Override
    public void openNotifySuccess(BaseBluetooth baseBluetooth) {
        super.openNotifySuccess(baseBluetooth);
        // First step of the setup chain: after notifications open, the serial number is requested;
        // responseSn continues the chain.
        BleProxy.getInstance().sendSn(baseBluetooth);
    }

    @Override
    public void responseRealTimeGlucose(BaseBluetooth baseBluetooth, GlucoseEntity info) {
        super.responseRealTimeGlucose(baseBluetooth, info);

        //如果当前正在质控测量，需要验证该测量数据是否在合理范围内
        if (TextUtils.isEmpty(solutionBatchNum)) {
            return;
        }

        int solutionType = 0;
        // Splits the stored label back into a three-character level name and a batch number. A
        // label shorter than three characters would make substring throw.
        String batchNumber = solutionBatchNum.substring(3).trim();
        String levelName = solutionBatchNum.substring(0, 3).trim();

        //判断质控液的类型
        if (levelName.equals("高浓度")) {
            solutionType = 2;
        } else if (levelName.equals("中浓度")) {
            solutionType = 1;
        }

        //先从质控液中查找对应的质控液
        QualityControlSolution correctSolution = null;
        // Unlike the expiry check at the start button, this matches on batch and type, so two
        // solutions sharing a batch are told apart by concentration.
        for (QualityControlSolution solution : solutions) {
            if (solution.getBatchNum().equals(batchNumber) &&
                    solution.getType() == solutionType) {
                correctSolution = solution;
                break;
            }
        }

        //再根据试纸批次匹配当前的试纸
        TestStrip correctStrip = null;

        // The strip is matched on the exact saved batch text; if none matches, correctStrip stays
        // null and is passed on as null.
        for (TestStrip strip : testStrips) {
            if (strip.getBatchNum().equals(testStripBatchNum)) {
                correctStrip = strip;
                break;
            }
        }

        // With no matching solution, the reading is dropped and the test stays in progress, so the
        // next reading is tried again.
        if (correctSolution == null) {
            return;
        }

        navigateToDetail(correctSolution, correctStrip, info);
    }

    @Override
    public void responseRealTimeToast(BaseBluetooth baseBluetooth, int hintCode) {

        String hintCodeToast;
        // Codes 1 to 5 show plain hints; 6 to 14 get E-prefixed codes (E1 to E8, then E10), 15
        // gets H1 and 16 gets L0. Any other code is ignored. Code 16 reads its string from the
        // common module's resources.
        switch (hintCode) {
            case 1:
                hintCodeToast = getString(R.string.ble_toast_last_time_measure_text);
                showToast(hintCodeToast);
                return;
            case 2:
                hintCodeToast = getString(R.string.ble_toast_inserted_test_strip_text);
                showToast(hintCodeToast);
                return;
            case 3:
                hintCodeToast = getString(R.string.ble_toast_waiting_collection_blood_text);
                showToast(hintCodeToast);
                return;
            case 4:
                hintCodeToast = getString(R.string.ble_toast_finish_collection_blood_text);
                showToast(hintCodeToast);
                return;
            case 5:
                hintCodeToast = getString(R.string.ble_toast_measure_error_text);
                showToast(hintCodeToast);
                return;
            case 6:
                hintCodeToast = "E1:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text);
                showToast(hintCodeToast);
                return;
            case 7:
                hintCodeToast = "E2:" + getString(R.string.ble_toast_the_test_strip_has_been_used_please_replace_the_new_test_strip_and_retest_it_text);
                showToast(hintCodeToast);
                return;
            case 8:
                hintCodeToast = "E3:" + getString(R.string.ble_toast_please_replace_the_matching_new_test_strip_and_retest_it_text);
                showToast(hintCodeToast);
                return;
            case 9:
                hintCodeToast = "E4:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text);
                showToast(hintCodeToast);
                return;
            case 10:
                hintCodeToast = "E5:" + getString(R.string.ble_toast_please_move_to_the_appropriate_temperature_environment_and_wait_20_minutes_to_retest_text);
                showToast(hintCodeToast);
                return;
            case 11:
                hintCodeToast = "E6:" + getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text);
                showToast(hintCodeToast);
                return;
            case 12:
                hintCodeToast = "E7:" + getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text);
                showToast(hintCodeToast);
                return;
            case 13:
                hintCodeToast = "E8:" + getString(R.string.ble_toast_please_unplug_the_charging_line_of_the_blood_glucose_meter_reboot_it_and_conduct_blood_glucose_test_text);
                showToast(hintCodeToast);
                return;
            case 14:
                hintCodeToast = "E10:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_to_ensure_adequate_sample_addition_text);
                showToast(hintCodeToast);
                return;
            case 16:
                hintCodeToast = "L0:" + getString(com.cyvara.common.R.string.ble_toast_the_test_result_is_too_low_please_retest_it_text);
                showToast(hintCodeToast);
                return;
            case 15:
                hintCodeToast = "H1:" + getString(R.string.ble_toast_the_test_result_is_too_high_please_retest_it_text);
                showToast(hintCodeToast);
                return;
        }
    }

    @Override
    public void responseSetTimeSuccess(BaseBluetooth baseBluetooth) {
        super.responseSetTimeSuccess(baseBluetooth);

        // Last step of the setup chain: once time sync succeeds, the spinner gives way to the
        // success button and the user is asked to apply control solution.
        progressBar.setVisibility(View.GONE);
        connectSuccessButton.setVisibility(View.VISIBLE);
        showToast(getString(R.string.qualityAddControlSolution));

    }

    @Override
    public void responseSn(BaseBluetooth baseBluetooth, String sn) {
        super.responseSn(baseBluetooth, sn);
        // Second step: after the serial number arrives, the unit is requested.
        BleProxy.getInstance().sendUnit(baseBluetooth);
    }

    @Override
    public void responseUnit(BaseBluetooth baseBluetooth, String unit) {
        super.responseUnit(baseBluetooth, unit);
        // Third step: after the unit arrives, the meter's time is set; responseSetTimeSuccess ends
        // the chain.
        BleProxy.getInstance().sendSetTime(baseBluetooth);
    }

}
