/*
 * Shows a paged, pull-to-refresh list of people for one department, with a wheel picker to switch
 * department and buttons that open the add and detail screens. initData wires the refresh and
 * load-more listeners and the adapter, then asks the presenter for departments; showDepts settles
 * deptId and calls loadPersons, and showPersons or onPageError close the pending refresh or
 * load-more. pageIndex, deptId and pageResponse are shared by the listeners and these callbacks.
 * showPersons reads pageIndex to choose between replacing and appending, so pageIndex must be set
 * before each loadPersons call. An event with code 10 reloads from page 1.
 */
package com.cyvara.personmanager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.decoration.ListDividerDecoration;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.util.PickerDialogs;
import app.person.dept.DeptPersonPresenter;
import app.person.dept.DeptPersonPresenterBase;
import app.person.dept.DeptPersonView;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoDept;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PersonManagerPerson;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/person/manager")
public class PersonManagerActivity extends BaseActivity<DeptPersonPresenterBase> implements DeptPersonView {

    public AppCompatTextView deptText;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<PersonManagerPerson> recAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * One-based number of the page last requested; 1 means the adapter's items are replaced rather
     * than appended.
     */
    public int pageIndex = 1;
    /**
     * The empty id belongs to the "all departments" entry that showDepts inserts.
     */
    public String deptId = "";
    /**
     * Null until the first showPersons; the load-more listener reads its total page count.
     */
    public PageResponse<PersonManagerPerson> pageResponse;

    @Override
    public int getLayoutId() {
        return R.layout.person_activity_manager;
    }

    @Override
    public DeptPersonPresenterBase createPresenter() {
        return new DeptPersonPresenter(this);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        initTitleBar(mRootView);
        setTitleText(getString(R.string.homePersonnelManager));
        setRightImage(R.drawable.ic_add);

        deptText = mRootView.findViewById(R.id.tvDept);
        recyclerView = mRootView.findViewById(R.id.recyclerview);
        refreshLayout = mRootView.findViewById(R.id.smartLayout);

        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more fires only once the list fills the screen, and then by itself when the user
        // scrolls to the bottom.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadPersons();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Example: with totalPage 3 and pageIndex 3 no request is sent and the footer is
                // closed at once; with pageIndex 2 it becomes 3 and page 3 is requested.
                if (pageIndex < pageResponse.getTotalPage()) {
                    pageIndex++;
                    loadPersons();
                } else {
                    // This uses the field refreshLayout, not the listener's layout parameter.
                    refreshLayout.finishLoadMore(true);
                }
            }
        });
        // 设置RecyclerView适配器
        recAdapter = new BaseRecyclerAdapter<PersonManagerPerson>(R.layout.person_item_manager) {
            @Override
            public void convert(BaseViewHolder holder, PersonManagerPerson person, int position) {
                holder.setText(R.id.tvName, person.getName());
                holder.setText(R.id.tvDept, person.getDeptName());
                holder.setText(R.id.tvHisId, person.getHisId());
            }
        };
        recAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<PersonManagerPerson>() {
            @Override
            public void onItemClick(View view, PersonManagerPerson data, int position) {
                ARouter.getInstance().build("/person/detail").withString("mPersonId", data.getUserId()).navigation();
            }
        });
        recyclerView.setAdapter(recAdapter);
        // No person request is made here; showDepts starts the first one once deptId is known.
        presenter.loadDepts(1);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/person/add").navigation();
            }
        });
        presenter.verifyCode("2050201");
    }

    @Override
    public void handleEvent(EventMessage msgEvent) {
        super.handleEvent(msgEvent);
        // Code 10 is the event AddPersonActivity posts after a successful save, so the new person
        // appears after a reload from page 1.
        if (msgEvent.getCode() == 10) {
            pageIndex = 1;
            loadPersons();
        }
    }

    @Override
    public void showDepts(List<PoDept> depts) {
        super.showDepts(depts);
        // With several departments, an "all departments" entry with an empty id is inserted at
        // index 0 of the passed list itself. With one department it is selected directly. With
        // none, deptId keeps its value.
        if (depts.size() > 1) {
            PoDept dept = depts.get(0);
            PoDept poDept = new PoDept();
            poDept.setIsSelect(0);
            poDept.setId("");
            poDept.setName("所有科室");
            poDept.setBelraVan(dept.getBelraVan());
            depts.add(0, poDept);
        } else if (depts.size() == 1) {
            deptText.setText(depts.get(0).getName());
            deptId = depts.get(0).getId();
        }
        List<String> deptNames = new ArrayList<>(depts.size());
        for (PoDept dept : depts) {
            deptNames.add(dept.getName());
            // Any entry flagged isSelect 1 overrides the choice above; if several are flagged, the
            // last one wins. The inserted entry has 0, so it is never chosen here.
            if (dept.getIsSelect() != null && dept.getIsSelect() == 1) {
                deptText.setText(dept.getName());
                deptId = dept.getId();
            }
        }
        deptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String value) {
                        deptText.setText(value);
                        for (PoDept dept : depts) {
                            // Departments are matched by name. Picking the department already
                            // active does not reload the list.
                            if (value.equals(dept.getName()) && !deptId.equals(dept.getId())) {
                                deptId = dept.getId();
                                pageIndex = 1;
                                loadPersons();
                            }
                        }
                    }
                }, "", getString(R.string.confirm), deptNames, deptText.getText().toString());
            }
        });
        // Reloads with the current pageIndex, which is not reset here.
        loadPersons();
    }

    public final void loadPersons() {
        presenter.loadPersonsByDept(deptId, pageIndex);
    }

    @Override
    public void showStatus(boolean isError, String msg) {
        super.showStatus(isError, msg);
        rightImageView.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPersons(PageResponse<PersonManagerPerson> personsResult) {
        pageResponse = personsResult;
        // Taken before branching, because the load-more listener may have already moved pageIndex
        // on.
        int currentPage = pageIndex;
        List<PersonManagerPerson> personList = personsResult.getLists();
        // A first page that is empty clears the list and marks no more data, so the footer stops
        // offering load-more.
        if (currentPage == 1) {
            if (personList != null && !personList.isEmpty()) {
                recAdapter.setItems(pageResponse.getLists());
                refreshLayout.finishRefresh(true);
                // Turns load-more back on in case an earlier empty first page had turned it off.
                refreshLayout.setNoMoreData(false);
            } else {
                recAdapter.clearItems();
                refreshLayout.finishRefreshWithNoMoreData();
            }
        } else {
            // For later pages, an empty result adds nothing but still closes the footer.
            if (personList != null && !personList.isEmpty()) {
                recAdapter.addAll(pageResponse.getLists());
            }
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // Undoes the increment made by load-more, so the next attempt asks for the same page
        // again; page 1 is never rolled back.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both calls are made because the failed request may have come from either a refresh or a
        // load-more.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
