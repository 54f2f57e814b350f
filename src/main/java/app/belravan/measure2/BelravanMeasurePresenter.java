/*
 * Abstract presenter for the measure screen: loads a filtered page of one day's measures and the
 * screen's type settings.
 */
package app.belravan.measure2;

import app.base.BasePresenter;

public abstract class BelravanMeasurePresenter extends BasePresenter<BelravanMeasureView> {

    public BelravanMeasurePresenter(BelravanMeasureView view) {
        super(view);
    }

    public abstract void loadMeasures(String date, int showType, String wardNum, String searchKey, int pageNum);

    public abstract void loadBelravanTypes();
}
