/*
 * Sends the edited basic-info fields through a SampleQuery and reports success to the view.
 * prepare creates the query and registers it in tasks, so save must not run before prepare,
 * because the field is only assigned there.
 */
package physical.basicinfo;

import app.net.callback.ApiCallback;
import app.data.query.SampleQuery;

public class BasicInfoPresenterImpl extends BasicInfoPresenter {

    private SampleQuery basicInfoModel;

    public BasicInfoPresenterImpl(BasicInfoView view) {
        super(view);
    }

    @Override
    public void save(String caseId,
                     String personId,
                     String name,
                     int gender,
                     String birthday,
                     String phone,
                     String address) {

        // Failures fall through to ApiCallback's default handling with the view; only a successful
        // result reaches onSaveSuccess, and the returned string is ignored.
        basicInfoModel.execute(new SampleQuery.SampleRequest(caseId, personId, name, gender, birthday, phone, address),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String s) {
                        view.onSaveSuccess();
                    }
                });
    }

    @Override
    public void prepare() {
        basicInfoModel = new SampleQuery();
        tasks.add(basicInfoModel);
    }
}
