/*
 * Loads a patient's orders via dataSource.getOrders and maps each Order to a VoOrder for display.
 * Type and status are turned into label, text and colour through AppContext lookup arrays. The
 * start, end and create times are turned into both short display strings and millisecond values.
 */
package app.data.query;

import app.common.AppContext;
import app.common.BaseUseCase;
import app.permission.DateUtils;

import com.cyvara.domain.vo.VoOrder;
import com.cyvara.network.dto.Order;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OrderListRequest extends BaseUseCase<List<VoOrder>, OrderListRequest.OrderListParams> {

    @Override
    public Observable<List<VoOrder>> buildObservable(OrderListParams params) {
        return dataSource.getOrders(params.patientId).map(new Function<List<Order>, List<VoOrder>>() {
            @Override
            public List<VoOrder> apply(List<Order> orders) throws Exception {
                List<VoOrder> result = new ArrayList<>();
                // A null or empty server list yields a new empty list rather than null, so
                // subscribers can iterate without a check.
                if (orders == null || orders.isEmpty()) {
                    return result;
                }
                for (Order order : orders) {
                    VoOrder vo = new VoOrder();
                    vo.setId(order.getId());
                    vo.setUserId(order.getUserId());
                    vo.setIptNum(order.getIptNum());
                    vo.setName(order.getName());
                    vo.setDocName(order.getDocName());
                    vo.setDocId(order.getDocId());
                    vo.setType(order.getType());
                    // The type is used directly as an array index, so it must lie between 0 and
                    // the array length minus one; any other value throws
                    // ArrayIndexOutOfBoundsException and the stream errors.
                    vo.setTypeStr(AppContext.getOrderTypes()[order.getType()]);
                    // Each time string is read with the pattern "yyyy-MM-dd HH:mm:ss" and
                    // rewritten as "yyyy/MM/dd", dropping the time of day from the display value.
                    vo.setStartTime(DateUtils.convertDateFormat(order.getStartTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
                    vo.setEndTime(DateUtils.convertDateFormat(order.getEndTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
                    vo.setCreateTime(DateUtils.convertDateFormat(order.getCreateTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
                    vo.setTimeType(order.getTimeType());
                    vo.setStatus(order.getStatus());
                    // Status is 1-based: status 1 reads index 0 of both the status and colour
                    // arrays, and status 0 would throw ArrayIndexOutOfBoundsException. The two
                    // arrays must line up index for index.
                    vo.setStatusStr(AppContext.getOrderStatuses()[order.getStatus() - 1]);
                    vo.setStatusColor(AppContext.getOrderColors()[order.getStatus() - 1]);
                    vo.setEntrust(order.getEntrust());
                    // Millisecond values come from the raw strings, not the shortened display
                    // strings, so they keep the time of day for sorting or comparison.
                    vo.setCreateTimeMillis(DateUtils.parseToMillis(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    vo.setStartTimeMillis(DateUtils.parseToMillis(order.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                    vo.setEndTimeMillis(DateUtils.parseToMillis(order.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                    result.add(vo);
                }
                return result;
            }
        });
    }

    public static class OrderListParams extends BaseUseCase.RequestParams {

        public String patientId;

        public OrderListParams(String patientId) {
            this.patientId = patientId;
        }
    }

}
