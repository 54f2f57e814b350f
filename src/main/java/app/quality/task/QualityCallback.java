package app.quality.task;

import app.ui.base.BaseView;

/**
 * @class QualityCallback
 * @description 质控
 */
public interface QualityCallback extends BaseView {
    /**
     * index is the value given to submitSolution for this request.
     */
    void onSolutionSaved(int index);

}
