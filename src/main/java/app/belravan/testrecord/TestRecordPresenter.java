package app.belravan.testrecord;

import app.base.BasePresenter;

/**
 * Saves one manually entered glucose record. Success reaches TestRecordView.onRecordSaved with no
 * payload.
 */
public abstract class TestRecordPresenter extends BasePresenter<TestRecordView> {
    public TestRecordPresenter(TestRecordView view) {
        super(view);
    }

    /**
     * 保存录入测量记录
     *
     * @param patientId   patientId
     * @param measureType 类型
     * @param glucose     血糖值
     * @param timeType    时间类型
     * @param date        测量日期
     * @param time        测量时间
     * @param pt          pt
     * @param remark      记录备注
     */
    public abstract void saveRecord(String patientId, int measureType, float glucose, int timeType, String date, String time, String pt, String remark);

    /**
     * 临时检测保存（InterimTestActivity）：参数依次为患者、unusual、血糖值、单位、设备号、时间类型、测量时间、备注，同 saveRecord
     */
    public void saveTestRecord(String patientId, int measureType, float glucose, int timeType, String date, String time, String pt, String remark) {
        saveRecord(patientId, measureType, glucose, timeType, date, time, pt, remark);
    }
}
