/*
 * Shows a paged, searchable list of inpatients, filtered by department and by a two-entry patient
 * type, in either a list or a card layout. Loading is a chain of presenter callbacks: departments
 * come first, then the stored type and layout, and only then patients. Every patient query goes
 * through refreshData, which reads the shared pageIndex, deptId, keyword and isBelraVanType
 * fields. onPageLoaded replaces the items for page 1 and appends them for later pages. A tapped
 * patient is either posted on RxBus before the screen closes, when an interim extra is set, or
 * opened on the patient detail route.
 */
package com.cyvara.belravan.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.runtime.Permission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.event2.RxBus;
import app.core.common.dialog.OptionsPickerDialog;
import app.event.EventMessage;
import app.core.common.util.DialogUtils;
import app.util.KeyboardUtils;
import app.util.ViewStyleUtil;
import app.core.inhos.patient.InhosPatientPresenter;
import app.core.inhos.patient.InhosPatientView;
import app.belravan.patient.PatientListAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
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
import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.belravan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 住院-患者list
 */
@Route(path = "/belravan/patient")
public class BelravanPatientActivity extends BaseActivity<InhosPatientPresenter> implements  InhosPatientView {
    /**
     * Page numbers start at 1, and onPageLoaded treats a response for this page as a fresh list
     * rather than an addition.
     */
    private static final int INIT_PAGE_INDEX = 1;
    public RecyclerView recyclerView;
    public PatientListAdapter<VoPatient> patientAdapter;
    public AppCompatTextView typeView;
    public SmartRefreshLayout refreshLayout;
    public AppCompatEditText searchEdit;
    public AppCompatImageView deleteView;
    public AppCompatTextView deptView;
    public AppCompatTextView patientView;
    /**
     * Page being requested. Load more advances it, while refresh, search and filter changes reset
     * it to 1, and onPageError steps it back.
     */
    public int pageIndex = INIT_PAGE_INDEX;
    public LinearLayoutCompat headerLayout;

    /**
     * true means adapter mode 0 (list), false means mode 1 (card); the header row is visible only
     * in card mode.
     */
    public boolean isListMode = true;
    /**
     * true queries loadPatients with type -1 and false with type 1; it is stored as 0 or 1 in
     * PoBelravanType.
     */
    public boolean isBelraVanType = true;
    public String keyword = "";
    /**
     * An empty id is what the synthetic all-departments entry built in showDepts carries.
     */
    public String deptId = "";
    /**
     * true：临时手录详情页，选择患者
     */
    @Autowired
    public boolean isInterimRecordDetail = false;

    /**
     * When set, a tapped patient is posted with event code 17 and the screen closes;
     * isInterimRecordDetail is checked first if both are set.
     */
    @Autowired
    public boolean isInterimRealTest = false;
    /**
     * Last page returned by the presenter; onLoadMore reads its total page count to decide whether
     * another page exists.
     */
    public Page<VoPatient> page;

