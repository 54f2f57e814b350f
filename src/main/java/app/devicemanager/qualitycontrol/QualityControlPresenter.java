/*
 * Presenter contract for quality control: subclasses load the control solutions and test strips
 * that match a given barcode.
 */
package app.devicemanager.qualitycontrol;

import app.base.BasePresenter;

public abstract class QualityControlPresenter extends BasePresenter<QualityControlView> {

    public QualityControlPresenter(QualityControlView view) {
        super(view);
    }

    public abstract void loadSolutions(String barcode);

    public abstract void loadTestStrips(String barcode);

}
