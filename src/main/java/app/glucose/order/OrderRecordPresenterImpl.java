/*
 * Fetches a patient's order list through one OrderListRequest built in prepare and passes the list
 * straight to the view.
 */
package app.glucose.order;

import app.data.query.OrderListRequest;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoOrder;

import java.util.List;

public class OrderRecordPresenterImpl extends OrderRecordPresenter {
    private OrderListRequest model;

    public OrderRecordPresenterImpl(OrderRecordView view) {
        super(view);
    }

    @Override
    public void prepare() {
        model = new OrderListRequest();
        tasks.add(model);
    }

    @Override
    public void loadOrders(String patientId) {
        // Only the success path is handled here, and the view gets the list unchanged, with no
        // filtering or sorting.
        model.execute(new OrderListRequest.OrderListParams(patientId), new ApiCallback<List<VoOrder>>(view) {
            @Override
            public void handleResult(List<VoOrder> orders) {
                view.showOrders(orders);
            }
        });
    }
}
