/*
 * Fetches a patient record by patient id, page number and content, then builds a VoPatientInfo
 * from it in a map step. The editor flag is set by whether a fixed permission id exists in the
 * local permission table, and plain fields are copied across. The numeric gender, admission status
 * and diabetes type codes become display strings from AppContext arrays. The database lookup runs
 * on whichever thread emits the record.
 */
package app.data.query;

import app.common.AppContext;
import app.common.BaseUseCase;
import app.permission.DateUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.domain.vo.VoPatientInfo;

import java.util.List;

public class PatientInfoLoader extends BaseUseCase<VoPatientInfo, PatientInfoLoader.PatientInfoParams> {

    @Override
    public io.reactivex.Observable<VoPatientInfo> load(PatientInfoParams params) {
        // map runs once for each emitted patient record, so the permission query below repeats for
        // each emission.
        return DataRepository.getPatientInfo(params.patientId, params.pageNo, params.content)
                .map(patientInfo -> {
                    // 指定的子权限，判断用户是否含有该权限
                    PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
                    // The fixed permission id is the only field set on the probe, so any stored
                    // row with that id counts.
                    PoPermission bean = new PoPermission();
                    bean.setPermissionId("2010101020301");
                    List<PoPermission> permissions = permissionDao.query(bean);

                    VoPatientInfo voPatientInfo = new VoPatientInfo();
                    // An empty result turns editing off; one or more matching rows, duplicates
                    // included, turn it on.
                    if (permissions.isEmpty()) {
                        voPatientInfo.setEditor(false);
                    } else {
                        voPatientInfo.setEditor(true);
                    }

                    voPatientInfo.setUserId(patientInfo.getUserId());
                    voPatientInfo.setIptNum(patientInfo.getIptNum());
                    voPatientInfo.setName(patientInfo.getName());
                    voPatientInfo.setPhone(patientInfo.getPhone());
                    // Gender code 1 takes the first entry of getGenders(); every other code,
                    // including 0 and unknown values, takes the second.
                    voPatientInfo.setGender(patientInfo.getGender() == 1 ? AppContext.getGenders()[0] : AppContext.getGenders()[1]);
                    // A birthday in yyyy-MM-dd HH:mm:ss form loses its time part; what an
                    // unparsable value becomes depends on DateUtils.convertDateFormat.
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

                    // Codes 0, 1 and 2 index getIptStatuses() directly; any other code leaves the
                    // status unset on the new object.
                    int iptStatus = patientInfo.getStatus();
                    if (iptStatus == 0)
                        voPatientInfo.setStatus(AppContext.getIptStatuses()[0]);
                    else if (iptStatus == 1)
                        voPatientInfo.setStatus(AppContext.getIptStatuses()[1]);
                    else if (iptStatus == 2)
                        voPatientInfo.setStatus(AppContext.getIptStatuses()[2]);

                    // Codes 1 to 5 map to indexes 0 to 4 of getDiabetesTypes(), so type 3 takes
                    // entry 2; code 0, negative codes or codes above 5 leave the diabetes type
                    // unset.
                    int diabetesType = patientInfo.getDiabetesType();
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
                });
    }

    public static class PatientInfoParams extends RequestParams {
        public String patientId, content;// 患者的Id
        public int pageNo;

        /**
         * content and pageNo are forwarded to getPatientInfo untouched.
         */
        public PatientInfoParams(String patientId, int pageNo, String content) {
            this.content = content;
            this.pageNo = pageNo;
            this.patientId = patientId;
        }
    }
}
