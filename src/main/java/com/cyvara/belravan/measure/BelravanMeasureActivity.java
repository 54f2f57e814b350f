/*
 * Shows one day's measurement records as a paged table, with patient names on the left and one
 * column per time type. The table is filtered by date, department, search keyword and a two-way
 * patient category. Setup runs as a chain: showTimeTypes builds the columns and adapter and calls
 * loadBelravanTypes, showTypeConfig applies the stored mode and category and asks for departments,
 * and showDepts picks the department and sends the first data request. Every filter change resets
 * page to 1 and calls requestData, which reads the shared date text, page, deptId, keyword and
 * typeFlag. showData and onPageError then settle the refresh layout. The adapter exists only after
 * showTimeTypes, so the type toggle and showTypeConfig depend on that step having run first.
 */
package com.cyvara.belravan.measure;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;
import app.belravan.measure2.BelravanMeasureAdapter;
import app.belravan.measure2.BelravanMeasurePresenter;
import app.belravan.measure2.BelravanMeasurePresenterImpl;
import app.belravan.measure2.BelravanMeasureView;
import app.permission.DateUtils;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.view.HRecyclerView;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.dao.BelravanTypeDao;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoBelravanType;
import com.cyvara.domain.vo.FullMeasureGlucose;
import com.cyvara.domain.vo.VoBelravanMeasure;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.network.dto.PageResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/measure")
public class BelravanMeasureActivity extends BaseActivity<BelravanMeasurePresenter> implements BelravanMeasureView {
    public AppCompatTextView dateText;
    public AppCompatImageView forwardImage;
    public AppCompatImageView backwardImage;
    public AppCompatTextView typeText;
    public AppCompatTextView patientText;
    public AppCompatTextView deptText;
    public AppCompatEditText searchEdit;
    public AppCompatImageView deleteKeywordImage;
    public LinearLayoutCompat headerLayout;
    public HRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * The list page, counted from 1. Each filter change sets it back to 1, and load-more advances
     * it up to the total page count held in measurePage.
     */
    public int page = 1;
    public BelravanMeasureAdapter adapter;
    /**
     * True shows the report layout (adapter mode 0) and false the type list (mode 1). typeText
     * toggles it, and showTypeConfig sets it from archiveType.
     */
    public boolean reportMode = true;
    /**
     * Chooses the category passed to loadMeasures: true sends -1 and false sends 1. True matches
     * option index 0 of the patientType array.
     */
    public boolean typeFlag = true;
    /**
     * Updated only when a search is submitted, not while the user types, so clearing the field
     * leaves the old keyword until the next search.
     */
    public String keyword = "";
    public String deptId = "";
    /**
     * The last page response given to showData. onLoadMore reads its total page count, and null
     * means no page has arrived yet.
     */
    public PageResponse<VoBelravanMeasure> measurePage;
    /**
     * Column titles built in showTimeTypes; it stays null until then, and updateHeader passes it
     * to the recycler view.
     */
    public List<String> headerList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_belravan_measure;
    }

    @Override
    public BelravanMeasurePresenter createPresenter() {
        return new BelravanMeasurePresenterImpl(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initTitleBar(rootView);
        dateText = findViewById(R.id.tvDate);
        forwardImage = findViewById(R.id.ivForward);
        backwardImage = findViewById(R.id.ivBackward);
        typeText = findViewById(R.id.tvType);
        deptText = rootView.findViewById(R.id.tvDept);
        patientText = rootView.findViewById(R.id.tvPatient);
        recyclerView = findViewById(R.id.hRecyclerview);
        searchEdit = rootView.findViewById(R.id.et);
        deleteKeywordImage = findViewById(R.id.ivDeleteKeyword);
        headerLayout = findViewById(R.id.llHeader);
        // The refresh layout belongs to the HRecyclerView. Pull-to-refresh is off, so loading
        // happens through load-more and through code that resets page. Load-more may also fire
        // when the list is shorter than the screen.
        refreshLayout = recyclerView.getSmartLayout();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        typeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        typeText.getPaint().setAntiAlias(true);
        // The selected date is kept only in this view's text, as yyyy-MM-dd. The arrows, the
        // picker and requestData all read it back from here, so a change of format must be made
        // everywhere.
        dateText.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Example: with totalPage 3, pages 1 and 2 step to the next page, and at page 3
                // the footer switches to no more data. A null measurePage only stops the spinner.
                if (measurePage == null) {
                    layout.finishLoadMore();
                } else if (page < measurePage.getTotalPage()) {
                    page++;
                    requestData();
                } else {
                    refreshLayout.finishRefreshWithNoMoreData();
                }

            }
        });
        backwardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the date text by +1 through shiftDate, while the forward arrow below
                // shifts it by -1.
                dateText.setText(DateUtils.shiftDate(dateText.getText().toString(), "yyyy-MM-dd", 1));
                page = 1;
                requestData();
            }
        });
        forwardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateText.setText(DateUtils.shiftDate(dateText.getText().toString(), "yyyy-MM-dd", -1));
                page = 1;
                requestData();
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String item) {
                                dateText.setText(item);
                                page = 1;
                                requestData();
                            }
                        }, getString(R.string.cancel), getString(R.string.confirm), dateText.getText().toString());
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling changes only the layout and the stored setting; no data is requested.
                reportMode = !reportMode;
                int mode = reportMode ? 0 : 1;
                BelravanTypeDao belravanTypeDao = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                // Stores the choice in the same encoding that showTypeConfig reads back: the first
                // value is 0 when typeFlag is true, and the second is 0 in report mode.
                belravanTypeDao.insert(new PoBelravanType(!typeFlag ? 1 : 0, reportMode ? 0 : 1, 1));
                updateHeader();
                adapter.setMode(mode);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's done action, or once when the enter key goes down.
                // Returning true consumes every editor action.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    // Any new search restarts from page 1 with the current department, date and
                    // category.
                    keyword = searchEdit.getText().toString();
                    page = 1;
                    requestData();
                    searchEdit.clearFocus();
                    KeyboardUtils.hideKeyboard(BelravanMeasureActivity.this);

                }
                return true;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the field has focus and holds text; it is
                // hidden on any loss of focus.
                if (hasFocus) {
                    searchEdit.setCursorVisible(true);
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        deleteKeywordImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchEdit.setCursorVisible(false);
                    deleteKeywordImage.setVisibility(View.GONE);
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
                // isFocusable reports whether the view can take focus, not whether it has it, so
                // this branch depends only on whether the text is empty.
                if (searchEdit.isFocusable() && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                    deleteKeywordImage.setVisibility(View.VISIBLE);
                } else {
                    deleteKeywordImage.setVisibility(View.GONE);
                }
            }
        });

        deleteKeywordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This empties the field and fires the watcher that hides the icon. The keyword
                // field and the list are not touched.
                searchEdit.setText("");
            }
        });

    }

    public final void updateHeader() {
        // Report mode shows headerLayout and hides the parent of the right title layout; the
        // type-list mode shows the reverse. The label names the current mode.
        headerLayout.setVisibility(reportMode ? View.VISIBLE : View.GONE);
        recyclerView.setHeaderListData(headerList);
        ((ViewGroup) recyclerView.getRightTitleLayout().getParent()).setVisibility(reportMode ? View.GONE : View.VISIBLE);
        typeText.setText(getString(reportMode ? R.string.report : R.string.typeList));
    }

    public final void requestData() {
        // The date, page, deptId and keyword are passed as they stand. Only the category argument
        // depends on typeFlag.
        if (typeFlag) {

            presenter.loadMeasures(dateText.getText().toString(), page, deptId, keyword, -1);
        } else {

            presenter.loadMeasures(dateText.getText().toString(), page, deptId, keyword, 1);
        }
    }

    @Override
    public void showTypeConfig(int measureType, int archiveType) {
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.patientType));
        // Example: measureType 0 gives type 1, so typeFlag becomes true and the label shows
        // types.get(1 ^ 1), which is option 0. Any other measureType shows option 1 with typeFlag
        // false.
        int type = measureType == 0 ? 1 : 0;
        reportMode = archiveType == 0 ? true : false;
        updateHeader();
        // archiveType is passed raw and matches the toggle's mode encoding for the values 0 and 1.
        adapter.setMode(archiveType);
        typeFlag = type != 0 ? true : false;
        patientText.setText(types.get(type ^ 1));
        patientText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String item) {
                        patientText.setText(item);
                        BelravanTypeDao belravanTypeDao = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                        // Only a change of category reloads the list. Picking the current option
                        // leaves typeFlag and page as they are, but the record below is written
                        // either way.
                        if (item.equals(types.get(0))) {
                            if (!typeFlag) {
                                typeFlag = true;
                                page = 1;
                                requestData();
                            }
                        } else {
                            if (typeFlag) {
                                typeFlag = false;
                                page = 1;
                                requestData();
                            }
                        }

                        belravanTypeDao.insert(new PoBelravanType(!typeFlag ? 1 : 0, reportMode ? 0 : 1, 1));

                    }
                }, "", getString(R.string.confirm), new ArrayList<>(types), patientText.getText().toString());
            }
        });

        // Continues setup by asking the presenter for departments; showDepts then sends the first
        // requestData.
        presenter.loadDeptsCached(1, true);

    }

    @Override
    public void handleEvent(EventMessage message) {
        super.handleEvent(message);
        // Event codes 11 and 12 reload the list from the first page
        if (message.getCode() == 11 || message.getCode() == 12) {
            page = 1;
            requestData();
        }
    }

    @Override
    public void showTimeTypes(String tenantId, List<VoTimeType> timeTypes, List<VoTimeType> dinnerTime) {
        super.showTimeTypes(tenantId, timeTypes, dinnerTime);
        // Column order follows timeTypes. The adapter and updateHeader share this same list.
        headerList = new ArrayList<>();
        for (VoTimeType item : timeTypes) {
            headerList.add(item.getName());
        }
        adapter = new BelravanMeasureAdapter(this, headerList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLeftTitle(getString(R.string.name));
        recyclerView.initHeader();
        adapter.setItemClickListener(new BelravanMeasureAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, VoPatient info, int position) {
                // Opens patient detail for the tapped row, marking the screen as opened from
                // measurement.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/belravan/patientDetail")
                        .withString("mPatientId", info.getUserId())
                        .withBoolean("mIsMeasure", true)
                        .navigation();
            }
        });

        // Calling this only after the adapter exists lets showTypeConfig call adapter.setMode
        // safely.
        presenter.loadBelravanTypes();
    }

    @Override
    public void showData(PageResponse<VoBelravanMeasure> response, PageResponse<FullMeasureGlucose> data) {
        this.measurePage = response;
        // Page 1 replaces the rows, or clears them and marks no more data when empty. Later pages
        // append only non-empty results. The measurement and glucose lists go to the adapter
        // together, and response must not be null.
        if (page == 1) {
            if (measurePage.getLists() != null && !measurePage.getLists().isEmpty()) {
                adapter.replaceData(data.getLists(), measurePage.getLists());
                refreshLayout.finishRefresh(true);
            } else {
                adapter.clearData();
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            if (measurePage.getLists() != null && !measurePage.getLists().isEmpty()) {
                adapter.addData(data.getLists(), measurePage.getLists());

            }
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void showDepts(List<PoDept> depts) {
        // With more than one department, an "all" entry is added at index 0. It has an empty id
        // and the belraVan value of the first entry. The passed list is changed, so it must accept
        // add.
        if (depts.size() > 1) {
            PoDept temp1 = depts.get(0);
            PoDept dept = new PoDept();
            dept.setIsSelect(0);
            dept.setId("");
            dept.setName("所有科室");
            dept.setBelraVan(temp1.getBelraVan());
            depts.add(0, dept);
        } else if (depts.size() == 1) {
            deptText.setText(depts.get(0).getName());
            deptId = depts.get(0).getId();
        }
        // The picker shows names in list order, including the all-departments entry when one was
        // added.
        List<String> items = new ArrayList<>(depts.size());
        for (PoDept temp : depts) {
            items.add(temp.getName());
            // An entry with isSelect 1 overrides the single-department default. The added
            // all-departments entry has isSelect 0, so it is never chosen here.
            if (temp.getIsSelect() != null && temp.getIsSelect() == 1) {
                deptText.setText(temp.getName());
                deptId = temp.getId();
            }
        }
        // With no selected entry, the label falls back to all departments and deptId keeps its
        // value, which starts out empty.
        if (TextUtils.isEmpty(deptText.getText().toString())) {
            deptText.setText("所有科室");
        }

        deptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String item) {
                                deptText.setText(item);
                                for (PoDept dept : depts) {
                                    // Matching is by name and takes the first entry whose id
                                    // differs from deptId. Picking the current department only
                                    // sets the text.
                                    if (item.equals(dept.getName()) && !deptId.equals(dept.getId())) {
                                        deptId = dept.getId();
                                        page = 1;
                                        requestData();
                                        DeptDao deptDao = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                                        // The in-memory entry is marked selected, and
                                        // deptDao.update receives both it and a copy holding only
                                        // its name and id.
                                        dept.setIsSelect(1);
                                        PoDept newDept = new PoDept();
                                        newDept.setName(dept.getName());
                                        newDept.setId(dept.getId());
                                        deptDao.update(dept, newDept);
                                        break;
                                    }
                                }
                            }
                        }, "", getString(R.string.confirm), items, deptText.getText().toString());
            }
        });
        // Every call reloads the list, whether or not the department changed.
        requestData();
    }

    @Override
    public void onPageError() {
        // Rolling back the page counter means the next load-more asks for the same page again.
        // Example: a failed request for page 2 sets page to 1, and load-more then raises it to 2
        // once more. Both refresh and load-more are finished as failed.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
