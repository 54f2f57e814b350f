package app.dorsavo.tabs.guide;

import app.ui.base.BaseView;

/**
 * 添加指导信息
 */

public interface GuideView extends BaseView {
    /**
     * 新增指导信息成功
     */
    void onGuideAdded();
}
