/*
 * Fetches messages from the server and groups them into one VoMessage. The mapper splits messages
 * by notify type into four lists. It sorts each list, and the whole incoming list, newest first by
 * create time. The four lists and the full list, as the total, are stored on the result. The
 * static sort helpers are public, so other code can also use them on PoMessage lists.
 */
package app.data.query;

import app.permission.DateUtils;

import com.cyvara.db.po.PoMessage;
import com.cyvara.domain.vo.VoMessage;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.common.BaseUseCase;

/**
 * 查询 Message 信息
 */
public class MessageSummaryQuery extends BaseUseCase<VoMessage, MessageSummaryQuery.MessageSummaryRequest> {

    public static class MessageSummaryRequest extends BaseUseCase.RequestParams {

        /**
         * All four type filters default to -1, and the no-argument constructor keeps every
         * default.
         */
        public int taskType = -1;
        public int systemType = -1;
        public int belravanWarningType = -1;
        public int dorsavoWarningType = -1;

        public MessageSummaryRequest() {

        }

        /**
         * Sets only the belravan warning type; the other three filters stay at -1.
         */
        public MessageSummaryRequest(int type) {
            this.belravanWarningType = type;
        }
    }

    /**
     * Takes a raw List so callers need no cast. It hands the list to sortByCreateTimeDesc, which
     * sorts it in place and expects PoMessage elements.
     */
    public static void sortMessages(List messages) {
        sortByCreateTimeDesc(messages);
    }

    public static void sortByCreateTimeDesc(List<PoMessage> message) {//根据时间倒序排序
        Collections.sort(message, new Comparator<PoMessage>() {
            @Override
            public int compare(PoMessage arg0, PoMessage arg1) {
                // Both create times are parsed with the "yyyy-MM-dd HH:mm:ss" pattern, and the
                // comparison is negated for descending order. For millis 2000 and 1000,
                // Long.compare gives 1, which is negated to -1, so the message at 2000 sorts
                // first.
                return -Long.compare(DateUtils.parseMillis(arg0.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.parseMillis(arg1.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        });
    }

    @Override
    public Observable<VoMessage> fetch(MessageSummaryRequest request) {
        return ApiService.getMessageSummary(request.taskType, request.systemType, request.belravanWarningType, request.dorsavoWarningType).map(new Function<List<PoMessage>, VoMessage>() {
            @Override
            public VoMessage apply(List<PoMessage> list) throws Exception {

                VoMessage message = new VoMessage();
                List<PoMessage> belravanWaringList = new ArrayList<>();
                List<PoMessage> dorsavoWaringList = new ArrayList<>();
                List<PoMessage> taskList = new ArrayList<>();
                List<PoMessage> systemList = new ArrayList<>();
                for (PoMessage msg : list) {
                    // Messages with no notify type are left out of every category list. They stay
                    // in the incoming list, which becomes the total.
                    if (msg.getNotifyType() == null) {
                        continue;
                    }
                    switch (msg.getNotifyType()) {

                        case 0://系统消息
                            systemList.add(msg);
                            break;
                        case 2://任务消息
                            taskList.add(msg);
                            break;
                        case 6://住院预警
                            belravanWaringList.add(msg);
                            break;
                        case 11://院外管理预警
                            dorsavoWaringList.add(msg);
                            // Any other notify type matches no case and appears only in the total.
                            break;
                    }
                }
                sortMessages(taskList);
                sortMessages(systemList);
                sortMessages(belravanWaringList);
                sortMessages(dorsavoWaringList);
                // The incoming list itself is sorted in place. The list passed to setTotal is the
                // one the server call emitted, now reordered.
                sortMessages(list);
                message.setTask(taskList);
                message.setSystem(systemList);
                message.setBelravanWarning(belravanWaringList);
                message.setDorsavoWarning(dorsavoWaringList);
                message.setTotal(list);
                return message;
            }
        });
    }
}
