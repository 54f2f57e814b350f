package app.dorsavo.tabs.revisit;

import app.base.BasePresenter;

/**
 * 添加回访信息业务模块
 */

public abstract class RevisitPresenter extends BasePresenter<RevisitView> {
    /**
     * Implementations report a successful save to the view through onRevisitAdded.
     */
    public RevisitPresenter(RevisitView view) {
        super(view);
    }

    /**
     * 新增回访信息
     *
     * @param revisitType 回访类型
     * @param content     回访内容
     * @param outUserId   院外id
     */
    public abstract void addRevisit(int revisitType, String content, String outUserId);
}
