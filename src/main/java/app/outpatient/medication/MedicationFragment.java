/*
 * Shows a patient's drug records for a date range as a list that loads more pages as the user
 * scrolls. The host activity supplies the patient: the patient's time sets the default start date
 * and today sets the end date. Picking either date restarts the list at page one. Each load sends
 * the patient id, the page number and the two dates, widened to whole days, to the presenter,
 * which answers through showDrugs or onPageError. The load-more listener and both callbacks share
 * the page counter and the last response.
 */
package app.outpatient.medication;

import app.dialog.WheelPickerDialog;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.util.PickerDialogs;
import app.permission.DateUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

public class MedicationFragment extends MvpFragment<MedicationPresenter> implements MedicationView {

    /**
     * Cast from getActivity in setupView, so the fragment must be hosted by
     * OutPatientDetailActivity; it supplies the patient for every request.
     */
    public OutPatientDetailActivity activity;

    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;

    public AppCompatTextView startTimeView;

    public AppCompatTextView endTimeView;

    public BaseRecyclerAdapter<Drug> drugAdapter;

    /**
     * Last page received; its total page count decides whether load-more asks for another page. It
     * is null until the first response arrives.
     */
    public PageResponse<Drug> pageResponse;

    public String startTime;

    public String endTime;

    /**
     * One-based number of the page most recently requested; raised before a load-more request and
     * lowered again if that request fails.
     */
    public int page = 1;

    public static MedicationFragment newInstance() {
        return new MedicationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment_medication;
    }

    @Override
    public MedicationPresenter createPresenter() {
        return new MedicationPresenterImpl(this);
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        activity = (OutPatientDetailActivity) getActivity();
        startTimeView = rootView.findViewById(R.id.tvStartTime);
        endTimeView = rootView.findViewById(R.id.tvEndTime);
        refreshLayout = rootView.findViewById(R.id.smartLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Pull-up loading is the only gesture: pull-to-refresh is off, and loading does not start
        // while the list is shorter than the screen.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(params);
        int margin = getResources().getDimensionPixelOffset(R.dimen.d15);
        recyclerView.setPadding(margin, 0, margin, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        recyclerView.addItemDecoration(divider);
        // Cuts the patient's "yyyy-MM-dd HH:mm" time down to its date part, which becomes the
        // default start of the range.
        startTime = DateUtils.convertDateFormat(activity.getPatient().getTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        endTime = DateUtils.formatNow("yyyy-MM-dd");
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
    }

    @Override
    public void initView() {
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String item) {
                        startTimeView.setText(item);
                        // A new date begins a new query, so page goes back to 1 and showDrugs
                        // replaces the list instead of appending to it.
                        page = 1;
                        loadDrugs();
                    }
                }, "", getString(R.string.confirm), startTime);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String item) {
                        endTimeView.setText(item);
                        page = 1;
                        loadDrugs();
                    }
                }, "", getString(R.string.confirm), endTime);
            }
        });
        drugAdapter = new BaseRecyclerAdapter<Drug>(R.layout.out_item_drug) {
            @Override
            public void convert(BaseViewHolder holder, Drug item, int position) {
                holder.setText2(R.id.tvTime,
                        DateUtils.convertDateFormat(item.getMeasureTime(),
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
                holder.setText2(R.id.tvName, item.getName());
                // Dose and unit are joined with no space between them.
                holder.setText2(R.id.tvDose, item.getDose() + item.getDoseUnit());
            }
        };
        drugAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Drug>() {
            @Override
            public void onItemClick(View view, Drug data, int position) {
                ARouter.getInstance()
                        .build("/dorsavo/drugDetail")
                        .withObject("mDrug", data)
                        .navigation();
            }
        });
        recyclerView.setAdapter(drugAdapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before the first response there is no page count to compare against, so nothing
                // is requested.
                if (pageResponse == null) return;
                // With totalPage 3, being on page 2 requests page 3, while being on page 3 marks
                // the list as having no more data.
                if (page < pageResponse.getTotalPage()) {
                    page++;
                    loadDrugs();
                } else {
                    MedicationFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        loadDrugs();
    }

    /**
     * Reads the dates from the two text views, which the pickers update, rather than from the
     * startTime and endTime fields.
     */
    public final void loadDrugs() {
        // Query whole days from the start date to the end date
        presenter.requestDrugs(activity.getPatient().getOutUserId(), page,
                startTimeView.getText().toString() + " 00:00:00",
                endTimeView.getText().toString() + " 23:59:59");
    }

    @Override
    public void showDrugs(PageResponse<Drug> pageResponse) {
        this.pageResponse = pageResponse;
        List<Drug> lists = pageResponse.getLists();
        // Page 1 is a fresh query: the list is replaced, or emptied when nothing came back, and
        // setNoMoreData(false) lets load-more work again after an earlier range ran out.
        if (page == 1) {
            if (lists != null && !lists.isEmpty()) {
                drugAdapter.setItems(lists);
            } else {
                drugAdapter.clear();
            }
            refreshLayout.setNoMoreData(false);
        } else {
            // Later pages are appended; an empty page leaves the list unchanged but still ends the
            // loading footer as a success.
            if (lists != null && !lists.isEmpty()) {
                drugAdapter.addAll(lists);
            }
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // Undoes the increment made before the failed request, so the next scroll asks for the
        // same page again. For example, a failure on page 3 sets page to 2, and the next load-more
        // requests 3. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
