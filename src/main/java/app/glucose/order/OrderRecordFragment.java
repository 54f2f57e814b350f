/*
 * Lists the orders of the patient held by the host PatientDetailActivity and opens a detail page
 * when a row is tapped. setupView finds and styles the list, and initView uses those views, so
 * setupView must run first. initView then builds the adapter and asks the presenter for the
 * orders, which return through showOrders. An event with code 13 triggers the same load. The host
 * is cast without a check, so the fragment must sit in a PatientDetailActivity or setupView
 * throws.
 */
package app.glucose.order;

import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.event.EventMessage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.domain.vo.VoOrder;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;

import java.util.List;

/**
 * @describe 医嘱记录
 */
public class OrderRecordFragment extends MvpFragment<OrderRecordPresenter> implements OrderRecordView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<VoOrder> adapter;
    /**
     * Set in setupView; initView and onEvent read the patient's user id from it on every load.
     */
    private PatientDetailActivity activity;

    public static OrderRecordFragment newInstance() {
        return new OrderRecordFragment();
    }

    @Override
    public void initView() {
        // Each row shows the start time, type, doctor name and status, and takes the status text
        // colour from the order itself.
        adapter = new BaseRecyclerAdapter<VoOrder>(R.layout.item_order_record) {
            @Override
            public void convert(BaseViewHolder holder, VoOrder orderList, int position) {
                holder.setText(R.id.tvDate, orderList.getStartTime());
                holder.setText(R.id.tvType, orderList.getTypeStr());
                holder.setText(R.id.tvDoctorName, orderList.getDocName());
                holder.setText(R.id.tvStatus, orderList.getStatusStr());
                holder.setTextColor(R.id.tvStatus, orderList.getStatusColor());
            }
        };
        recyclerView.setAdapter(adapter);
        // The adapter is assigned before loading starts, so showOrders always has an adapter to
        // fill.
        presenter.loadOrders(activity.getPatientInfo().getUserId());

        // A tap sends the tapped order under the key mOrder to the route at that path.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoOrder>() {
            @Override
            public void onItemClick(View view, VoOrder mOrder, int position) {
                //查看医嘱详情
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/belravan/orderRecordDetail")
                        .withObject("mOrder",mOrder)
                        .navigation();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_record;
    }

    @Override
    public OrderRecordPresenter createPresenter() {
        return new OrderRecordPresenterImpl(this);
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Other codes get only the base class handling above.
        if (message.getCode() == 13) {
            //刷新医嘱记录
            presenter.loadOrders(activity.getPatientInfo().getUserId());
        }
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        activity = (PatientDetailActivity) getActivity();
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Pull-to-refresh and load-more are both off, because the whole list arrives in one
        // request with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // A wrap-content height lets the list grow with its rows instead of filling the layout.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(layoutParams);

        // The same pixel offset pads the left and right edges.
        int size = getResources().getDimensionPixelOffset(R.dimen.d15);
        recyclerView.setPadding(size,0,size,0);
        recyclerView.setBackgroundColor(Color.WHITE);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void showOrders(List<VoOrder> orders) {
        // Replaces the whole list with the presenter's result.
        adapter.setItems(orders);
    }
}
