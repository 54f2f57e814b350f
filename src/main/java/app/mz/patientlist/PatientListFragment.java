/*
 * Shows a paged, pull-to-refresh list of patients, either today's or the others, and opens a
 * patient's detail page on tap. Every load goes through fetchPatients with pageNo. Page 1 also
 * re-reads the search text from the hosting MzPatientActivity, and later pages reuse it. The
 * presenter answers with showPatients, which replaces or appends items, or with finishLoading
 * after a failure, which winds pageNo back. Events 6 and 7 reload page 1.
 */
package app.mz.patientlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.ListDividerDecoration;
import app.event.EventMessage;
import app.ui.base.LazyFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.permission.DateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyvara.mz.MzPatientActivity;
import com.cyvara.mz.R;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.PageResponse;

public class PatientListFragment extends LazyFragment<PatientListPresenter> implements PatientListView {

    public RecyclerView patientList;
    public BaseRecyclerAdapter<MzPatient> adapter;
    public SmartRefreshLayout refreshLayout;
    public MzPatientActivity activity;
    /**
     * Page last requested, starting at 1. Load-more raises it before fetching, and finishLoading
     * lowers it after a failed load.
     */
    public int pageNo = 1;
    /**
     * Latest page response. Its total page count decides whether load-more fetches again.
     */
    public PageResponse<MzPatient> lastResponse;
    public boolean todayOnly = false;
    private String keyword = "";

    /**
     * The flag goes into the arguments as well as the field, so setupView can restore it when the
     * fragment is recreated from its arguments.
     */
    public static PatientListFragment newInstance(boolean todayOnly) {
        PatientListFragment fragment = new PatientListFragment();
        fragment.todayOnly = todayOnly;
        Bundle args = new Bundle();
        args.putBoolean("todayOnly", todayOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity = (MzPatientActivity) getActivity();
        if (getArguments() != null) {
            todayOnly = getArguments().getBoolean("todayOnly", todayOnly);
        }
        refreshLayout = view.findViewById(R.id.smartLayout);
        patientList = view.findViewById(R.id.recyclerview);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        patientList.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mz_fragment_patient;
    }

    @Override
    public void initView() {
        // 列表适配器
        adapter = new BaseRecyclerAdapter<MzPatient>(R.layout.mz_item_patient) {

            @Override
            public void convert(BaseViewHolder holder, MzPatient patient,
                    int position) {
                holder.setText(R.id.tvPhone, patient.getPhone());
                holder.setText(R.id.tvName, patient.getName());
                holder.setText(R.id.tvDocName, patient.getPrimayDocName());
                // Cuts the visit time from "yyyy-MM-dd HH:mm:ss" down to its month-day part.
                holder.setText(R.id.tvRegisterTime,
                        DateUtils
                                .convertDateFormat(patient.getMzDate(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
            }
        };
        patientList.setAdapter(adapter);

        // 刷新时重新获取第一页
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                pageNo = 1;
                fetchPatients();
            }
        });

        // 滚动到了底部，读取下一页
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The page number is raised before the comparison. With page 2 of 3 shown it
                // becomes 3 and fetches; with page 3 of 3 it becomes 4, and load-more is marked as
                // having no more data.
                if (lastResponse.getTotalPage() >= ++pageNo) {
                    fetchPatients();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        // 点击列表项，打开患者详情页
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MzPatient>() {
            @Override
            public void onItemClick(View view, MzPatient vo, int position) {
                ARouter.getInstance().build("/mz/patientDetail")
                        .withString("mPatientId", vo.getUserId())
                        .withBoolean("mIsToday", vo.getDay() == 1).navigation();
            }
        });

        // The first load uses page 1 and the current search text, also when a recreated view runs
        // this again after pages were loaded.
        pageNo = 1;
        fetchPatients();
    }

    /**
     * 请求患者列表
     */
    public final void fetchPatients() {
        // Page 1 takes the current search text, and later pages reuse it, so paging keeps the
        // search of the list that is shown.
        if (pageNo == 1) {
            keyword = activity.getSearchText();
        }
        // List type is 1 for today-only and 2 otherwise.
        presenter.loadPatients(todayOnly ? 1 : 2, pageNo, keyword);
    }

    @Override
    public PatientListPresenter createPresenter() {
        return new PatientListPresenterImpl(this);
    }

    /**
     * Public entry that starts over from page 1, so a new search text takes effect.
     */
    public void refresh() {
        pageNo = 1;
        fetchPatients();
    }

    @Override
    public void showPatients(PageResponse<MzPatient> patients) {
        lastResponse = patients;
        refreshLayout.setEnableLoadMore(true);
        // Page 1 replaces the items and clears the no-more-data state. Later pages append and end
        // load-more, marking no more data once the page reaches the total, e.g. page 3 of 3.
        if (patients.getPageNo() == 1) {
            adapter.setItems(patients.getLists());
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableAutoLoadMore(true);
        } else {
            adapter.addAll(patients.getLists());
            if (patients.getPageNo() < patients.getTotalPage()) {
                refreshLayout.finishLoadMore(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void finishLoading(int pageNo) {
        // PatientListPresenterImpl calls this after a failed load. For a later page, pageNo goes
        // back one: a failed page 3 leaves 2, so the next load-more asks for 3 again.
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
        } else {
            this.pageNo = pageNo - 1;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // AddGlucoseFragment posts code 7 after a save, so a new reading reloads the list from
        // page 1 with the current search.
        if (6 == event.getCode()
                || 7 == event.getCode()) {
            pageNo = 1;
            fetchPatients();
        }
    }
}
