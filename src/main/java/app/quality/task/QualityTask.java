/*
 * Base presenter for quality control. Its saveSolution hands the solution and its index straight
 * to the subclass's submitSolution.
 */
package app.quality.task;

import app.base.BasePresenter;

import com.cyvara.domain.vo.VoQualityControlSolution;

/**
 * @class QualityTask
 * @description 质控抽象类
 */
public abstract class QualityTask extends BasePresenter<QualityCallback> {

    public abstract void submitSolution(VoQualityControlSolution solution, int index);

    public void saveSolution(VoQualityControlSolution solution, int index) {
        submitSolution(solution, index);
    }

    public QualityTask(QualityCallback view) {
        super(view);
    }
}
