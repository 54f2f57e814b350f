/*
 * Static gateway from use cases to the AppRepository singleton. Every method here is a one-line
 * pass-through: it fetches the repository, calls one of its methods and returns that Observable as
 * is. Threading, offline fallback and error handling are therefore left entirely to the repository
 * and the subscriber. The call line, not the method's own name, shows which repository method
 * runs.
 */
package app.data.query;

import app.data.repository.AppRepository;

import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoMessage;
import com.cyvara.network.dto.Dept;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.MzMeasure;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.network.dto.QCLock;
import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.RevisitRecord;

import java.util.List;

import io.reactivex.Observable;

/**
 * 用例访问数据仓库的入口：每个方法按接口与参数转到 {@link AppRepository} 中对应的方法
 */
public class ApiService {

    /**
     * Looked up on every call rather than cached, so each method uses whatever instance
     * getInstance returns at that moment.
     */
    public static AppRepository repository() {
        return AppRepository.getInstance();
    }

    /** belravan/measure/glu_order/add */
    public static Observable<String> getMeasures(String patientId, int relative, String startTime, String endTime, String timeType, String comment) {
        // The six arguments reach submitOrder in the same order, and the server reply comes back
        // as a String.
        return repository().submitOrder(patientId, relative, startTime, endTime, timeType, comment);
    }

    /** mz/glu/list */
    public static Observable<PageResponse<GlucoseRecord>> getGlucoseRecordPage(String patientId, int pageNo, int pageSize) {
        // Paging values pass through untouched; the repository method keys the page by patient.
        return repository().getGlucosePageByPatient(patientId, pageNo, pageSize);
    }

    /** meassage/list，离线读本地消息 */
    public static Observable<List<PoMessage>> getMessageSummary(int pageNo, int pageSize, int notifyType, int isRead) {
        // Four filters are passed in declared order: page number, page size, notify type and read
        // state.
        return repository().getLocalMessages(pageNo, pageSize, notifyType, isRead);
    }

    /** phy/patient/info */
    public static Observable<PhysicalPatient> getPhysicalPatient(String userId) {
        // The single userId is the only key for the lookup.
        return repository().getPhysicalPatient(userId);
    }

    /** dorsavo/revisited/addMeasureRemind */
    public static Observable<String> getFilteredList(String userId, List<String> timeTypes, String time, String comment) {
        // The timeTypes list is handed over as the same object, not a copy.
        return repository().submitImages(userId, timeTypes, time, comment);
    }

    /** common/staff/list */
    public static Observable<List<Person>> getPersonList(int type, int belravan, String deptId) {
        // type, belravan and deptId are passed in that order to getPersons.
        return repository().getPersons(type, belravan, deptId);
    }

    /** dorsavo/patient/info */
    public static Observable<OutPatientInfo> getOutPatientInfo(String userId) {
        // This is a single-key lookup by userId that emits one OutPatientInfo.
        return repository().getOutPatientInfo(userId);
    }

    /** phy/patient/update */
    public static Observable<String> getSamples(String userId, String name, int gender, String birthday, String phone, String idCard, String address) {
        // Seven patient fields reach submitTask in the order of this method's parameters, address
        // last.
        return repository().submitTask(userId, name, gender, birthday, phone, idCard, address);
    }

    /** meassage/update/read */
    public static Observable<String> getIdList(List<Integer> ids, int notifyType) {
        // The ids list and notifyType go to setStatusByIds together, so one call marks a batch.
        return repository().setStatusByIds(ids, notifyType);
    }

    /** phy/patient/list */
    public static Observable<PageResponse<PhysicalPatient>> getPhysicalPatientPage(int pageNo, int pageSize, String keyword) {
        // The keyword comes after the paging values here, which differs from getPersonManagerPage
        // in DataRepository.
        return repository().getPhysicalPatientPage(pageNo, pageSize, keyword);
    }

    /** mz/patient/list */
    public static Observable<PageResponse<MzPatient>> getMzPatientPage(int type, int pageNo, int pageSize, String keyword) {
        // type leads and keyword trails, a different order from getPhysicalPatientPage above.
        return repository().getMzPatientPage(type, pageNo, pageSize, keyword);
    }

    /** device/update */
    public static Observable<String> getResultList(int id, String mac, String sn, String bindTime, int status) {
        // All five device fields go through, and status is last.
        return repository().updateStatus(id, mac, sn, bindTime, status);
    }

    /** belravan/measure/temp/delete */
    public static Observable<String> getRecordById(long id) {
        // The id is a long here, while the glucose update methods use int ids.
        return repository().cancelById(id);
    }

    /** qc/record/add */
    public static Observable<String> submitQualityControlSolution(float value, String sn, int result, String measureTime, int paperId, int liquidId, String paperOpenTime, String liquidOpenTime) {
        // Eight quality-control values pass in order; the two open times follow the two ids.
        return repository().addGlucoseRecord(value, sn, result, measureTime, paperId, liquidId, paperOpenTime, liquidOpenTime);
    }

