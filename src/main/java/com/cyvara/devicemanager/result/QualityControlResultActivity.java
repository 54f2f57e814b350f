/*
 * Displays a finished quality-control test that arrives through ARouter and lets the user save it
 * with one of three follow-up actions. initView finds the views and injects qcSolution. initData
 * fills in the texts, colours and button labels and wires each button to presenter.saveSolution
 * with action code 0, 1 or 2. The QualityCallback method onSolutionSaved first reschedules the QC
 * lock through updateQcLockSchedule and then acts on that code. showGlucoseDevice hands a loaded
 * device on to the repair screen.
 */
package com.cyvara.devicemanager.result;

import app.event2.RxBus;
import app.event.EventMessage;
import app.util.AppManager;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;
import app.quality.task.QualityCallback;
import app.quality.task.QualityPresenter;
import app.quality.task.QualityTask;
import app.net.NullUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.devicemanager.R;
import com.cyvara.devicemanager.manager.DeviceManagerActivity;
import com.cyvara.devicemanager.quality_control.QualityControlActivity;
import com.cyvara.domain.vo.VoQualityControlSolution;

import java.util.List;

@Route(path = "/device/qualityDetail")
public class QualityControlResultActivity extends BaseActivity<QualityTask> implements QualityCallback {

    @Autowired
    public VoQualityControlSolution qcSolution;

    public AppCompatTextView testStripText;
    public AppCompatTextView solutionText;
    public AppCompatTextView qualityRangeText;
    public AppCompatTextView testAttributeText;
    public AppCompatTextView testResultText;
    public AppCompatTextView qualifiedText;
    public AppCompatButton testOrderButton;
    public AppCompatButton qualityResultButton;
    public AppCompatButton deviceRepairButton;

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // Fills qcSolution from the intent; initData reads it along with the views found below.
        ARouter.getInstance().inject(this);
        initTitleBar(v);
        setTitle2(getString(R.string.qualityTestResult));

        testStripText = findViewById(R.id.tvTestStrip);
        solutionText = findViewById(R.id.tvQualitySolution);
        qualityRangeText = findViewById(R.id.tvQualityRange);
        testAttributeText = findViewById(R.id.tvTestAttribute);
        testResultText = findViewById(R.id.tvQualityResult);
        qualifiedText = findViewById(R.id.tvQualityQualified);
        testOrderButton = findViewById(R.id.btnTestOrder);
        qualityResultButton = findViewById(R.id.btnQualityResult);
        deviceRepairButton = findViewById(R.id.btnDeviceRepair);

        // The repair button is shown by default, and initData hides it again for a qualified
        // result.
        deviceRepairButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        testStripText.setText(qcSolution.getTestStrip());
        solutionText.setText(qcSolution.getSolution());
        qualityRangeText.setText(
                qcSolution.getQualityRange() + getString(R.string.glucoseUnitMmol));
        testResultText.setText(
                qcSolution.getTestResult() + getString(R.string.glucoseUnitMmol));
        // A qualified result gets the pass label and the normal content colour; a failed one gets
        // the fail label and the glucoseHigh colour.
        qualifiedText.setText(qcSolution.isQualified() ?
                getString(R.string.qualityQualified) : getString(R.string.qualityDisQualified));
        testAttributeText.setText(qcSolution.getTestAttribute());
        qualifiedText.setTextColor(
                ContextCompat.getColor(this, qcSolution.isQualified() ? R.color.content : R.color.glucoseHigh));

        // Only a failed result keeps the repair button, and the main button's label switches
        // between the start-use and upload wording.
        if (qcSolution.isQualified()) {
            deviceRepairButton.setVisibility(View.GONE);
            qualityResultButton.setText(getString(R.string.qualityQualifiedStartUse));
        } else {
            deviceRepairButton.setVisibility(View.VISIBLE);
            qualityResultButton.setText(getString(R.string.qualityDisQualifiedUpload));
        }

