/*
 * Lists measurement tasks filtered by department, patient kind (in-patient or not) and time type,
 * and lets the user narrow them by keyword or by scanning a code. Setup is chained: initData asks
 * the presenter for departments, showDepts ends by asking for the patient type, showPatientType
 * attaches the adapter and asks for time types, and showTimeTypes issues the first task request.
 * The filter state lives in deptId, isInPatient, the search field and the time type label.
 * requestTasks reads all four on every call, so each picker, search, refresh or event updates one
 * of them and then calls it again. Tapping a task opens the real-time measurement screen through
 * the router, as does a result in onTasksLoaded that holds exactly one task.
 */
package com.cyvara.belravan.analysis_task;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;
import app.common.AppContext;
import app.permission.DateUtils;
import app.belravan.measure.MeasureTaskPresenter;
import app.belravan.measure.MeasureTaskPresenterImpl;
import app.belravan.measure.MeasureTaskView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.dao.BelravanTypeDao;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoBelravanType;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.network.dto.MeasureTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/belravan/analysisMeasureTask")
public class AnalysisMeasureTaskActivity extends BaseActivity<MeasureTaskPresenter> implements MeasureTaskView {
    public static final String TAG = AnalysisMeasureTaskActivity.class.getSimpleName();
    /**
     * Built in initData but only attached to recyclerView in showPatientType.
     */
    public BaseRecyclerAdapter<MeasureTask> adapter;
    /**
     * Holds the search text from the last keyboard search action; requestTasks reads the field
     * itself, not this value.
     */
    public String keyword;
    public AppCompatEditText searchEdit;
    public RecyclerView recyclerView;
    public SmartRefreshLayout smartRefreshLayout;

    public AppCompatImageView deleteIcon;
    public AppCompatTextView deptView;
    public AppCompatTextView patientView;
    public AppCompatTextView timeTypeView;

    /**
     * Empty until a department is preselected or picked. The synthetic all-departments entry added
     * in showDepts also has an empty id, so loadTasks receives "" in both cases.
     */
    public String deptId = "";
    /**
     * 默认查询住院
     */
    public boolean isInPatient = true;

