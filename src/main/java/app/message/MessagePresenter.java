/*
 * Declares a single operation that loads the message summary for a MessageView.
 */
package app.message;

import app.base.BasePresenter;

public abstract class MessagePresenter extends BasePresenter<MessageView> {
    public abstract void loadMessages();

    public MessagePresenter(MessageView View) {
        super(View);
    }
}
