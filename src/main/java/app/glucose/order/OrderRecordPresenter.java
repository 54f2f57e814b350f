/*
 * Presenter contract that loads a patient's orders by id for an OrderRecordView.
 */
package app.glucose.order;

import app.base.BasePresenter;

public abstract class OrderRecordPresenter extends BasePresenter<OrderRecordView> {
    public OrderRecordPresenter(OrderRecordView view) {
        super(view);
    }
    public abstract void loadOrders(String patientId);

}