    @Override
    public void initData() {
        // Pull-to-refresh reruns the query with the current filters; load-more is turned off in
        // initView, so refresh is the only gesture.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestTasks();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's done action, or once when the enter key goes down.
                // Returning true consumes every editor action.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    keyword = searchEdit.getText().toString();
                    // Losing focus runs the focus listener below, which hides the cursor and the
                    // delete icon.
                    searchEdit.clearFocus();
                    //收起键盘
                    KeyboardUtils.hideKeyboard(AnalysisMeasureTaskActivity.this);
                    requestTasks();
                }
                return true;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEdit.setCursorVisible(true);
                    // The delete icon appears on focus only when there is text to clear.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        deleteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchEdit.setCursorVisible(false);
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks whether the field can take focus, not whether it has it, so any
                // change that leaves text shows the icon; the focus listener hides it again when
                // focus leaves.
                if (searchEdit.isFocusable() && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptied text reaches afterTextChanged, which hides the icon; no new query is
                // sent until the next search, refresh or picker change.
                searchEdit.setText("");
            }
        });
        adapter = new BaseRecyclerAdapter<MeasureTask>(R.layout.item_measure_task) {
            @Override
            public void convert(BaseViewHolder holder, MeasureTask item, int position) {
                holder.setText2(R.id.tvName, item.getName());
                holder.setText2(R.id.tvBedNum, item.getBedNum());
                // An empty time type is shown as a single space, so the format never prints the
                // word null.
                holder.setText2(R.id.tvMeasureContent, String.format(getString(R.string.measureContent), TextUtils.isEmpty(item.getTimeType()) ? " " : item.getTimeType()));
                // A test count of 0 is shown as a dash: exec 3 with test 0 formats (3, "-"), while
                // exec 3 with test 5 formats (3, "5").
                if (item.getTestNum() == 0) {
                    holder.setText2(R.id.tvTestNum, String.format(getString(R.string.orderTestNum), item.getExecNum(), "-"));
                } else {
                    holder.setText2(R.id.tvTestNum, String.format(getString(R.string.orderTestNum), item.getExecNum(), String.valueOf(item.getTestNum())));
                }
                holder.setText2(R.id.tvEntrust, String.format(getString(R.string.orderEntrust), !TextUtils.isEmpty(item.getEntrust()) ? item.getEntrust() : " "));
                holder.setText2(R.id.tvStartTime, String.format(getString(R.string.startTimeFormat), item.getStartTime()));
                // The task type is used directly as an index into the order-type array, so it must
                // fall inside that array's bounds.
                holder.setText2(R.id.tvOrderType, String.format(getString(R.string.orderTypeFormat), AppContext.getOrderTypes()[item.getType()]));
                // The end-time row is shown only when an end time exists; both branches set
                // visibility because holders are reused across rows.
                if (TextUtils.isEmpty(item.getEndTime())) {
                    holder.getView(R.id.tvEndTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tvEndTime).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.tvEndTime, String.format(getString(R.string.endTimeForamt), item.getEndTime()));
                }
                // The label and the value are hidden or shown together. The value keeps only the
                // clock part, so a reminder stored as a full date-time ending in 08:30:00 shows
                // 08:30:00.
                if (TextUtils.isEmpty(item.getReminderTime())) {
                    holder.getView(R.id.tvNextMeasureTime).setVisibility(View.GONE);
                    holder.getView(R.id.tvNextTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tvNextMeasureTime).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tvNextTime).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.tvNextTime, DateUtils.convertDateFormat(item.getReminderTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                }
            }
        };
        // Passes the tapped task and the current time-type label text to the real-time screen.
        adapter.setOnItemClickListener((view, item, position) ->
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/belravan/mesureTask/realTime")
                        .withObject("mMeasureTask", item)
                        .withString("mMeasureTimeType", timeTypeView.getText().toString())
                        .navigation());
        findViewById(R.id.ivScan).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Asks for the camera runtime permission; the scanner starts only from onGranted,
                // and no denial handler is set, so a refusal does nothing.
                PermissionRequest request = AndPermission.with(AnalysisMeasureTaskActivity.this)
                        .runtime().permission(Permission.Group.CAMERA);
                request.onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        com.google.zxing.integration.android.IntentIntegrator builder = new com.google.zxing.integration.android.IntentIntegrator(AnalysisMeasureTaskActivity.this);
                        builder.setOrientationLocked(true);
                        // The scanner activity is looked up by name at runtime. If the class is
                        // absent, the exception is printed and the scan is skipped without any
                        // message.
                        Class<?> act = null;
                        try {
                            act = Class.forName("com.cyvara.scanner.ScannerActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (act == null) {
                            return;
                        }
                        builder.setCaptureActivity(act);
                        // The scan result comes back through onActivityResult.
                        builder.initiateScan();
                    }
                });
                request.start();
            }
        });
        // Starts the setup chain; showDepts continues it.
        presenter.loadDepts(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis_measure_task;
    }

    @Override
    public MeasureTaskPresenter createPresenter() {
        return new MeasureTaskPresenterImpl(this);
    }

    /**
     * Sends the current search text, deptId, a patient code and the time-type label text. The code
     * is -1 for in-patient and 1 otherwise, the same mapping onActivityResult uses.
     */
    public final void requestTasks() {
        if (!isInPatient) {
            presenter.loadTasks(searchEdit.getText().toString(), deptId, 1, timeTypeView.getText().toString());
        } else {
            presenter.loadTasks(searchEdit.getText().toString(), deptId, -1, timeTypeView.getText().toString());
        }
    }

    @Override
    public void showPatientType(int operation, int dispType) {
        List<String> patientTypes = Arrays.asList(getResources().getStringArray(R.array.patientType));
        // Operation 0 means in-patient, matching the 0/1 code that the picker below stores in
        // PoBelravanType.
        isInPatient = operation == 0;
        // Index 0 of the patientType array is the in-patient label and index 1 the other kind.
        patientView.setText(patientTypes.get(isInPatient ? 0 : 1));
        patientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int idx, String item) {
                                patientView.setText(item);
                                DBHelper dbHelper = DBHelper.getInstance();
                                BelravanTypeDao belravanTypeDao =
                                        dbHelper.getDataHelper(BelravanTypeDao.class,
                                                PoBelravanType.class);
                                // The picked label is compared with the first entry. Only a real
                                // change flips isInPatient and re-queries; picking the current
                                // kind again sends nothing.
                                if (item.equals(patientTypes.get(0))) {
                                    if (!isInPatient) {
                                        isInPatient = true;
                                        requestTasks();
                                    }
                                } else {
                                    if (isInPatient) {
                                        isInPatient = false;
                                        requestTasks();
                                    }
                                }
                                // Stored after every pick, even when the kind did not change, with
                                // 0 for in-patient and 1 otherwise as the first argument.
                                PoBelravanType poBelravanType =
                                        new PoBelravanType(isInPatient ? 0 : 1, 0, 2);
                                belravanTypeDao.insert(poBelravanType);
                            }
                        }, "", getString(R.string.confirm), new ArrayList<>(patientTypes),
                        patientView.getText().toString());
            }
        });
        // Attached before time types load, so the list is in place before showTimeTypes sends the
        // first task request.
        recyclerView.setAdapter(adapter);
        // Next step of the setup chain.
        presenter.loadTimeTypes(1, 1, 1);
    }

    @Override
    public void handleEvent(EventMessage eventMessage) {
        super.handleEvent(eventMessage);
        // Event code 1 reloads the tasks; any other code gets only the base handling.
        switch (eventMessage.getCode()) {
            case 1:
                requestTasks();
                break;
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        searchEdit = view.findViewById(R.id.et);
        deptView = view.findViewById(R.id.tvDept);
        patientView = view.findViewById(R.id.tvPatient);
        recyclerView = view.findViewById(R.id.recyclerview);
        smartRefreshLayout = view.findViewById(R.id.smartLayout);
        timeTypeView = view.findViewById(R.id.tvTimeType);
        // Looked up on the activity rather than on the passed view, unlike the other fields here.
        deleteIcon = findViewById(R.id.ivDeleteKeyword);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(AnalysisMeasureTaskActivity.this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(AnalysisMeasureTaskActivity.this));
        // Load-more is off both in general and when content does not fill the screen, leaving
        // pull-down refresh as the only gesture.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void showTimeTypes(String tt, List<VoTimeType> ttList, List<VoTimeType> checkedTTList) {
        super.showTimeTypes(tt, ttList, checkedTTList);
        // Picker options are the time-type names, in ttList order.
        List<String> strings = new ArrayList<>(ttList.size());
        for (VoTimeType voTimeType : ttList) {
            strings.add(voTimeType.getName());
        }
        timeTypeView.setText(tt);
        // Unlike the department and patient pickers, this one re-queries on every pick, even when
        // the same value is chosen again.
        timeTypeView.setOnClickListener((view) -> {
            PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                    (index, item) -> {
                        timeTypeView.setText(item);
                        requestTasks();
                    }, "",
                    getString(R.string.confirm), new ArrayList<>(strings), timeTypeView.getText().toString());
        });
        // First task request of the setup chain.
        requestTasks();
    }

    @Override
    public void onTasksLoaded(List<MeasureTask> list) {
        // A null or empty result only shows a toast; the list already on screen is left as it is.
        if (list == null || list.isEmpty()) {
            showToast("患者不存在或没有检测任务");
        } else {
            if (list.size() == 1) {
                // A single task opens the real-time screen at once. Unlike an item tap, the
                // time-type text is not passed.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/belravan/mesureTask/realTime")
                        .withObject("mMeasureTask", list.get(0))
                        .navigation();
            } else {
                showTasks(list);
            }
        }
    }

    @Override
    public void showTasks(List<MeasureTask> list) {
        // The old items are cleared before the new ones are set. finishRefresh(true) ends any
        // running pull-to-refresh as a success.
        adapter.clear2();
        adapter.setItems(list);
        smartRefreshLayout.finishRefresh(true);
    }

    @Override
    public void showDepts(List<PoDept> list) {
        super.showDepts(list);
        // With more than one department, an "all departments" entry with an empty id is put first.
        // This changes the caller's list in place, so that list must be mutable. The entry copies
        // belraVan from the first real department.
        if (list.size() > 1) {
            PoDept startItem = list.get(0);
            PoDept allDept = new PoDept();
            allDept.setIsSelect(0);
            allDept.setId("");
            allDept.setName("所有科室");
            allDept.setBelraVan(startItem.getBelraVan());
            list.add(0, allDept);
        } else if (list.size() == 1) {
            // A lone department is selected by default.
            deptView.setText(list.get(0).getName());
            deptId = list.get(0).getId();
        }
        List<String> strings = new ArrayList<>(list.size());
        // Any entry marked with isSelect 1 overrides the default, and the last marked one wins.
        // Example: [A, B marked] becomes [all, A, B], and deptId ends as B's id. With several
        // departments and none marked, deptView and deptId keep their previous values.
        for (PoDept hos : list) {
            strings.add(hos.getName());
            if (hos.getIsSelect() != null && hos.getIsSelect() == 1) {
                deptView.setText(hos.getName());
                deptId = hos.getId();
            }
        }
        deptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int idx, String item) {
                                deptView.setText(item);
                                for (PoDept dept : list) {
                                    // Departments are matched by name, so with duplicate names the
                                    // first one wins. The id check makes re-picking the current
                                    // department a no-op, with no query and no write.
                                    if (item.equals(dept.getName()) && !deptId.equals(dept.getId())) {
                                        deptId = dept.getId();
                                        requestTasks();
                                        DBHelper dbHelper = DBHelper.getInstance();
                                        DeptDao deptDao =
                                                dbHelper.getDataHelper(DeptDao.class,
                                                        PoDept.class);
                                        // The picked entry is marked selected in memory and then
                                        // written through deptDao.update, together with a new
                                        // PoDept that carries only its name and id.
                                        dept.setIsSelect(1);
                                        PoDept dept1 = new PoDept();
                                        dept1.setName(dept.getName());
                                        dept1.setId(dept.getId());
                                        deptDao.update(dept, dept1);
                                        break;
                                    }
                                }
                            }
                        }, "", getString(R.string.confirm), strings,
                        deptView.getText().toString());
            }
        });
        // Next step of the setup chain.
        presenter.loadPatientType();
    }

    /**
     * 识别结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for request codes that are not a scan, and those go on
        // to super. A cancelled scan gives null contents and is ignored.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                // The scanned contents are queried with the current department, patient code and
                // time type; the search text is not sent.
                presenter.loadTasksByCode(deptId, isInPatient ? -1 : 1, timeTypeView.getText().toString(),
                        scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
