/*
 * Callbacks the manage presenter uses to report each successful request.
 */
package app.glucose.manage;

import app.ui.base.BaseView;

public interface GlucoseManageView extends BaseView {
    /**
     * 删除成功
     */
    void onDeleted();

    /**
     * 提交成功
     */
    void onSubmitted();
}
