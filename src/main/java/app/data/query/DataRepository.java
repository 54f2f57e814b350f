/*
 * Second static gateway to the AppRepository singleton. Each method fetches the repository, calls
 * one of its methods and returns that Observable unchanged, with no threading, caching or error
 * handling of its own. The call line, not the wrapper's own name, shows which repository method
 * runs. Only uploadMeasureTask changes its arguments on the way through.
 */
package app.data.query;

import app.data.repository.AppRepository;

import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.MeasureTaskCommon;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.PatientInfo;
import com.cyvara.network.dto.PatientTarget;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.UserInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * 用例访问数据仓库的入口：每个方法按接口与参数转到 {@link AppRepository} 中对应的方法
 */
public class DataRepository {

    /**
     * Looked up on every call, never cached here, so each call uses whatever instance getInstance
     * returns then.
     */
    public static AppRepository repository() {
        return AppRepository.getInstance();
    }

    /** dorsavo/patient/add：餐前下限、上限，餐后下限、上限；请求体按餐后上限、下限的顺序取 */
    public static Observable<String> uploadMeasureTask(String patientId, String deptId, int type, String date, String time, String unit, String extra,
                                                       float value, float valueTwo, float valueThree, float valueFour, String note, String operator) {
        // The last two range values are swapped on the way out. With value=4.4, valueTwo=7.0,
        // valueThree=4.4 and valueFour=10.0, submitTaskResult receives 4.4, 7.0, 10.0, 4.4. Keep
        // this pairing if the parameters are ever reordered.
        return repository().submitTaskResult(patientId, deptId, type, date, time, unit, extra, value, valueTwo, valueFour, valueThree, note, operator);
    }

    /** login，并保存用户、权限与提醒到本地 */
    public static Observable<UserInfo> getUserInfo(String account, String password) {
        // account and password go through in that order.
        return repository().getUserInfoByAccount(account, password);
    }

    /** logout，并清除本地登录状态 */
    public static Observable<String> getEmptyData() {
        // Takes no arguments and emits the logout reply as a String.
        return repository().logout();
    }

    /** meassage/delete */
    public static Observable<String> getExamItems(List<Integer> ids, int notifyType) {
        // The ids list and notifyType go to deleteByIds together, so one call removes a batch.
        return repository().deleteByIds(ids, notifyType);
    }

    /** hospital/user/getUserInfo */
    public static Observable<PersonManagerPerson> getPersonDetail(String userId) {
        return repository().getPersonManager(userId);
    }

    /** belravan/patient/info/scan */
    public static Observable<PatientInfo> getPatientInfo(String deptId, int type, String scanCode) {
        // deptId, type and scanCode keep their order.
        return repository().getPatientInfo(deptId, type, scanCode);
    }

    /** belravan/measure/glu_order/reminderTime/add */
    public static Observable<String> uploadGlucoseRecord(int type, String userId, int orderId, String reminderTime, String name) {
        // Five fields pass in order, with orderId an int and reminderTime a String.
        return repository().submitReport(type, userId, orderId, reminderTime, name);
    }

    /** phy/glu/list */
    public static Observable<PageResponse<GlucoseRecord>> getGlucoseRecordPage(String userId, int pageNo, int pageSize) {
        // The paging values pass unchanged.
        return repository().getGlucosePageByStatus(userId, pageNo, pageSize);
    }

    /** belravan/measure/glu_order/monitorList(/scan)，离线读本地任务 */
    public static Observable<MeasureTaskCommon> getMeasureTasks(String searchKey, String deptId, int pageNo, String userId, String taskType, String taskStatus) {
        // pageNo is passed with no page size; sizing is left to the repository.
        return repository().getMeasureTask(searchKey, deptId, pageNo, userId, taskType, taskStatus);
    }

    /** belravan/measure/temp/add */
    public static Observable<String> uploadMeasureRecord(String patientId, int recordType, float value, int unitType,
                                                         String startTime, String endTime, String remark, String operatorId) {
        // Eight arguments pass in the same order, operatorId last.
        return repository().submitQualityCheck(patientId, recordType, value, unitType, startTime, endTime, remark, operatorId);
    }

    /** getUserInfo，并保存用户、权限与提醒到本地 */
    public static Observable<UserInfo> getCurrentUser() {
        // Takes no arguments, so the user is whichever one the repository holds.
        return repository().getCurrentUser2();
    }

    /** hospital/user/list */
    public static Observable<PageResponse<PersonManagerPerson>> getPersonManagerPage(String keyword, int pageNo, int pageSize) {
        // The keyword comes before the paging values.
        return repository().getPersonManagerPage(keyword, pageNo, pageSize);
    }

    /** belravan/patient/info，离线读本地患者 */
    public static Observable<PatientInfo> getPatientInfoWithId(String userId, String deptId) {
        // userId comes first, then deptId.
        return repository().getPatientInfoByCode(userId, deptId);
    }

    /** belravan/patient/healthArchives/update */
    public static Observable<String> savePatientTargets(String userId, List<PatientTarget> targets) {
        // The targets list is handed over as the same object.
        return repository().submitTargets(userId, targets);
    }

    /** belravan/measure/glu_order/offline/uploadMeasures */
    public static Observable<String> uploadOfflineData(List<PoAddGlucose> glucoses, List<PoMeasureTask> tasks, List<PoNextRemind> reminds) {
        // The three local lists go in one request, in the order glucoses, tasks, reminds.
        return repository().uploadLocalData(glucoses, tasks, reminds);
    }

    /** system/android/log */
    public static Observable<String> uploadCrashInfo(List<PoCrash> crashes) {
        // The whole crash list goes in one call.
        return repository().uploadCrashLogs(crashes);
    }

    /** dorsavo/revisited/add */
    public static Observable<String> uploadGlucose(String userId, String content, int type) {
        // userId, content and type keep their order.
        return repository().submitByCode(userId, content, type);
    }

    /** belravan/patient/healthArchives/info */
    public static Observable<List<PatientTarget>> getPatientTargets(String userId) {
        // userId is the only key.
        return repository().getPatientTargets(userId);
    }

    /** belravan/glu/patientWaveRangeChart */
    public static Observable<List<GlucoseRecord>> getGlucoseRecords(String userId, String startTime, String endTime, int type) {
        // The time range sits between userId and type.
        return repository().getGlucoseListByType(userId, startTime, endTime, type);
    }

    /** 本地最近登录用户的工号 */
    public static Observable<String> getHomeData() {
        // Takes no arguments and emits the repository's String result.
        return repository().syncData();
    }
}
