/*
 * Abstract presenter contract for the add-glucose form, bound to an AddGlucoseView: one save
 * method takes a test-strip count and the other takes none.
 */
package app.glucose.add;

import app.base.BasePresenter;

public abstract class AddGlucosePresenter extends BasePresenter<AddGlucoseView> {

    public AddGlucosePresenter(AddGlucoseView view) {
        super(view);
    }

    public abstract void saveGlucoseRecord(String userCode, float tsb, String desc, String timeType, int type, String createTime, int stripCount, String remark, String deptSId, String bedNum, String cardId, int cardType);

    public abstract void saveGlucoseRecordForType(String userCode, float tsb, String desc, String timeType, int type, String createTime, String remark, String deptSId, String bedNum, String cardId, int cardType);

}