    /** hospital/user/add */
    public static Observable<String> getExamReport(String hisId, String name, int gender, String phone, String deptId, int type, List<Integer> roleIds, List<String> deptIds, List<String> userIds) {
        // The three lists (roleIds, deptIds, userIds) are passed as the same objects after the
        // scalar fields.
        return repository().submitBatch(hisId, name, gender, phone, deptId, type, roleIds, deptIds, userIds);
    }

    /** mz/patient/detection */
    public static Observable<PageResponse<MzMeasure>> getMzMeasurePage(String startTime, String endTime, String keyword, int pageNo, int pageSize) {
        // The time range and keyword come before the paging values, unlike the other page queries
        // in this class.
        return repository().getMzMeasurePage(startTime, endTime, keyword, pageNo, pageSize);
    }

    /** qc/liquid/list/number */
    public static Observable<List<QualityControlSolution>> getQualityControlSolutionList(String batchNum) {
        // The batch number is the only filter.
        return repository().getQualitySolutions(batchNum);
    }

    /** belravan/measure/glu_order/update */
    public static Observable<String> getDeviceString(int id, String userId, int type, String startTime, String endTime, String timeType, String entrust) {
        // Seven fields go to submitFollowUp in the same order, entrust last.
        return repository().submitFollowUp(id, userId, type, startTime, endTime, timeType, entrust);
    }

    /** dorsavo/revisited/listsingle */
    public static Observable<PageResponse<RevisitRecord>> getRevisitRecordPage(String userId, int pageNo, int pageSize) {
        // The call is paged by userId with pageNo and pageSize unchanged.
        return repository().getRevisitPage(userId, pageNo, pageSize);
    }

    /** mz/patient/info */
    public static Observable<MzPatientInfo> getMzPatientInfo(String userId) {
        // This is a single lookup by userId.
        return repository().getMzPatientInfo(userId);
    }

    /** common/dept/list，离线读本地科室 */
    public static Observable<List<Dept>> getDepts(int belravan) {
        // belravan is the only argument to getDepts.
        return repository().getDepts(belravan);
    }

    /** modifyPassword */
    public static Observable<String> getPairedValues(String password, String newPassword, String confirmPassword) {
        // No check here that newPassword equals confirmPassword; all three strings go to the
        // repository as given.
        return repository().bindAccount(password, newPassword, confirmPassword);
    }

    /** device/bind，并保存到本地设备表 */
    public static Observable<PoGlucoseDevice> getGlucoseDevice(String mac, String sn) {
        // mac and sn go through in that order, and a PoGlucoseDevice is emitted.
        return repository().findLocalDevice(mac, sn);
    }

    /** belravan/measure/temp/update */
    public static Observable<String> getTimedRecords(long id, String value, String measureTime, String comment) {
        // value is a String here, whereas the mz and phy glucose updates below take a float.
        return repository().updateByTimestamp(id, value, measureTime, comment);
    }

    /** mz/glu/update */
    public static Observable<String> getCurrentUserData(int id, String userId, String nurseId, float value, int valueUnit, String deviceNo, String timeType, int method, int unusual, String measureTime, String comment) {
        // Eleven arguments keep this method's order, with deviceNo before timeType; this differs
        // from AddGlucoseUseCase, which sends deviceNo last.
        return repository().submitMeasureRecord2(id, userId, nurseId, value, valueUnit, deviceNo, timeType, method, unusual, measureTime, comment);
    }

    /** phy/glu/update */
    public static Observable<String> getCurrentUserRecords(int id, String userId, String nurseId, float value, int valueUnit, String deviceNo, String timeType, int method, int unusual, String measureTime, String comment) {
        // The parameter list is identical to getCurrentUserData above; only the repository method
        // differs.
        return repository().submitMeasurement(id, userId, nurseId, value, valueUnit, deviceNo, timeType, method, unusual, measureTime, comment);
    }

    /** 本地保存的实时测量自动保存秒数 */
    public static Observable<Integer> getDefaultUserId() {
        // Emits whatever repository().getUnreadTotal() emits and takes no arguments.
        return repository().getUnreadTotal();
    }

    /** 保存实时测量自动保存秒数到本地 */
    public static Observable<Integer> getUserIdById(int autoSave, String userId) {
        // autoSave and userId go to getCountByType in that order, and an Integer is emitted.
        return repository().getCountByType(autoSave, userId);
    }

    /** qc/record/time */
    public static Observable<QCLock> getQCLock(String sn) {
        // The device serial number is the only key.
        return repository().getQcLock(sn);
    }

    /** belravan/glu/list */
    public static Observable<PageResponse<GlucoseRecord>> queryGlucoseRecords(String userId, int pageNo, int pageSize, String startTime, String endTime) {
        // Paging values come before the time range, which is a different order from
        // getMzMeasurePage.
        return repository().getGlucosePage(userId, pageNo, pageSize, startTime, endTime);
    }
}
