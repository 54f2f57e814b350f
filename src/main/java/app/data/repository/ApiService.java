/*
 * Declares the data operations the app's repository layer depends on, each returning an RxJava 2
 * Observable (one returns a Flowable) that callers subscribe to for the result or an error.
 * Queries return types from the network.dto package, often wrapped in PageResponse, with paging
 * passed as page and size or pageSize arguments whose position varies from method to method.
 * Submit, update, delete and upload methods return a String. Several methods also take or return
 * types from the db.po package alongside the dto types. Nothing in the interface fixes threading
 * or the order of calls, so that is left to implementations and subscribers.
 */
package app.data.repository;

import io.reactivex.Observable;

import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoBelravanType;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoMessage;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.db.po.PoServer;
import com.cyvara.network.dto.Dept;
import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.BelravanMeasure;
import com.cyvara.network.dto.MeasureTaskCommon;
import com.cyvara.network.dto.MzMeasure;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.Order;
import com.cyvara.network.dto.OutMeasure;
import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.OutTimeType;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.Patient;
import com.cyvara.network.dto.PatientInfo;
import com.cyvara.network.dto.PatientTarget;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.network.dto.QCLock;
import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.RevisitRecord;
import com.cyvara.network.dto.Role;
import com.cyvara.network.dto.TestStrip;
import com.cyvara.network.dto.TimeType;
import com.cyvara.network.dto.Trend;
import com.cyvara.network.dto.UserInfo;
import com.cyvara.network.dto.Version;

import java.util.List;

public interface ApiService {

    /**
     * This is the only method here that returns Flowable rather than Observable.
     */
    io.reactivex.Flowable<String> loginByPassword(String card, String token, String deviceSn);

    /**
     * Takes no arguments, so the caller does not choose which user it returns.
     */
    Observable<UserInfo> getCurrentUser2();

    /**
     * Parameters are positional and several share a type (three ints, two Strings named coderoot),
     * so swapped arguments still compile; keep the order the implementation reads.
     */
    Observable<String> addGlucoseRecord(float f, String s, int i1, String coderoot, int i2, int i3, String s1, String coderoot2);

    /**
     * Has the same single int id shape as deleteItem and deleteById, so only the method name
     * selects the action.
     */
    Observable<String> confirmById(int id);

    Observable<List<TimeType>> getTimeTypes(int deptId, int typeNursingUnit, int typeBed);

    /**
     * Returns a plain List rather than the PageResponse wrapper the other paged queries use, even
     * though it takes page and size.
     */
    Observable<List<PoMessage>> getLocalMessages(int type, int status, int page, int size);

    /**
     * Page and size come first here, while getRevisitPage, getGlucosePage and others put keyword
     * first; check each signature before passing paging values.
     */
    Observable<PageResponse<OutPatient>> getOutPatientPage(int page, int size, int deptId, String keyword);

    Observable<PageResponse<PhysicalPatient>> getPhysicalPatientPage(int page, int size, String keyword);

    /**
     * deptId is a String here but an int in getOutPatientPage and getTimeTypes, so callers holding
     * one form must convert it to the other.
     */
    Observable<PageResponse<Patient>> getPatientPage(int page, int size, String keyword, String deptId, int status);

    Observable<Integer> getCountByType(int category, String itemId);

    Observable<String> submitReport(int type, String code, int remindType, String value, String remark);

    Observable<String> submitFollowUp(int id, String type, int index, String name, String code, String status, String remark);

    /**
     * submitMeasurement, submitMeasureRecord3 and submitMeasureRecord2 share this exact signature; only the
     * method name decides which call is made.
     */
    Observable<String> submitMeasurement(int recordId, String deviceId, String method, float value, int unit, String remark, String source, int type, int patientType, String measureTime, String operator);

    /**
     * The first eleven parameters match submitMeasurement in name and order, and extra1 to extra4
     * follow, so a call can move to this form by appending four arguments.
     */
    Observable<String> submitMeasurementFull(int recordId, String deviceId, String method, float value, int unit, String remark, String source, int type, int patientType, String measureTime, String operator, String extra1, String extra2, String extra3, int extra4);

    Observable<String> updateStatus(int recordId, String oldStatus, String newStatus, String patientId, int status);

    /**
     * Takes a long timestamp, not an int id like confirmById and deleteById.
     */
    Observable<String> cancelById(long timestamp);

    /**
     * Takes the same three Strings as updateStatus, in the same order, but is keyed by a long
     * timestamp and has no trailing int status.
     */
    Observable<String> updateByTimestamp(long timestamp, String oldStatus, String newStatus, String patientId);

    Observable<QCLock> getQcLock(String lockId);

