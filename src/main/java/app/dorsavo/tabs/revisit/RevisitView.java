package app.dorsavo.tabs.revisit;

import app.ui.base.BaseView;

/**
 * 添加回访信息
 */

public interface RevisitView extends BaseView {
    /**
     * 新增回访信息成功
     */
    void onRevisitAdded();
}