        // Each button saves the same solution with its own action code, which onSolutionSaved
        // switches on: 0 only closes, 1 goes home, and 2 loads the device for repair.
        testOrderButton.setOnClickListener(v -> presenter.saveSolution(qcSolution, 0));
        qualityResultButton.setOnClickListener(v -> presenter.saveSolution(qcSolution, 1));
        deviceRepairButton.setOnClickListener(v -> presenter.saveSolution(qcSolution, 2));
    }

    @Override
    public QualityTask createPresenter() {
        return new QualityPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quality_control_result;
    }

    @Override
    public void showGlucoseDevice(PoGlucoseDevice mDevice) {
        super.showGlucoseDevice(mDevice);
        // Closes any open QualityControlActivity, then opens the repair route with the device
        // serialized as the "mDevice" extra that RepairActivity's injector parses back, and
        // finally closes this screen.
        AppManager.getInstance().finishActivitiesOfClass(QualityControlActivity.class);
        ARouter.getInstance().build("/device/repair")
                .withObject("mDevice", mDevice)
                .navigation();
        finish();
    }

    @Override
    public void onSolutionSaved(int action) {
        // The lock schedule is updated for every action code, including unknown ones, before any
        // navigation happens.
        updateQcLockSchedule();
        switch (action) {
            case 0:
                break;
            case 1:
                // Closes the QC and device manager screens before opening the home route, then
                // breaks out to the finish call below.
                AppManager.getInstance().finishActivitiesOfClass(QualityControlActivity.class);
                AppManager.getInstance().finishActivitiesOfClass(DeviceManagerActivity.class);
                ARouter.getInstance().build("/home/home").navigation();
                break;
            case 2:
                // The screen stays open until the device has been loaded
                presenter.loadGlucoseDevice();
                return;
            // Unknown codes leave the screen open.
            default:
                return;
        }
        finish();
    }

    @Override
    public void checkQualityControl() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Button styling is reapplied on every resume, not only when the screen is created.
        ViewStyleUtil.setBackgroundWithTint(deviceRepairButton, R.drawable.shape_solid_primary, R.color.glucoseHigh);
        ViewStyleUtil.setCornerRadius(qualityResultButton, R.dimen.d5);
        ViewStyleUtil.setCornerRadius(deviceRepairButton, R.dimen.d5);
    }

    // Stores a new lock entry with the next QC date derived from the stored cycle, then posts the unlock event
    public final void updateQcLockSchedule() {
        QualityControlLockDao dao = DBHelper.getInstance().getDataHelper(
                QualityControlLockDao.class, PoQualityControlLock.class);
        // Only the first row of the query result is used as the current schedule.
        List<PoQualityControlLock> datas = dao.query(null);
        // With no stored schedule, nothing is written and no unlock event is posted.
        if (NullUtils.isEmpty(datas)) return;
        PoQualityControlLock lock = datas.get(0);
        Integer qcCycle = lock.getQcCycle();
        // A missing cycle, or a cycle of 1 or less, skips writing a new entry but still posts the
        // unlock event.
        if (qcCycle == null || qcCycle <= 1) {
            EventMessage message = new EventMessage<>(19, "unlock");
            RxBus.getInstance().post(message);
            return;
        }

        String date = null;
        long d = 0 ;
        // The new entry keeps the old cycle and qcTime and records the current time as the last QC
        // time.
        PoQualityControlLock qualityControlLock = new PoQualityControlLock();
        qualityControlLock.setLastQCTime(System.currentTimeMillis());
        qualityControlLock.setQcCycle(qcCycle);
        qualityControlLock.setQcTime(lock.getQcTime());

        // Cycle codes map to offsets from today: 2 is one day, 3 is two days, 4 is seven, 5 is
        // fourteen, 6 is one calendar month, and any other code above 1 falls back to one day. For
        // example, cycle 4 saved today gets a next date seven days ahead.
        if (qcCycle == 2){
            // The shifted date is parsed back with the yyyy-MM-dd pattern to turn it into
            // milliseconds in d.
            date = DateUtils.formatShiftedDate(System.currentTimeMillis(), 1);
            d= DateUtils.parseMillis(date, "yyyy-MM-dd");
        }else if (qcCycle == 3){
            date = DateUtils.formatShiftedDate(System.currentTimeMillis(), 2);
            d= DateUtils.parseMillis(date, "yyyy-MM-dd");
        }else if (qcCycle == 4){
            date = DateUtils.formatShiftedDate(System.currentTimeMillis(), 7);
            d= DateUtils.parseMillis(date, "yyyy-MM-dd");
        }else if (qcCycle == 5){
            date = DateUtils.formatShiftedDate(System.currentTimeMillis(), 14);
            d= DateUtils.parseMillis(date, "yyyy-MM-dd");
        }else if (qcCycle == 6){
            // The month case adds directly to the current time and skips the string round trip
            // used by the other branches.
            d = DateUtils.addMonths(System.currentTimeMillis() , 1);
        }else {
            date = DateUtils.formatShiftedDate(System.currentTimeMillis(), 1);
            d= DateUtils.parseMillis(date, "yyyy-MM-dd");
        }

        qualityControlLock.setNextQCDate(d);
        // A new row is added, and the row read above stays in the table.
        dao.insert(qualityControlLock);

        // This is the same event code 19 with the "unlock" payload as the early return above.
        EventMessage message = new EventMessage<>(19, "unlock");
        RxBus.getInstance().post(message);
    }

}
