/*
 * Shows a paged, searchable patient list with pull-to-refresh and load-more, inside a
 * DorsavoPatientActivity that supplies the search keyword. pageNo holds the page to request, and
 * loadPatients asks the presenter for it. The presenter answers through showPatients, which
 * replaces or appends rows, or through onLoadFailed; both close the refresh or load-more
 * indicator. showPicked picks which presenter fetch runs and whether rows show the picked marker.
 * Refresh, reload and event code 14 all reset to page 1 before loading.
 */
package app.dorsavo.patient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.event.EventMessage;
import app.permission.DateUtils;
import app.ui.decoration.ListDividerDecoration;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.DorsavoPatientActivity;
import com.cyvara.dorsavo.R;

public class PatientListFragment extends MvpFragment<PatientPresenter> implements PatientView{

    /**
     * Chooses fetchMyPatients over fetchAllPatients and enables the per-row picked marker; it is
     * also stored in the arguments so it survives recreation.
     */
    public boolean showPicked;
    public DorsavoPatientActivity activity;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last page delivered by showPatients; the load-more listener reads its total page count from
     * here.
     */
    public PageResponse<OutPatient> pageResponse;

    /**
     * Page number to request next: reset to 1 on refresh, advanced by load-more and rolled back
     * when a later page fails.
     */
    public int pageNo = 1;
    public BaseRecyclerAdapter<OutPatient> adapter;

    /**
     * Sets the field and also the argument bundle, because a fragment rebuilt by the system gets
     * back only its arguments, not its field values.
     */
    public static PatientListFragment newInstance(boolean showPicked) {
        PatientListFragment fragment = new PatientListFragment();
        fragment.showPicked = showPicked;
        Bundle args = new Bundle();
        args.putBoolean("showPicked", showPicked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dorsavo_patient;
    }

    @Override
    public PatientPresenter createPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The host must be an DorsavoPatientActivity, or this cast throws. It supplies the search
        // keyword.
        activity = (DorsavoPatientActivity) getActivity();
        if (getArguments() != null) {
            // Restores the flag from the arguments, falling back to the current field value when
            // the key is absent.
            showPicked = getArguments().getBoolean("showPicked", showPicked);
        }
        refreshLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerview);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        // Load-more does not fire while the rows don't fill the screen, and fires on its own when
        // scrolling reaches the end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void initView() {
        adapter = new BaseRecyclerAdapter<OutPatient>(R.layout.item_out_patient) {
            @Override
            public void convert(BaseViewHolder holder, OutPatient item, int position) {
                holder.setText2(R.id.tvPhone, item.getPhone());
                holder.setText2(R.id.tvName, item.getName());
                holder.setText2(R.id.tvDocName, item.getDocName());
                // Register time arrives as year-month-day hour:minute and is shown as month-day
                // only.
                holder.setText2(R.id.tvRegisterTime, DateUtils.convertDateFormat(item.getRegisterTime(), "yyyy-MM-dd HH:mm", "MM-dd"));
                // Visibility is set on both branches because holders are reused and would
                // otherwise keep a previous row's marker state.
                if (showPicked) {
                    holder.getView(R.id.ivPicked).setVisibility(item.getIsPicked() == 1 ? View.VISIBLE: View.GONE);
                }
                else {
                    holder.getView(R.id.ivPicked).setVisibility(View.GONE);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNo = 1;
                loadPatients();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Post-increment compares the total with the current page, then advances pageNo
                // either way. With 3 total pages and pageNo 1, 3 > 1, so pageNo becomes 2 and page
                // 2 loads. At pageNo 3 the test fails and no-more-data is set.
                if (pageResponse.getTotalPage() > pageNo ++) {
                    loadPatients();
                }
                else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OutPatient>() {
            @Override
            public void onItemClick(View view, OutPatient data, int position) {
                // Opens the patient detail route through ARouter, passing the row's user id as
                // mPatientId.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/dorsavo/patientDetail").withString("mPatientId", data.getUserId()).navigation();
            }
        });

        // Loads the first page only after the adapter and listeners exist, so the response has
        // somewhere to go.
        loadPatients();
    }

    public final void loadPatients() {
        // The keyword is read from the host on each call, so a new search takes effect on the next
        // load of any page.
        String keyword = activity.getSearchKeyword();
        if (showPicked) {
            presenter.fetchMyPatients(pageNo, keyword);
        } else {
            presenter.fetchAllPatients(pageNo, keyword);
        }
    }

    // 重新加载数据 停留首页
    public void reload() {
        pageNo = 1;
        loadPatients();
    }

    @Override
    public void showPatients(PageResponse<OutPatient> response) {
        this.pageResponse = response;
        // Page 1 replaces all rows and clears any no-more-data state left by an earlier end of
        // list; other pages append.
        if(response.getPageNo() == 1){
            adapter.setItems(response.getLists());
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(false);
        }else{
            adapter.addAll(response.getLists());
            // Load-more stays open while the delivered page is below the total; at the last page
            // the footer switches to no-more-data.
            if(response.getPageNo() <response.getTotalPage()){
                refreshLayout.finishLoadMore(true);
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onLoadFailed(int pageNo) {
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
        } else {
            // A failed later page rolls pageNo back by one so the next load-more asks for the same
            // page again. For example, a failure on page 3 sets pageNo to 2, and the next
            // load-more advances it back to 3.
            this.pageNo = pageNo - 1;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);

        // Event code 14 reloads from page 1 with the current keyword; the base class handles the
        // event first.
        switch (event.getCode()) {
            case 14:
                pageNo = 1;
                loadPatients();
                break;
        }
    }
}
