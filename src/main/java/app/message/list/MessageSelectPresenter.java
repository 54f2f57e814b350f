/*
 * Declares the message-list operations: loading a page by number, marking messages read or
 * deleting them by a list of ids, and marking one selected message read.
 */
package app.message.list;

import app.base.BasePresenter;

import java.util.List;

public abstract class MessageSelectPresenter extends BasePresenter<MessageSelectView> {
    public abstract void deleteMessages(List<Integer> messageIds);

    public abstract void loadMessagePage(int pageNo);

    public abstract void markMessagesRead(List<Integer> array);

    public abstract void selectMessage(Integer id);

    public MessageSelectPresenter(MessageSelectView view) {
        super(view);
    }
}
