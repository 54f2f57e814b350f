/*
 * Shows measure tasks filtered by department, patient-type choice and search keyword, and opens
 * the real-time task page for a tapped or scanned task. Start-up is a chain of presenter
 * callbacks: initData asks for departments, showDepts picks the current department and asks for
 * measure types, and showMeasureTypes sets isAllType, attaches the adapter and runs the first
 * query. deptId and isAllType are the shared filter state read by queryTasks, and every re-query
 * goes through it: the pickers, pull-to-refresh, the search action and event code 1. A camera scan
 * instead looks up tasks by the scanned text and opens the page directly when exactly one task
 * matches.
 */
package com.cyvara.belravan.task;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.common.AppContext;
import app.permission.DateUtils;
import app.measure.MeasurePresenter;
import app.measure.MeasureTaskPresenter;
import app.measure.MeasureView;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
import com.cyvara.belravan.R;
import com.cyvara.network.dto.MeasureTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检测任务列表
 */
@Route(path = "/belravan/measureTask")
public class MeasureTaskActivity extends BaseActivity<MeasurePresenter> implements MeasureView {
    public SmartRefreshLayout refreshLayout;
    public AppCompatEditText searchEditText;
    /**
     * An empty value means no department filter. It matches the id of the "all departments" entry
     * that showDepts adds.
     */
    public String deptId = "";
    /**
     * When true, queries use type -1; when false, type 1. It is first set in showMeasureTypes and
     * then changed by the patient-type picker.
     */
    public boolean isAllType = true;
    public AppCompatTextView deptTextView;
    public AppCompatTextView patientTextView;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<MeasureTask> adapter;
    public AppCompatImageView ivDeleteKeyword;


