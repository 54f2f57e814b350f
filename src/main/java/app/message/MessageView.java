/*
 * Callback that receives the loaded message summary for display.
 */
package app.message;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoMessage;

public interface MessageView extends BaseView {
    void showMessage(VoMessage msg);
}
