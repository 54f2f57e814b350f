/*
 * Connects the patient form view to three data tasks: loading a patient record with its edit flag,
 * listing the staff of a department, and saving edits. Each public method runs one task with a
 * ResultObserver that passes the result, or the error message as a toast, to the view cast to
 * PersonSelectView. initModels creates the tasks and adds them to the inherited tasks collection,
 * so it must have run before any load or update is called.
 */
package app.task.input;

import app.data.query.PatientEditModel;
import app.data.query.PatientInfoWithEditorLoader;
import app.data.query.PersonListQuery;
import app.net.observer.ResultObserver;

import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.network.dto.Person;

import java.util.ArrayList;
import java.util.List;

public class PatientInfoPresenter extends PatientInfoBasePresenter {

    /**
     * These three tasks are created in initModels and stay null until then.
     */
    public PatientInfoWithEditorLoader patientInfoModel;
    public PersonListQuery personModel;
    public PatientEditModel patientEditModel;

    public PatientInfoPresenter(PersonSelectView view) {
        super(view);
    }

    @Override
    public void initModels() {
        patientInfoModel = new PatientInfoWithEditorLoader();
        personModel = new PersonListQuery();
        patientEditModel = new PatientEditModel();
        tasks.add(patientInfoModel);
        tasks.add(personModel);
        tasks.add(patientEditModel);
    }

    @Override
    public void loadPatientInfo(String patientId) {
        patientInfoModel.execute(new PatientInfoWithEditorLoader.PatientIdParams(patientId,""), new ResultObserver<VoPatientInfo>() {
            @Override
            public void onFailure(String errMsg, int errorCode) {
                ((PersonSelectView)view).showToast(errMsg);
            }

            // The record is handed to showPatientInfo, which in turn calls loadDepts to fetch that
            // department's staff.
            @Override
            public void onResult(VoPatientInfo patientInfo) {
                ((PersonSelectView)view).showPatientInfo(patientInfo);
            }
        });
    }

    @Override
    public void loadDepts(String deptCode) {
        personModel.execute(new PersonListQuery.PersonListRequest(3,1, deptCode), new ResultObserver<List<Person>>() {

            @Override
            public void onFailure(String errMsg, int errorCode) {
                ((PersonSelectView)view).showToast(errMsg);
            }

            @Override
            public void onResult(List<Person> persons) {
                // Splits the returned persons by type, and any other type is dropped. Both lists
                // are always new, possibly empty, and never null, so the view treats them as
                // loaded.
                List<Person> doctors = new ArrayList<>();
                List<Person> nurses = new ArrayList<>();
                // type 1 is a doctor, type 2 a nurse
                for(Person person : persons) {
                    if (person.getType() == 1) {
                        doctors.add(person);
                    } else if (person.getType() == 2) {
                        nurses.add(person);
                    }
                }
                ((PersonSelectView)view).showPersonLists(doctors, nurses);
            }
        });
    }

    @Override
    public void updatePatient(String patientId,
                              String inpatientNo,
                              String patientName,
                              String gender,
                              String mobilePhone,
                              String birthday,
                              String bedNum,
                              String idCard,
                              String doctorId,
                              String doctorName,
                              String nurseId,
                              String nurseName,
                              String deptId,
                              String deptName,
                              String diabetesType,
                              float hba1c) {
        // Passes every field on in the same order it was received. The response string is not
        // used; any success leads to clearPersons.
        patientEditModel.execute(new PatientEditModel.UpdateParams(patientId, inpatientNo,patientName, gender,mobilePhone,birthday,bedNum,idCard,
                doctorId,doctorName,nurseId,nurseName,deptId,deptName,diabetesType,hba1c), new ResultObserver<String>() {
            @Override
            public void onResult(String response) {
                ((PersonSelectView)view).clearPersons();
            }

            @Override
            public void onFailure(String errMsg, int errorCode) {
                ((PersonSelectView)view).showToast(errMsg);
            }
        });
    }
}
