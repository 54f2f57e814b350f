package app.mz.patientdetail.glucose;

import app.base.BasePresenter;

/**
 * Without sn, the entry is saved with an empty sn and isSelf 0. With sn, isSelf is 1.
 */
public abstract class AddGlucosePresenter extends BasePresenter<AddGlucoseView> {

    public AddGlucosePresenter(AddGlucoseView view) {
        super(view);
    }

    /**
     * 保存血糖数据
     *
     * @param patientId   病患编号
     * @param userId      当前用户编号
     * @param glucose     血糖值
     * @param timeType    时段
     * @param measureType 检测类型
     * @param measureTime 检测时间
     * @param comment     备注
     */
    public abstract void addGlucose(String patientId, String userId, float glucose,
            String timeType, int measureType, String measureTime,
            String comment);

    /**
     * 保存血糖数据，附带设备序列号
     *
     * @param patientId   病患编号
     * @param userId      当前用户编号
     * @param glucose     血糖值
     * @param sn          设备序列号
     * @param timeType    时段
     * @param measureType 检测类型
     * @param measureTime 检测时间
     * @param comment     备注
     */
    public abstract void addGlucose(String patientId, String userId, float glucose,
            String sn, String timeType, int measureType, String measureTime,
            String comment);


}
