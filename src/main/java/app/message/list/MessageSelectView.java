/*
 * Callbacks for the message list: the ids confirmed as deleted or read, and the message entries of
 * a loaded page.
 */
package app.message.list;

import app.ui.base.BaseView;

import com.cyvara.db.po.PoMessage;

import java.util.List;

public interface MessageSelectView extends BaseView {
    void onMessagesDeleted(List<Integer> messageIds);

    void onMessagesRead(List<Integer> messageIds);

    void showMessagePage(List<PoMessage> data);
}
