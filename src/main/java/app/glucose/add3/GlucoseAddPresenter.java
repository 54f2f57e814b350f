/*
 * Abstract presenter for saving one glucose reading: the constructor hands the view to the base
 * presenter, and a subclass supplies addGlucoseRecord, which takes the user, the value with its
 * unit code, remark, positionId, measuteTime and note.
 */
package app.glucose.add3;

import app.base.BasePresenter;

public abstract class GlucoseAddPresenter extends BasePresenter<GlucoseAddView> {

    public GlucoseAddPresenter(GlucoseAddView view) {
        super(view);
    }

    public abstract void addGlucoseRecord(int userId,
                                          String userName,
                                          float value,
                                          String remark,
                                          String positionId,
                                          int gluUnit,
                                          String measuteTime,
                                          String note);
}
