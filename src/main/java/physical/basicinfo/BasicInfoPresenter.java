/*
 * Declares the presenter contract for the basic-info form: one save operation taking the patient
 * id and the edited fields, bound to a BasicInfoView through the base presenter.
 */
package physical.basicinfo;

import app.base.BasePresenter;

public abstract class BasicInfoPresenter extends BasePresenter<BasicInfoView> {

    public BasicInfoPresenter(BasicInfoView view) {
        super(view);
    }

    public abstract void save(String patientId,
                              String personId,
                              String name,
                              int gender,
                              String birthday,
                              String phone,
                              String address);

}
