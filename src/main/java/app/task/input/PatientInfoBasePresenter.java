/*
 * Base presenter for the patient information screen over a PersonSelectView. It fixes the setup
 * order: prepare always delegates to initModels, so subclasses create their requests there before
 * any load or update call.
 */
package app.task.input;

import app.base.BasePresenter;

/**
 * 患者基本信息：加载、科室人员与保存
 */
public abstract class PatientInfoBasePresenter extends BasePresenter<PersonSelectView> {

    public PatientInfoBasePresenter(PersonSelectView view) {
        super(view);
    }

    /**
     * 创建本页的请求并加入 tasks
     */
    public abstract void initModels();

    @Override
    public void prepare() {
        initModels();
    }

    public abstract void loadPatientInfo(String patientId);

    /**
     * 加载科室的医生与护士
     */
    public abstract void loadDepts(String deptId);

    /**
     * Every field except hba1c is passed as text; hba1c is a float.
     */
    public abstract void updatePatient(String patientId, String inpatientNo, String patientName, String gender,
                                       String mobilePhone, String birthday, String bedNum, String idCard,
                                       String doctorId, String doctorName, String nurseId, String nurseName,
                                       String deptId, String deptName, String diabetesType, float hba1c);
}
