/*
 * Base for the basic-info presenter, adding the save call that the fragment uses once the form has
 * been checked.
 */
package app.outpatient.info;

import app.base.BasePresenter;

public abstract class BasicInfoPresenter extends BasePresenter<BasicInfoView> {

    public BasicInfoPresenter(BasicInfoView view) {
        super(view);
    }

    public abstract void saveBasicInfo(String id, String loginPhone, String name, int gender, String birthday, String sn, String outDocName, String outDoc, String address);

}
