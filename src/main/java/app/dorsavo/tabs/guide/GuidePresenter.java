package app.dorsavo.tabs.guide;

import app.base.BasePresenter;

/**
 * 添加指导信息业务模块
 */

public abstract class GuidePresenter extends BasePresenter<GuideView> {
    /**
     * The view passed in here receives onGuideAdded after a guide is saved.
     */
    public GuidePresenter(GuideView view) {
        super(view);
    }

    /**
     * 新增指导信息
     *
     * @param outUserId 院外用户id
     * @param guide     指导信息
     */
    public abstract void addGuide(String outUserId, String guide);
}
