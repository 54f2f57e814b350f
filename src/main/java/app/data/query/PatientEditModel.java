/*
 * buildObservable turns the text-valued gender and diabetesType in UpdateParams into numeric
 * codes, using the lists AppContext returns, then sends every field to
 * dataSource.submitBelravanRecordFull. The request carries only text for those two fields, so the
 * conversion happens once, at send time.
 */
package app.data.query;

import app.common.AppContext;
import app.common.BaseUseCase;

import java.util.Arrays;

import io.reactivex.Observable;

/**
 * 保存住院患者信息（belravan/patient/update）。性别与糖尿病类型由界面文字转为编码：
 * 性别第一项为 1，其余为 2；糖尿病类型为其在列表中的序号加 1
 */
public class PatientEditModel extends BaseUseCase<String, PatientEditModel.UpdateParams> {

    @Override
    public Observable<String> buildObservable(UpdateParams params) {
        // With labels {A, B}, a gender of B, any text other than A, or null all give 2; only an
        // exact equals match on the first label gives 1.
        int gender = AppContext.getGenders()[0].equals(params.gender) ? 1 : 2;
        // indexOf gives -1 for text not in the list, so an unknown or null diabetesType sends 0.
        // With types {X, Y, Z}, Z gives 2 + 1 = 3.
        int diabetesType = Arrays.asList(AppContext.getDiabetesTypes()).indexOf(params.diabetesType) + 1;
        // The two computed codes replace the text fields in the argument list, and hba1c is passed
        // unchanged as the last argument.
        return dataSource.submitBelravanRecordFull(params.userId, params.iptNum, params.name, gender, params.phone,
                params.birthday, params.bedNum, params.idCard, params.docId, params.docName, params.nurseId,
                params.nurseName, params.deptId, params.deptName, diabetesType, params.hba1c);
    }

    public static class UpdateParams extends RequestParams {

        public String userId, iptNum, name, gender, phone, birthday, bedNum, idCard;
        public String docId, docName, nurseId, nurseName, deptId, deptName, diabetesType;
        public float hba1c;

        public UpdateParams(String userId, String iptNum, String name, String gender, String phone, String birthday,
                            String bedNum, String idCard, String docId, String docName, String nurseId,
                            String nurseName, String deptId, String deptName, String diabetesType, float hba1c) {
            this.userId = userId;
            this.iptNum = iptNum;
            this.name = name;
            this.gender = gender;
            this.phone = phone;
            this.birthday = birthday;
            this.bedNum = bedNum;
            this.idCard = idCard;
            this.docId = docId;
            this.docName = docName;
            this.nurseId = nurseId;
            this.nurseName = nurseName;
            this.deptId = deptId;
            this.deptName = deptName;
            this.diabetesType = diabetesType;
            this.hba1c = hba1c;
        }
    }
}
