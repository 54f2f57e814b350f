/*
 * Pages through, marks read and deletes messages using three request objects. prepare creates and
 * registers these objects, so it must run before any other method. The read and delete callbacks
 * hand back the same id list the caller passed, captured as final. The view therefore receives
 * exactly the ids it asked about, whatever the server's reply string says. selectMessage reuses
 * the read path.
 */
package app.message.list;

import app.data.query.ExamItemLoader;
import app.data.query.IdListQuery;
import app.data.query.MessageSummaryQuery;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageSelectPresenterImpl extends MessageSelectPresenter {
    public ExamItemLoader deleteInteractor;
    public MessageSummaryQuery messageInteractor;
    public IdListQuery readInteractor;

    public MessageSelectPresenterImpl(MessageSelectView view) {
        super(view);
    }

    /**
     * Marks just the message with this id read by sending a one-element list.
     */
    @Override
    public void selectMessage(Integer id) {
        List<Integer> measureIds = new ArrayList<>();
        measureIds.add(id);
        markMessagesRead(measureIds);
    }

    @Override
    public void prepare() {
        this.messageInteractor = new MessageSummaryQuery();
        this.deleteInteractor = new ExamItemLoader();
        this.readInteractor = new IdListQuery();
        this.tasks.add(this.messageInteractor);
        this.tasks.add(this.deleteInteractor);
        this.tasks.add(this.readInteractor);
    }

    @Override
    public void markMessagesRead(final List<Integer> ids) {
        this.readInteractor.execute(new IdListQuery.IdListRequest(ids), new ApiCallback<String>(this.view) {
            @Override
            public void handleResult(String response) {
                ((MessageSelectView) MessageSelectPresenterImpl.this.view).onMessagesRead(ids);
            }
        });
    }

    @Override
    public void loadMessagePage(int pageNo) {
        // The view receives the summary's getTotal value as its page data.
        this.messageInteractor.execute(new MessageSummaryQuery.MessageSummaryRequest(pageNo), new ApiCallback<VoMessage>(this.view) {
            @Override
            public void handleResult(VoMessage msg) {
                ((MessageSelectView) MessageSelectPresenterImpl.this.view).showMessagePage(msg.getTotal());
            }
        });
    }

    @Override
    public void deleteMessages(final List<Integer> ids) {
        // The server's reply string is ignored; the view is told that the caller's ids were
        // deleted.
        this.deleteInteractor.execute(new ExamItemLoader.ExamItemParams(ids), new ApiCallback<String>(this.view) {
            @Override
            public void handleResult(String msgResult) {
                ((MessageSelectView) MessageSelectPresenterImpl.this.view).onMessagesDeleted(ids);
            }
        });
    }
}