    /**
     * Wires the refresh layout, adapter, search box and scan button, then starts the department
     * load. It uses the views bound in initView, so those must already be set.
     */
    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1, so onPageLoaded replaces the items instead
                // of appending them.
                pageIndex = INIT_PAGE_INDEX;
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The next page is requested only while pageIndex is below the total. For example,
                // pageIndex 3 with 3 total pages just closes the footer without a query.
                if (pageIndex < page.getTotalPage()) {
                    pageIndex++;
                    refreshData();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            }
        });

        // Mode 0 is the list layout and 1 the card layout. The same values are used by setMode and
        // are stored in PoBelravanType.
        patientAdapter = new PatientListAdapter<VoPatient>(!isListMode ? 1 : 0) {
            @Override
            public void bindCard(BaseViewHolder holder, VoPatient item, int position) {
                // Card mode appends 床 to a non-empty bed number and labels the inpatient number
                // and doctor, while bindList shows the raw values.
                holder.setText(R.id.tvBedNum, TextUtils.isEmpty(item.getBedNum()) ? "" : (item.getBedNum() + "床"));
                holder.setText(R.id.tvIptNum, "住院号 " + item.getIptNum());
                holder.setText(R.id.tvName, item.getName());
                if (TextUtils.isEmpty(item.getPrimayDocName())) {
                    holder.setText(R.id.tvPrimaryDoctor, "");
                } else {
                    holder.setText(R.id.tvPrimaryDoctor, item.getPrimayDocName() + "医生");
                }

                ViewStyleUtil.setBackgroundWithTint(holder.getView(R.id.tvBedNum), R.drawable.shape_bottom_left_radius, R.color.white);
                ViewStyleUtil.setBackgroundWithTint(holder.getView(R.id.tvIptNum), R.drawable.shape_top_right_radius, R.color.colorPrimaryLight);
                ViewStyleUtil.setBackgroundWithTint(holder.getView(R.id.tvName), R.drawable.shape_top_left_radius, R.color.colorPrimaryLight);
                ViewStyleUtil.setBackgroundWithTint(holder.getView(R.id.tvPrimaryDoctor), R.drawable.shape_bottom_right_radius, R.color.white);
            }

            @Override
            public void bindList(BaseViewHolder holder, VoPatient item, int position) {
                holder.setText(R.id.tvBedNum, item.getBedNum());
                holder.setText(R.id.tvIptNum, item.getIptNum());
                holder.setText(R.id.tvName, item.getName());
                if (TextUtils.isEmpty(item.getPrimayDocName())) {
                    holder.setText(R.id.tvPrimaryDoctor, "");
                } else {
                    holder.setText(R.id.tvPrimaryDoctor, item.getPrimayDocName());
                }
            }
        };
        patientAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoPatient>() {
            @Override
            public void onItemClick(View view, VoPatient item, int position) {
                // Interim record detail posts code 18 and interim real test posts code 17, and
                // both then close the screen. Otherwise the patient's userId is passed as
                // mPatientId to the detail route.
                if (isInterimRecordDetail) {
                    RxBus.getInstance().post(new EventMessage<>(18, item));
                    finish();
                } else if (isInterimRealTest) {
                    RxBus.getInstance().post(new EventMessage<>(17, item));
                    finish();
                } else {
                    ARouter.getInstance().build("/belravan/patientDetail")
                            .withString("mPatientId", item.getUserId())
                            .navigation();
                }
            }
        });

        recyclerView.setAdapter(patientAdapter);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle saves the current type and the new mode as a PoBelravanType row. The
                // loaded items are kept, and only the header, the label and the adapter mode
                // change.
                isListMode = !isListMode;
                BelravanTypeDao belravanTypeDao = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                belravanTypeDao.insert(new PoBelravanType(
                        isBelraVanType ? 0 : 1,
                        isListMode ? 0 : 1,
                        0
                ));
                if (isListMode) {
                    typeView.setText(getString(R.string.typeList));
                    headerLayout.setVisibility(View.GONE);
                    patientAdapter.setMode(0);
                } else {
                    typeView.setText(getString(R.string.typeCard));
                    headerLayout.setVisibility(View.VISIBLE);
                    patientAdapter.setMode(1);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's done action, or once when the enter key goes down.
                // Returning true always consumes the action.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    // The keyword is captured only on this action, and the search restarts at page
                    // 1; typing alone never queries.
                    keyword = searchEdit.getText().toString();
                    pageIndex = 1;
                    refreshData();
                    searchEdit.clearFocus();
                    KeyboardUtils.hideKeyboard(BelravanPatientActivity.this);
                }
                return true;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon appears only while the field has focus and holds text, and losing
                // focus always hides it.
                if (hasFocus) {
                    searchEdit.setCursorVisible(true);
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        deleteView.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchEdit.setCursorVisible(false);
                    deleteView.setVisibility(View.GONE);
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
                // Checks isFocusable rather than focus, so any non-empty text shows the icon and
                // emptying the field hides it.
                if (searchEdit.isFocusable() && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only empties the field: keyword and the list stay as they are until the
                // next search action.
                searchEdit.setText("");
            }
        });
        findViewById(R.id.ivScan).setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The camera permission group is requested first, and scanning starts only inside
                // the granted callback.
                com.yanzhenjie.permission.runtime.PermissionRequest callbackTask = com.yanzhenjie.permission.AndPermission.with(BelravanPatientActivity.this)
                        .runtime()
                        .permission(Permission.Group.CAMERA);
                callbackTask.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        com.google.zxing.integration.android.IntentIntegrator intentBuilder = new com.google.zxing.integration.android.IntentIntegrator(BelravanPatientActivity.this);
                        intentBuilder.setOrientationLocked(true);
                        Class<?> captureActivityClass = null;
                        try {
                            // The capture screen is resolved by name at run time. If that class is
                            // absent, the stack trace is printed and no scan starts.
                            captureActivityClass = Class.forName("com.cyvara.scanner.ScannerActivity");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (captureActivityClass == null) {
                            return;
                        }
                        intentBuilder.setCaptureActivity(captureActivityClass);
                        // The scanned text comes back through onActivityResult.
                        intentBuilder.initiateScan();
                    }
                });
                callbackTask.start();
            }
        });

        // No patients are requested here. showDepts sets deptId and then asks for the belravan types,
        // and the first refreshData happens in onModeChanged.
        presenter.loadDepts(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_belravan_patient;
    }

    @Override
    public InhosPatientPresenter createPresenter() {
        return new InhosPatientPresenter(this);
    }

    /**
     * Keeps the header visibility and label in step with isListMode, without touching the adapter
     * mode or the saved row.
     */
    public final void updateTypeView() {
        headerLayout.setVisibility(isListMode ? View.GONE : View.VISIBLE);
        typeView.setText(getString(isListMode ? R.string.typeList : R.string.typeCard));
    }

    /**
     * The result arrives in onPageLoaded or onPageError, and those callbacks rely on pageIndex
     * still holding the page that was requested.
     */
    public final void refreshData() {
        if (isBelraVanType) {
            presenter.loadPatients(pageIndex, deptId, -1, keyword);
        } else {
            presenter.loadPatients(pageIndex, deptId, 1, keyword);
        }
    }

    /**
     * Applies the stored type and layout (0 means the first patient type and list mode), wires the
     * type picker, and issues a query with the current department.
     */
    @Override
    public void onModeChanged(int belraVanType, int mode) {
        // Entry 0 of patientType stands for isBelraVanType true, and the picker below compares the
        // chosen text against that entry.
        final List<String> types = Arrays.asList(getResources().getStringArray(R.array.patientType));
        isListMode = mode == 0;
        patientAdapter.setMode(mode);
        updateTypeView();
        isBelraVanType = belraVanType == 0;
        // Any belraVanType other than 0 is shown as entry 1.
        patientView.setText(types.get(belraVanType == 0 ? 0 : 1));
        patientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showOptionsPicker(
                        BelravanPatientActivity.this.getSupportFragmentManager(),
                        new OptionsPickerDialog.OnOptionSelectedListener() {
                            @Override
                            public void onSelected(int position, String text) {
                                // Only an actual change of type resets to page 1 and reloads, but
                                // the choice is saved in either case, together with the current
                                // layout.
                                patientView.setText(text);
                                BelravanTypeDao belravanTypeDao = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                                if (text.equals(types.get(0))) {
                                    if (!isBelraVanType) {
                                        isBelraVanType = true;
                                        pageIndex = 1;
                                        refreshData();
                                    }
                                } else {
                                    if (isBelraVanType) {
                                        isBelraVanType = false;
                                        pageIndex = 1;
                                        refreshData();
                                    }
                                }
                                belravanTypeDao.insert(new PoBelravanType(
                                        isBelraVanType ? 0 : 1,
                                        isListMode ? 0 : 1,
                                        0
                                ));
                            }
                        },
                        "",
                        getString(R.string.confirm),
                        new ArrayList<>(types),
                        patientView.getText().toString()
                );
            }
        });
        refreshData();
    }


    @Override
    public void handleEvent(EventMessage event) {
        super.handleEvent(event);
        // 刷新当前页面
        if (event.getCode() == 11) {
            pageIndex = 1;
            refreshData();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Injection must run before anything reads isInterimRecordDetail or isInterimRealTest,
        // because it fills them from the Intent extras.
        ARouter.getInstance().inject(this);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.smartLayout);
        deptView = view.findViewById(R.id.tvDept);
        patientView = view.findViewById(R.id.tvPatient);
        deleteView = findViewById(R.id.ivDeleteKeyword);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        ClassicsFooter footer = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(footer);
        // Load more is turned off while the list is too short to fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        searchEdit = view.findViewById(R.id.et);
        typeView = view.findViewById(R.id.tvType);
        // Underlines the type label.
        typeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        typeView.getPaint().setAntiAlias(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line));

        recyclerView.addItemDecoration(itemDecoration);
        headerLayout = findViewById(R.id.llHeader);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the default list mode until the stored layout arrives in onModeChanged.
        if (isListMode) {
            typeView.setText(getString(R.string.typeList));
            headerLayout.setVisibility(View.GONE);
        } else {
            typeView.setText(getString(R.string.typeCard));
            headerLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onPageLoaded(Page<VoPatient> page) {
        this.page = page;
        // On page 1, an empty or null list clears the items and marks that no more data exists. On
        // later pages, items are appended only when present; for example, an empty page 2 leaves
        // the list unchanged and just closes the footer.
        if (pageIndex == INIT_PAGE_INDEX) {
            if (page.getLists() == null || page.getLists().isEmpty()) {
                patientAdapter.clear();
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                patientAdapter.setItems(page.getLists());
                refreshLayout.finishRefresh(true);
            }
        } else {
            if (page.getLists() != null && !page.getLists().isEmpty()) {
                patientAdapter.addAll(page.getLists());
            }
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * The scan lookup opens the same detail route as a tap, and a null result does nothing.
     */
    @Override
    public void showPatientDetail(VoPatientInfo userDetailVO) {
        if (userDetailVO != null) {
            ARouter.getInstance().build("/belravan/patientDetail")
                    .withString("mPatientId", userDetailVO.getUserId())
                    .navigation();
        }
    }

    @Override
    public void showDepts(final List<PoDept> depts) {
        // With two or more departments, an all-departments entry with an empty id is inserted at
        // the front of the passed list, copying the first department's belraVan. With exactly one
        // department, it becomes the selection. An empty list leaves deptId unchanged.
        if (depts.size() > 1) {
            PoDept firstDept = depts.get(0);
            PoDept allDept = new PoDept();
            allDept.setIsSelect(0);
            allDept.setId("");
            allDept.setName("所有科室");
            allDept.setBelraVan(firstDept.getBelraVan());
            depts.add(0, allDept);
        } else if (depts.size() == 1) {
            deptView.setText(depts.get(0).getName());
            deptId = depts.get(0).getId();
        }

        final ArrayList<String> selections = new ArrayList<>(depts.size());
        for (PoDept dept : depts) {
            selections.add(dept.getName());
            // A department flagged with isSelect 1 overrides the defaults above, and if several
            // are flagged, the last one wins. For example, [A, B flagged] selects B.
            if (dept.getIsSelect() != null && dept.getIsSelect() == 1) {
                deptView.setText(dept.getName());
                deptId = dept.getId();
            }
        }
        deptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showOptionsPicker(
                        BelravanPatientActivity.this.getSupportFragmentManager(),
                        new OptionsPickerDialog.OnOptionSelectedListener() {
                            @Override
                            public void onSelected(int position, String text) {
                                deptView.setText(text);
                                for (PoDept item : depts) {
                                    // The first department whose name matches and whose id differs
                                    // from deptId triggers a reload from page 1. It is saved with
                                    // isSelect 1, matched in the database by name and id.
                                    if (text.equals(item.getName()) && !deptId.equals(item.getId())) {
                                        deptId = item.getId();
                                        pageIndex = INIT_PAGE_INDEX;
                                        refreshData();

                                        DeptDao dao = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                                        item.setIsSelect(1);
                                        PoDept where = new PoDept();
                                        where.setName(item.getName());
                                        where.setId(item.getId());
                                        dao.update(item, where);
                                        break;
                                    }
                                }
                            }
                        },
                        "",
                        getString(R.string.confirm),
                        selections,
                        deptView.getText().toString()
                );

            }
        });
        // The types are requested only after deptId has been set, so the first query made from
        // onModeChanged already uses the chosen department.
        presenter.loadBelravanTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for requests that are not scans, and those go to super.
        // A cancelled scan has null contents and is ignored.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                // Searches by the scanned text, using the same department and type codes that
                // refreshData uses.
                presenter.searchByScan(deptId, isBelraVanType ? -1 : 1, result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewStyleUtil.setCornerRadius(deptView, R.dimen.d1);
        ViewStyleUtil.setCornerRadius(patientView, R.dimen.d1);
    }

    @Override
    public void onPageError() {
        // Undoes the increment made by load more so that a retry asks for the same page again;
        // page 1 stays at 1. Both finish calls run because either a refresh or a load more may be
        // pending.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
