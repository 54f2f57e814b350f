/*
 * Maps a notification type code to the string resource used as its title, falling back to the
 * system-message title.
 */
package app.message;

import androidx.annotation.StringRes;

import com.cyvara.message.R;

public class MessageTypeMapper {
    @StringRes
    public static int getMessageTypeTitleRes(int notifyType) {
        // Codes 2, 6 and 11 each have their own title; 0 and every other code, such as 5, get
        // messageSystem.
        if (notifyType != 0) {
            if (notifyType == 2) {
                return R.string.messageTask;
            }
            if (notifyType == 6) {
                return R.string.messageBelravanWarning;
            }
            if (notifyType == 11) {
                return R.string.messageDorsavoWarning;
            }
            return R.string.messageSystem;
        }
        return R.string.messageSystem;
    }
}
