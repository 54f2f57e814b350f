package app.outpatient.info;

import app.data.query.UpdateBasicInfoQuery;
import app.net.callback.ApiCallback;

/**
 * Sends the basic info update through UpdateBasicInfoQuery and reports success to the view.
 */
public class BasicInfoPresenterImpl extends BasicInfoPresenter {

    public UpdateBasicInfoQuery repository;

    public BasicInfoPresenterImpl(BasicInfoView view) {
        super(view);
    }

    /**
     * 保存基本信息
     * @param id 用户id
     * @param phone 登录手机
     * @param name 姓名
     * @param gender 性别
     * @param birthday 生日
     * @param sn sn码
     * @param outDocName 主要责任医生名字
     * @param outDoc 主要责任医生id
     * @param address 地址
     */
    @Override
    public void saveBasicInfo(String id, String phone, String name, int gender, String birthday, String sn, String outDocName, String outDoc, String address) {
        // repository is assigned in prepare, which has to run first; the arguments go into the
        // request in the order they were received, and a successful result is passed on as
        // onUpdateSuccess.
        repository.execute(new UpdateBasicInfoQuery.UpdateBasicInfoRequest(id, phone, name, gender, birthday, sn, outDocName, outDoc, address),
                new ApiCallback<String>(view) {
                    /**
                     * 保存成功回调
                     */
                    @Override
                    public void handleResult(String s) {
                        ((BasicInfoView) (view)).onUpdateSuccess();
                    }
                });
    }

    /**
     * 准备工作
     */
    @Override
    public void prepare() {
        repository = new UpdateBasicInfoQuery();
        // Added to tasks along with the presenter's other queries.
        tasks.add(repository);
    }
}
