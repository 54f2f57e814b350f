/*
 * Receives the loaded order list for display.
 */
package app.glucose.order;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoOrder;

import java.util.List;

public interface OrderRecordView extends BaseView {
    void showOrders(List<VoOrder> orders);
}
