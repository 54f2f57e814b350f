/*
 * Loads the message summary with a no-argument request and passes the whole result to the view.
 * prepare creates the query and registers it in the inherited tasks collection. It must run before
 * loadMessages, which otherwise finds a null field. Only success is handled here.
 */
package app.message;

import app.data.query.MessageSummaryQuery;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoMessage;

public class MessagePresenterImpl extends MessagePresenter {
    public MessageSummaryQuery messageInteractor;

    public MessagePresenterImpl(MessageView View) {
        super(View);
    }

    @Override
    public void prepare() {
        this.messageInteractor = new MessageSummaryQuery();
        this.tasks.add(this.messageInteractor);
    }

    @Override
    public void loadMessages() {
        this.messageInteractor.execute(new MessageSummaryQuery.MessageSummaryRequest(), new ApiCallback<VoMessage>(this.view) {
            @Override
            public void handleResult(VoMessage result) {
                ((MessageView) MessagePresenterImpl.this.view).showMessage(result);
            }
        });
    }
}