    Observable<String> submitQualityCheck(String caseNo, int operationId, float testQualityResult, int needMeasure, String reason, String auditBy, String operator, String remark);

    Observable<PageResponse<RevisitRecord>> getRevisitPage(String keyword, int page, int pageSize);

    Observable<PageResponse<GlucoseRecord>> getGlucosePage(String keyword, int page, int pageSize, String status, String source);

    /**
     * getPatientInfoByCode returns the same type from patientId and code alone, without the int
     * type.
     */
    Observable<PatientInfo> getPatientInfo(String patientId, int type, String code);

    Observable<String> submitOrder(String patientId, int type, String code, String name, String status, String remark);

    Observable<String> submitPatientForm(String patientId, int selectType, String itemId, String remark, int name, String time);

    /**
     * Takes exactly three OutTimeType values as separate parameters rather than a list.
     */
    Observable<String> queryOutTime(String patientId, OutTimeType first, OutTimeType second, OutTimeType third);

    /**
     * Looks up by deviceId and select, unlike getLocalGlucoseDevice, which takes no arguments but
     * returns the same PoGlucoseDevice type.
     */
    Observable<PoGlucoseDevice> findLocalDevice(String deviceId, String select);

    /**
     * Same signature as submitSpotRecord.
     */
    Observable<String> submitDeviceRecord(String patientId, String deviceId, float glucoseValue, int classifyPos, String testTime, int deviceType, int editCount, String select, String tvAbnormal, String rgClassify);

    /**
     * This is not a simple extension of submitDeviceRecord: remark is inserted after testTime and
     * status after select, so from the sixth argument on, positions differ from the short form.
     */
    Observable<String> submitDeviceRecordFull(String patientId, String deviceId, float glucoseValue, int classifyPos, String testTime, String remark, int deviceType, int editCount, String select, int status, String tvAbnormal, String rgClassify, String deviceCode, String etDevice, int extra2);

    Observable<String> submitByCode(String patientId, String taskId, int status);

    /**
     * Takes three lists side by side (Integer elementId, String ids and types) alongside the
     * scalar fields.
     */
    Observable<String> submitBatch(String qcId, String remark, int position, String operatorId, String operatorName, int type, List<Integer> elementId, List<String> ids, List<String> types);

    /**
     * getMeasureTask, submitTask and submitTaskResult share these six leading parameters in this
     * order. submitTask appends result, and submitTaskResult appends result, four glucose floats
     * and two time strings.
     */
    Observable<MeasureTaskCommon> getMeasureTask(String qcId, String remark, int lane, String operatorId, String operatorName, String qcTime);

    Observable<String> submitTask(String qcId, String remark, int lane, String operatorId, String operatorName, String qcTime, String result);

    Observable<String> submitTaskResult(String qcId, String remark, int lane, String operatorId, String operatorName, String qcTime, String result, float glucose1, float glucose2, float glucose3, float glucose4, String time1, String time2);

    /**
     * Has the same signature as getGlucoseListByType, so only the method name distinguishes them.
     */
    Observable<List<GlucoseRecord>> getGlucoseList(String patientId, String startTime, String endTime, int type);

    /**
     * Same signature as getGlucosePageByType.
     */
    Observable<PageResponse<GlucoseRecord>> getGlucosePageByDate(String patientId, String startTime, String endTime, int page, int pageSize);

    Observable<PageResponse<BelravanMeasure>> getBelravanMeasurePage(String deptId, String startTime, String endTime, int type, String keyword, int page, int pageSize);

    Observable<String> submitBelravanBatch(String patientId, String deviceId, String testTime, int type, String remark, String operator, int status, List<Integer> ids, List<String> codes, List<String> values);

    Observable<String> submitBelravanRecord(String patientId, String deviceId, String testTime, int type, String value, String remark, String time, String operator, String status);

    /**
     * Does not extend submitBelravanRecord positionally: remark moves from right after value to
     * right after operator, so time and operator each shift one place earlier.
     */
    Observable<String> submitBelravanRecordFull(String patientId, String deviceId, String testTime, int type, String value, String time, String operator, String remark, String status, String age, String gender, String glucose, String testType, String bedNo, int bedType, float typeValue);

    Observable<PageResponse<OutMeasure>> getOutMeasurePage(String deptId, String startTime, String endTime, String patientId, String keyword, int page, int pageSize);

    Observable<String> submitOutRecord(String patientId, String deviceId, String testTime, String value, String remark, String operator, int type, String status);

    /**
     * String[] here and String... in getTrendVarargs compile to the same parameter type, but the
     * varargs form also accepts the types listed directly as arguments.
     */
    Observable<Trend> getTrend(String patientId, String startTime, String endTime, String[] types);

