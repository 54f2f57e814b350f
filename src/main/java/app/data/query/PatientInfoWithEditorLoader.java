/*
 * Fetches a patient by patient id and department id and builds a VoPatientInfo. The editor flag
 * comes from a local permission lookup. Plain fields are copied, the hba1c value is taken from
 * getHbalc, and gender, admission status and diabetes type codes become display strings from
 * AppContext arrays. The mapping matches PatientInfoLoader apart from the request keys and the
 * added hba1c field.
 */
package app.data.query;

import app.common.AppContext;
import app.common.BaseUseCase;
import app.permission.DateUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.network.dto.PatientInfo;

import java.util.List;

public class PatientInfoWithEditorLoader extends BaseUseCase<VoPatientInfo, PatientInfoWithEditorLoader.PatientIdParams> {

    @Override
    public io.reactivex.Observable<VoPatientInfo> load(PatientIdParams params) {
        // The department id is sent with the patient id, where PatientInfoLoader sends a page
        // number and content instead.
        return DataRepository.getPatientInfoWithId(params.patientId, params.deptId)
                .map(new io.reactivex.functions.Function<PatientInfo, VoPatientInfo>() {
                    @Override
                    public VoPatientInfo apply(PatientInfo patientInfo) throws Exception {
                        // 指定的子权限，判断用户是否含有该权限
                        PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
                        // Uses the same fixed permission id as PatientInfoLoader, so both loaders
                        // grant editing from the same stored row.
                        PoPermission bean = new PoPermission();
                        bean.setPermissionId("2010101020301");
                        List<PoPermission> permissions = permissionDao.query(bean);

                        VoPatientInfo voPatientInfo = new VoPatientInfo();
                        // No matching row turns editing off; any matching row turns it on.
                        if (permissions.isEmpty()) {
                            voPatientInfo.setEditor(false);
                        } else {
                            voPatientInfo.setEditor(true);
                        }

                        voPatientInfo.setUserId(patientInfo.getUserId());
                        voPatientInfo.setIptNum(patientInfo.getIptNum());
                        voPatientInfo.setName(patientInfo.getName());
                        voPatientInfo.setPhone(patientInfo.getPhone());
                        // Gender code 1 takes the first entry of getGenders(); any other value
                        // takes the second.
                        voPatientInfo.setGender(patientInfo.getGender() == 1 ? AppContext.getGenders()[0] : AppContext.getGenders()[1]);
                        // The birthday keeps only its yyyy-MM-dd part; the result for input in
                        // another form depends on DateUtils.
                        voPatientInfo.setBirthday(DateUtils.convertDateFormat(
                                patientInfo.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                        voPatientInfo.setPrimayDocId(patientInfo.getPrimayDocId());
                        voPatientInfo.setPrimayDocName(patientInfo.getPrimayDocName());
                        voPatientInfo.setPrimayNurseId(patientInfo.getPrimayNurseId());
                        voPatientInfo.setPrimayNurseName(patientInfo.getPrimayNurseName());
                        voPatientInfo.setDeptId(patientInfo.getDeptId());
                        voPatientInfo.setDeptName(patientInfo.getDeptName());
                        voPatientInfo.setBedNum(patientInfo.getBedNum());
                        voPatientInfo.setIptTime(patientInfo.getIptTime());
                        voPatientInfo.setIdCard(patientInfo.getIdCard());
                        voPatientInfo.setPrimayType(patientInfo.getPrimayType());
                        // Copied unchanged from getHbalc with no formatting or null handling.
                        voPatientInfo.setHba1c(patientInfo.getHbalc());

                        int iptStatus = patientInfo.getStatus();
                        // Admission status codes 0 to 2 select the matching array entry; other
                        // codes leave the status unset.
                        if (iptStatus == 0)
                            voPatientInfo.setStatus(AppContext.getIptStatuses()[0]);
                        else if (iptStatus == 1)
                            voPatientInfo.setStatus(AppContext.getIptStatuses()[1]);
                        else if (iptStatus == 2)
                            voPatientInfo.setStatus(AppContext.getIptStatuses()[2]);

                        int diabetesType = patientInfo.getDiabetesType();
                        // Diabetes type codes 1 to 5 select array entries 0 to 4, so code 5 takes
                        // entry 4; any other code leaves the field unset.
                        if (diabetesType == 1)
                            voPatientInfo.setDiabetesType(AppContext.getDiabetesTypes()[0]);
                        else if (diabetesType == 2)
                            voPatientInfo.setDiabetesType(AppContext.getDiabetesTypes()[1]);
                        else if (diabetesType == 3)
                            voPatientInfo.setDiabetesType(AppContext.getDiabetesTypes()[2]);
                        else if (diabetesType == 4)
                            voPatientInfo.setDiabetesType(AppContext.getDiabetesTypes()[3]);
                        else if (diabetesType == 5)
                            voPatientInfo.setDiabetesType(AppContext.getDiabetesTypes()[4]);
                        return voPatientInfo;
                    }
                });
    }

    public static class PatientIdParams extends RequestParams {
        public String patientId, deptId; // 患者的Id

        public PatientIdParams(String patientId, String deptId) {
            this.patientId = patientId;
            this.deptId = deptId;
        }
    }
}