    /**
     * 初始化布局，寻找必要的View
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        searchEditText = view.findViewById(R.id.et);
        deptTextView = view.findViewById(R.id.tvDept);
        patientTextView = view.findViewById(R.id.tvPatient);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.smartLayout);
        // Looked up on the activity itself, not on the passed view.
        ivDeleteKeyword = findViewById(R.id.ivDeleteKeyword);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Only pull-to-refresh is used; the list is never paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    /**
     * 用于初始化数据
     */
    @Override
    public void initData() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> queryTasks());
        // Searches on the keyboard's done action, or once when the enter key goes down.
        // Returning true consumes every action.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                String name = searchEditText.getText().toString();
                searchEditText.clearFocus();
                // Clearing focus before querying triggers the focus listener, which hides the
                // clear icon.
                KeyboardUtils.hideSoftInput(this);
                // queryTasks reads the field's current text itself, so the keyword is whatever the
                // field holds.
                queryTasks();
            }
            return true;
        });
        // The cursor and clear icon follow focus: on gaining focus, the icon appears only if there
        // is text; on losing focus, both are hidden.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchEditText.setCursorVisible(true);
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    ivDeleteKeyword.setVisibility(View.VISIBLE);
                }
            } else {
                searchEditText.setCursorVisible(false);
                ivDeleteKeyword.setVisibility(View.GONE);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // isFocusable is a property, not current focus, so for a focusable field any
                // non-empty text shows the clear icon even while unfocused, and empty text hides
                // it.
                if (searchEditText.isFocusable()
                        && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                    ivDeleteKeyword.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteKeyword.setVisibility(View.GONE);
                }
            }
        });
        ivDeleteKeyword.setOnClickListener(view -> {
            // Emptying the field hides the icon through afterTextChanged but does not re-query.
            // The list changes only on the next search, refresh or picker change.
            searchEditText.setText("");
        });
        // Binds one task per row. Empty text values are replaced by a single space so each format
        // string still gets an argument.
        adapter = new BaseRecyclerAdapter<MeasureTask>(R.layout.item_measure_task) {
            @Override
            public void convert(BaseViewHolder holder, MeasureTask item, int position) {
                holder.setText(R.id.tvName, item.getName());
                holder.setText(R.id.tvBedNum, item.getBedNum());
                holder.setText(R.id.tvMeasureContent, String.format(
                        getString(R.string.measureContent), TextUtils.isEmpty(item.getTimeType()) ? " " : item.getTimeType()));
                // A test count of 0 is shown as "-" instead of a number.
                if (item.getTestNum() == 0) {
                    holder.setText(R.id.tvTestNum, String.format(getString(R.string.orderTestNum),
                            item.getExecNum(), "-"));
                } else {
                    holder.setText(R.id.tvTestNum, String.format(getString(R.string.orderTestNum),
                            item.getExecNum(), String.valueOf(item.getTestNum())));
                }
                holder.setText(R.id.tvEntrust, String.format(getString(R.string.orderEntrust),
                        !TextUtils.isEmpty(item.getEntrust()) ? item.getEntrust() : " "));
                holder.setText(R.id.tvStartTime, String.format(getString(R.string.startTimeFormat), item.getStartTime()));
                // The task type is used directly as an index into the order-type array, so it must
                // lie within that array's bounds.
                holder.setText(R.id.tvOrderType, String.format(getString(R.string.orderTypeFormat), AppContext.getOrderTypes()[item.getType()]));
                // Both branches set visibility, so a reused row never keeps the state left by an
                // earlier item.
                if (TextUtils.isEmpty(item.getEndTime())) {
                    holder.getView(R.id.tvEndTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tvEndTime).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tvEndTime, String.format(getString(R.string.endTimeForamt), item.getEndTime()));
                }
                if (TextUtils.isEmpty(item.getReminderTime())) {
                    holder.getView(R.id.tvNextMeasureTime).setVisibility(View.GONE);
                    holder.getView(R.id.tvNextTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tvNextMeasureTime).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tvNextTime).setVisibility(View.VISIBLE);
                    // The reminder is parsed as a full date-time, and only its "HH:mm:ss" time
                    // part is shown.
                    holder.setText(R.id.tvNextTime, DateUtils.convertDateFormat(item.getReminderTime(),
                            "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                }
            }
        };
        // Tapping a row opens the real-time page, passing the whole task object under
        // "mMeasureTask".
        adapter.setOnItemClickListener((v, item, position) -> {
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/belravan/mesureTask/realTime")
                    .withObject("mMeasureTask", item)
                    .navigation();
        });

        (findViewById(R.id.ivScan)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The scan starts only after the camera permission group is granted. There is no
                // denied handler, so a refusal does nothing.
                com.yanzhenjie.permission.runtime.PermissionRequest task = com.yanzhenjie.permission.AndPermission.with(MeasureTaskActivity.this)
                        .runtime()
                        .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA);
                task.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        com.google.zxing.integration.android.IntentIntegrator intentBuilder = new com.google.zxing.integration.android.IntentIntegrator(MeasureTaskActivity.this);
                        intentBuilder.setOrientationLocked(true);

                        // The scanner activity is found by class name at run time. If the class is
                        // absent, the exception is printed and the method returns without
                        // scanning.
                        Class claz = null;
                        try {
                            claz = Class.forName("com.cyvara.scanner.ScannerActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (claz == null) {
                            return;
                        }
                        intentBuilder.setCaptureActivity(claz);
                        // The scan result comes back through onActivityResult.
                        intentBuilder.initiateScan();
                    }
                });
                task.start();
            }
        });
        // Begins the start-up chain: departments arrive in showDepts, which asks for measure
        // types, whose callback attaches the adapter and runs the first query.
        presenter.loadDepts(1);
    }


    /**
     * 获取xml对应的布局id
     *
     * @return xml的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_task;
    }

    /**
     * 创建该Activity所对应的presenter
     *
     * @return presenter
     */
    @Override
    public MeasurePresenter createPresenter() {
        // MeasureTaskPresenter is returned under the MeasurePresenter type that the base activity
        // holds.
        return new MeasureTaskPresenter(this);
    }


    /**
     * 显示患者类型，并设置类型选择
     *
     * @param measureType 类型
     */
    @Override
    public void showMeasureTypes(int measureType, int selectIndex) {
        // types[0] is the "all" option. measureType 0 gives index 1, so isAllType becomes true and
        // types[1 ^ 1] = types[0] is shown. Any other measureType gives index 0, isAllType false,
        // and types[1] is shown.
        final List<String> types = Arrays.asList(getResources().getStringArray(R.array.patientType));
        int index = measureType == 0 ? 1 : 0;
        isAllType = index != 0;
        patientTextView.setText(types.get(index ^ 1));
        patientTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        patientTextView.setText(value);
                        final BelravanTypeDao belravanTypeDao = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                        // Only a real change of choice re-queries; picking the option already in
                        // force just updates the text.
                        if (value.equals(types.get(0))) {
                            if (!isAllType) {
                                isAllType = true;
                                queryTasks();
                            }
                        } else {
                            if (isAllType) {
                                isAllType = false;
                                queryTasks();
                            }
                        }
                        // The choice is saved every time, changed or not: 0 for all and 1
                        // otherwise. This matches showMeasureTypes, which treats measureType 0 as
                        // all.
                        PoBelravanType poType = new PoBelravanType(isAllType ? 0 : 1, 0, 2);
                        belravanTypeDao.insert(poType);
                    }
                }, "", getString(R.string.confirm), new ArrayList<>(types), patientTextView.getText().toString());
            }
        });
        // The adapter is attached only here, after measure types are known, and the first query
        // follows right after.
        recyclerView.setAdapter(adapter);
        queryTasks();
    }


    /**
     * Reads the keyword, deptId and isAllType at call time, passing -1 when isAllType is true and
     * 1 otherwise.
     */
    public final void queryTasks() {
        if (!isAllType) {
            presenter.loadTasksByPatient(searchEditText.getText().toString(), deptId, 1);
        } else {
            // 查看全部待检测
            presenter.loadTasksByPatient(searchEditText.getText().toString(), deptId, -1);
        }
    }

    @Override
    public void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        // Event code 1 reloads the list with the current filters; the base class gets every event
        // first.
        switch (msg.getCode()) {
            case 1:
                queryTasks();
                break;
        }
    }

    @Override
    public void showTasksByPeriod(List<MeasureTask> tasks) {
        // Handles a scan lookup: no tasks shows a toast, exactly one opens the real-time page at
        // once, and several fill the list to choose from.
        if (tasks == null || tasks.isEmpty()) {
            showToast("患者不存在或没有检测任务");
        } else if (tasks.size() == 1) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/belravan/mesureTask/realTime")
                    .withObject("mMeasureTask", tasks.get(0))
                    .navigation();
        } else {
            showTasksByPatient(tasks);
        }
    }

    @Override
    public void showTasksByPatient(List<MeasureTask> tasks) {
        // Old rows are cleared before the new list is set. The refresh header is then closed
        // whether or not a refresh was running.
        adapter.clear2();
        adapter.setItems(tasks);
        refreshLayout.finishRefresh(true);
    }


    @Override
    public void showDepts(List<PoDept> tasks) {
        super.showDepts(tasks);
        // With more than one department, an "all departments" entry with empty id is put first,
        // matching the default deptId "". It copies belraVan from the first entry. The list must be
        // mutable. super.showDepts has already seen the list without this entry. A single
        // department is selected at once. With none, deptId stays "".
        if (tasks.size() > 1) {
            PoDept dept = tasks.get(0);
            PoDept poDept = new PoDept();
            poDept.setIsSelect(0);
            poDept.setId("");
            poDept.setName("所有科室");
            poDept.setBelraVan(dept.getBelraVan());
            tasks.add(0, poDept);
        } else if (tasks.size() == 1) {
            deptTextView.setText(tasks.get(0).getName());
            deptId = tasks.get(0).getId();
        }
        // Picker labels are kept in the same order as tasks, so the "all" entry comes first when
        // present. It has isSelect 0 and is never picked here. If several entries have isSelect 1,
        // the last one sets deptId and the label.
        final ArrayList<String> list = new ArrayList<>(tasks.size());
        for (PoDept item : tasks) {
            list.add(item.getName());
            if (item.getIsSelect() != null && item.getIsSelect() == 1) {
                deptTextView.setText(item.getName());
                deptId = item.getId();
            }
        }

        // The picked label is matched by name; if two departments share a name, the first one with
        // a different id is taken.
        deptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        deptTextView.setText(value);
                        for (PoDept item : tasks) {
                            // Picking the department already in force finds no entry with a new
                            // id, so nothing is queried or saved.
                            if (value.equals(item.getName()) && !deptId.equals(item.getId())) {
                                deptId = item.getId();
                                queryTasks();
                                final DeptDao deptDao = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                                // The chosen entry is marked selected in memory and saved. old
                                // carries its name and id for the update call.
                                item.setIsSelect(1);
                                PoDept old = new PoDept();
                                old.setName(item.getName());
                                old.setId(item.getId());
                                deptDao.update(item, old);
                                break;
                            }
                        }
                    }
                }, "", getString(R.string.confirm), list, deptTextView.getText().toString());
            }
        });
        // Measure types are requested only after departments are handled, so the first query in
        // showMeasureTypes already has deptId.
        presenter.loadMeasureTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's; those
        // results go to the base class.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(
                requestCode,
                resultCode,
                data
        );
        if (result != null) {
            // Contents are null when the scan is cancelled, and then nothing is loaded.
            if (result.getContents() != null) {
                // Looks up the scanned text with the current department and type (-1 for all, 1
                // otherwise). The answer arrives in showTasksByPeriod.
                presenter.loadTasksByPeriod(deptId, isAllType ? -1 : 1,
                        result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