    Observable<String> submitTargets(String patientId, List<PatientTarget> targets);

    Observable<String> submitImages(String patientId, List<String> images, String type, String remark);

    Observable<String> setEnabled(String patientId, boolean enabled);

    Observable<String> uploadCrashLogs(List<PoCrash> crashes);

    Observable<String> deleteByIds(List<Integer> ids, int type);

    /**
     * Takes three differently typed lists of db.po entities in a single call.
     */
    Observable<String> uploadLocalData(List<PoAddGlucose> glucose, List<PoMeasureTask> newTasks, List<PoNextRemind> remindSettings);

    Observable<List<Role>> getRoles();

    Observable<Version> getVersion(int appType);

    Observable<PageResponse<MzPatient>> getMzPatientPage(int page, int size, int type, String keyword);

    /**
     * Returns a plain List despite taking page and size, unlike the PageResponse-based page
     * queries.
     */
    Observable<List<Person>> getPersons(int page, int size, String keyword);

    Observable<String> submitMeasureRecord3(int recordId, String deviceId, String method, float value, int unit, String remark, String source, int type, int patientType, String measureTime, String operator);

    Observable<PhysicalPatient> getPhysicalPatient(String patientId);

    Observable<PageResponse<PersonManagerPerson>> getPersonManagerPage(String keyword, int page, int pageSize);

    Observable<PageResponse<Drug>> getDrugPage(String keyword, int page, int pageSize, String type, String deptId);

    /**
     * Account login returns UserInfo, while loginByPassword returns a String.
     */
    Observable<UserInfo> getUserInfoByAccount(String account, String password);

    Observable<String> submitSpotRecord(String patientId, String deviceId, float glucoseValue, int classifyPos, String testTime, int deviceType, int editCount, String select, String tvAbnormal, String rgClassify);

    Observable<String> bindAccount(String account, String code, String token);

    Observable<List<GlucoseRecord>> getGlucoseListByType(String patientId, String startTime, String endTime, int type);

    Observable<PageResponse<GlucoseRecord>> getGlucosePageByType(String patientId, String startTime, String endTime, int page, int pageSize);

    Observable<Trend> getTrendVarargs(String patientId, String startTime, String endTime, String... types);

    Observable<String> setStatusByIds(List<Integer> ids, int status);

    Observable<List<PoInterimRecord>> getLocalInterimRecords();

    Observable<List<Dept>> getDepts(int deptType);

    Observable<String> submitMeasureRecord2(int recordId, String deviceId, String method, float value, int unit, String remark, String source, int type, int patientType, String measureTime, String operator);

    Observable<List<Order>> getOrders(String patientId);

    /**
     * getGlucosePageByPatient and getGlucosePageByStatus share this exact signature; despite its
     * name, the status variant takes no status argument.
     */
    Observable<PageResponse<GlucoseRecord>> getGlucosePageByPatient(String patientId, int page, int pageSize);

    /**
     * Has the same shape as getGlucosePage except for the two trailing Strings: status is last
     * here but fourth there, so moving a call between the two methods needs care.
     */
    Observable<PageResponse<GlucoseRecord>> getGlucosePageFiltered(String keyword, int page, int pageSize, String dept, String status);

    Observable<PatientInfo> getPatientInfoByCode(String patientId, String code);

    Observable<PageResponse<MzMeasure>> getMzMeasurePage(String patientId, String startTime, String endTime, int page, int pageSize);

    /**
     * logout, syncData and clearCache take no arguments and return a String, so nothing in the
     * signature scopes them to a user or a record.
     */
    Observable<String> logout();

    Observable<String> deleteItem(int id);

    Observable<PersonManagerPerson> getPersonManager(String id);

    Observable<PageResponse<GlucoseRecord>> getGlucosePageByStatus(String patientId, int page, int pageSize);

    Observable<String> syncData();

    Observable<PoBelravanType> getLocalBelravanType(int type);

    Observable<List<PatientTarget>> getPatientTargets(String patientId);

    Observable<String> clearCache();

    Observable<String> deleteById(int id);

    Observable<OutPatientInfo> getOutPatientInfo(String patientId);

    Observable<Integer> getUnreadTotal();

    Observable<MzPatientInfo> getMzPatientInfo(String patientId);

    Observable<List<String>> getSavedNames();

    Observable<List<QualityControlSolution>> getQualitySolutions(String patientId);

    Observable<PoServer> getLocalServer();

    Observable<List<TestStrip>> getTestStrips(String patientId);

    Observable<PoGlucoseDevice> getLocalGlucoseDevice();
}
