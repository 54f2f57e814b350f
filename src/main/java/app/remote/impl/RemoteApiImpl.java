/*
 * Turns each repository call into a JSON request body built by RequestJson and wrapped by
 * JsonBody, sends it through the ApiService created by ApiClient, and passes the result through
 * ResponseTransformers.unwrapResponse so subscribers receive the payload type rather than the
 * server envelope. Some calls also write to the local database through DBHelper DAOs inside a map
 * step, which runs only after a successful unwrapped response. Login caches the user, permissions
 * and next reminders. Listing, deleting and read-marking messages mirror the server in the message
 * table, and the quality-control lock query stores the lock. submitQualityCheck and logout read
 * the current user from the database at call time to fill their request.
 */
package app.remote.impl;

import app.data.repository.RequestJson;
import app.network.exception.BaseApiException;
import app.rx.ResponseTransformers;
import app.date.DateUtils;
import app.net.ApiClient;
import app.net.ApiService;
import app.net.FileDownloader;
import app.net.JsonBody;
import app.net.NullUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.MessageDao;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoBelravanType;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoMessage;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.db.po.PoPermission;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.db.po.PoServer;
import com.cyvara.db.po.PoUser;
import com.cyvara.network.dto.Dept;
import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.BelravanMeasure;
import com.cyvara.network.dto.MeasureTaskCommon;
import com.cyvara.network.dto.MzMeasure;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.NextRemind;
import com.cyvara.network.dto.Order;
import com.cyvara.network.dto.OutMeasure;
import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.OutTimeType;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.Patient;
import com.cyvara.network.dto.PatientInfo;
import com.cyvara.network.dto.PatientTarget;
import com.cyvara.network.dto.Permission;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.network.dto.QCLock;
import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.RabbitMessage;
import com.cyvara.network.dto.RevisitRecord;
import com.cyvara.network.dto.Role;
import com.cyvara.network.dto.TaskRecordResponse;
import com.cyvara.network.dto.TestStrip;
import com.cyvara.network.dto.TimeType;
import com.cyvara.network.dto.Trend;
import com.cyvara.network.dto.UserInfo;
import com.cyvara.network.dto.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: remote 网络实现类
 */
public class RemoteApiImpl implements app.data.repository.ApiService {

    /**
     * Created once per instance when the object is constructed. Every remote method below calls
     * through this field, so replacing it redirects them all. It is public and not final, so it
     * can be reassigned from outside.
     */
    public ApiService apiService = ApiClient.createApi();

    /**
     * Hands the url, target directory and file name straight to FileDownloader and returns its
     * Flowable unchanged. This path does not use apiService or unwrapResponse, so no server
     * envelope or error code is checked here, and the emitted strings are whatever the downloader
     * produces.
     */
    @NonNull
    @Override
    public Flowable<String> loginByPassword(
            @NonNull String url, @NonNull String localPath, @NonNull String fileName) {
        return FileDownloader.downloadFile(url, localPath, fileName);
    }

    @Override
    public Observable<String> deleteItem(int id) {
        return null;
    }

    @Override
    public Observable<Integer> getCountByType(int type, String token) {
        return null;
    }

    /**
     * Posts the login body built from userId and password. After unwrapping, the map step caches
     * the session before the subscriber sees it: it writes one PoUser row, then rebuilds the
     * permission table and the next-reminder table. The same UserInfo is emitted unchanged. Any
     * exception thrown by a DAO call inside apply reaches the subscriber as onError, even though
     * the server accepted the login, and writes that already ran before the failure stay in the
     * database.
     */
    @NonNull
    @Override
    public Observable<UserInfo> getUserInfoByAccount(@NonNull String userId, @NonNull String password) {
        return apiService
                .login(JsonBody.toJsonBody(RequestJson.buildLoginJson(userId, password)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<UserInfo, UserInfo>() {
                            @Override
                            public UserInfo apply(UserInfo userInfo) throws Exception {
                                // The user DAO comes from getCommonHelper, while the permission
                                // and reminder DAOs below come from getDataHelper.
                                UserDao userDao =
                                        DBHelper.getInstance()
                                                .getCommonHelper(UserDao.class, PoUser.class);
                                // Every field is copied one-to-one from the response except the
                                // last-login time and the login flag, which are set locally. Note
                                // that invitationCode is stored as inviteCode.
                                PoUser poUser = new PoUser();
                                poUser.setUserId(userInfo.getUserId());
                                poUser.setHisId(userInfo.getHisId());
                                poUser.setType(userInfo.getType());
                                poUser.setName(userInfo.getName());
                                poUser.setGender(userInfo.getGender());
                                poUser.setBirthday(userInfo.getBirthday());
                                poUser.setDeptId(userInfo.getDeptId());
                                poUser.setDeptName(userInfo.getDeptName());
                                poUser.setHosId(userInfo.getHosId());
                                poUser.setHosName(userInfo.getHosName());
                                poUser.setAccessToken(userInfo.getAccessToken());
                                poUser.setRefreshToken(userInfo.getRefreshToken());
                                poUser.setLogo(userInfo.getLogo());
                                poUser.setInviteCode(userInfo.getInvitationCode());
                                poUser.setPhone(userInfo.getPhone());
                                // Taken from the device clock in epoch milliseconds when the
                                // response is mapped, not from any server value.
                                poUser.setLastLoginTime(System.currentTimeMillis());
                                poUser.setAnalysisModel(userInfo.getAnalysisModel());
                                // Marks this row as the logged-in user. insertOrReplace rather
                                // than insert lets a row already stored for the same user be
                                // replaced instead of causing a duplicate insert.
                                poUser.setIsLogin(1);
                                userDao.insertOrReplace(poUser);

                                List<Permission> permissions = userInfo.getPermissions();
                                PermissionDao permissionDao =
                                        DBHelper.getInstance()
                                                .getDataHelper(PermissionDao.class, PoPermission.class);
                                // The table is cleared before the null check. A response with null
                                // or empty permissions therefore leaves the table empty rather
                                // than keeping the previous session's rows. For example, 5 old
                                // rows plus a null list gives 0 rows.
                                permissionDao.clearTable();
                                if (permissions != null && !permissions.isEmpty()) {
                                    // Presized to the response count. Each Permission becomes a
                                    // PoPermission built from only its id and deep values, and
                                    // they are written in one batchInsert call.
                                    List<PoPermission> list = new ArrayList<>(permissions.size());
                                    for (Permission permission : permissions) {
                                        list.add(new PoPermission(permission.getId(), permission.getDeep()));
                                    }
                                    permissionDao.batchInsert(list);
                                }

                                List<NextRemind> remindList = userInfo.getNextRemderList();
                                NextRemindDao remindDao =
                                        DBHelper.getInstance()
                                                .getDataHelper(NextRemindDao.class, PoNextRemind.class);
                                // Cleared unconditionally for the same reason as the permission
                                // table, so reminders from an earlier login never survive a new
                                // one.
                                remindDao.clearTable();
                                if (remindList != null && !remindList.isEmpty()) {
                                    // Copies id, bed number, name, order id and reminder time from
                                    // each reminder. With 3 reminders in the response, the table
                                    // ends with exactly 3 rows.
                                    List<PoNextRemind> remindList1 = new ArrayList<>();
                                    for (NextRemind nextRemind : remindList) {
                                        PoNextRemind poNextRemind = new PoNextRemind();
                                        poNextRemind.setId(nextRemind.getId());
                                        poNextRemind.setBedNum(nextRemind.getBedNum());
                                        poNextRemind.setName(nextRemind.getName());
                                        poNextRemind.setOrderId(nextRemind.getOrderId());
                                        poNextRemind.setReminderTime(nextRemind.getReminderTime());
                                        remindList1.add(poNextRemind);
                                    }
                                    remindDao.batchInsert(remindList1);
                                }

                                // Returning the input object means downstream code gets the server
                                // data exactly as received; the database writes are side effects
                                // only.
                                return userInfo;
                            }
                        });
    }

    /**
     * Fetches the signed-in user's info from the server without a request body. Unlike the login
     * call, the result is not written to the local user table.
     */
    @Override
    public Observable<UserInfo> getCurrentUser2() {
        return apiService
                .getCurrentUserInfo()
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The eight arguments go to buildTestRecordJson in signature order, and the body is posted to
     * the addQualityRecord endpoint.
     */
    @Override
    public Observable<String> addGlucoseRecord(
            float glucose,
            String operator,
            int type,
            String equipCode,
            int source,
            int status,
            String batchId,
            String remark) {
        return apiService
                .addQualityRecord(
                        JsonBody.toJsonBody(
                                RequestJson.buildTestRecordJson(
                                        glucose, operator, type, equipCode, source, status, batchId, remark)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Any deptId other than -1, including 0, sends deptId, belraVan and type in the request body.
     */
    @Override
    public Observable<List<TimeType>> getTimeTypes(int deptId, int belraVan, int type) {
        // -1 requests the list without parameters
        return (deptId == -1
                ? apiService.getTimeInfo()
                : apiService.getTimeTypes(
                JsonBody.toJsonBody(RequestJson.buildTimeTypeJson(deptId, belraVan, type))))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Reads from the server, not the database. It lists temporary measures, unwraps a page and
     * keeps only its list, dropping the paging fields. If getLists returns null, RxJava 2's map
     * turns that into a NullPointerException delivered as onError.
     */
    @Override
    public Observable<List<PoInterimRecord>> getLocalInterimRecords() {
        return apiService
                .listBelravanTempMeasures()
                .compose(ResponseTransformers.unwrapResponse())
                .map(PageResponse::getLists);
    }

    /**
     * Requests one page of messages filtered by type and read state. A non-empty page is converted
     * with RabbitMessage.transform, replaces the local message table and is emitted. A null or
     * empty page emits an empty list and leaves the table as it was.
     */
    @Override
    public Observable<List<PoMessage>> getLocalMessages(int type, int pageNum, int pageSize, int isRead) {
        return apiService
                .listMessages(
                        JsonBody.toJsonBody(RequestJson.buildNotifyPageJson(type, pageNum, pageSize, isRead)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<PageResponse<RabbitMessage>, List<PoMessage>>() {
                            @Override
                            public List<PoMessage> apply(PageResponse<RabbitMessage> response)
                                    throws Exception {
                                List<RabbitMessage> lists = response.getLists();
                                if (lists != null && !lists.isEmpty()) {
                                    List<PoMessage> messages = RabbitMessage.transform(lists);
                                    MessageDao messageDao =
                                            DBHelper.getInstance()
                                                    .getDataHelper(MessageDao.class, PoMessage.class);
                                    // clearTable takes no filter, so rows of every message type
                                    // are removed, not just the requested type. After loading page
                                    // 2 with 10 messages, the table holds only those 10.
                                    messageDao.clearTable();
                                    messageDao.batchInsert(messages);
                                    return messages;
                                }
                                // A new empty list is returned instead of the null or empty server
                                // list, so subscribers never receive null from this step.
                                return new ArrayList<>();
                            }
                        });
    }

    @Override
    public Observable<Integer> getUnreadTotal() {
        return null;
    }

    /**
     * Paged out-patient list. targetId, page number, size and keyword are packed by
     * buildTypePageJson.
     */
    @Override
    public Observable<PageResponse<OutPatient>> getOutPatientPage(
            int targetId, int pageNum, int pageSize, String keyword) {
        return apiService
                .listOutPatients(
                        JsonBody.toJsonBody(RequestJson.buildTypePageJson(targetId, pageNum, pageSize, keyword)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged physical-patient list filtered by keyword. Page numbering follows whatever the server
     * expects; no offset is applied here.
     */
    @Override
    public Observable<PageResponse<PhysicalPatient>> getPhysicalPatientPage(
            int pageNum, int pageSize, String keyword) {
        return apiService
                .listPhysicalPatients(
                        JsonBody.toJsonBody(RequestJson.buildKeywordPageJson(pageNum, pageSize, keyword)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged patient list. puId and flag narrow the query alongside the keyword, all packed by
     * buildDeptPageJson.
     */
    @NonNull
    @Override
    public Observable<PageResponse<Patient>> getPatientPage(
            int pageNum, int pageSize, String keyword, String puId, int flag) {
        return apiService
                .listBelravanPatients(
                        JsonBody.toJsonBody(RequestJson.buildDeptPageJson(pageNum, pageSize, keyword, puId, flag)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Eleven values go to buildMeasureEditJson in signature order, and the result is posted to
     * updatePhysicalGlucose. The same builder name is reused by submitMeasureRecord2 and
     * submitMeasureRecord3 with different argument types, so check which overload a change
     * affects.
     */
    @Override
    public Observable<String> submitMeasurement(
            int orderId,
            String puId,
            String datetime,
            float glucose,
            int ketone,
            String operator,
            String equipCode,
            int type,
            int source,
            String constraintTime,
            String remark) {
        return apiService
                .updatePhysicalGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildMeasureEditJson(orderId, puId, datetime, glucose, ketone, operator,
                                        equipCode, type, source, constraintTime, remark)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The builder's parameter order differs from this method's: windowId is passed ahead of
     * frequency and days. Keep that order if either signature changes.
     */
    @Override
    public Observable<String> submitFollowUp(
            int customId,
            String name,
            int planType,
            String frequency,
            String days,
            String windowId,
            String bedId) {
        return apiService
                .updateBelravanGluOrder(
                        JsonBody.toJsonBody(
                                RequestJson.buildEntrustJson(customId, name, planType, windowId, frequency, days, bedId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The reminder body is built from orderId and reportTime through buildReminderJson and posted
     * to addBelravanReminderTime.
     */
    @Override
    public Observable<String> submitReport(
            int orderId, String reportTime, int type, String puId, String operatorId) {
        return apiService
                .addBelravanReminderTime(JsonBody.toJsonBody(RequestJson.buildReminderJson(orderId, reportTime)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Updates a temporary measure identified by its long timestamp, together with the operator,
     * the tester type and the free-text record.
     */
    @Override
    public Observable<String> updateByTimestamp(
            long timestamp, String operatorId, String testUserType, String otherRecord) {
        return apiService
                .updateBelravanTempMeasure(
                        JsonBody.toJsonBody(
                                RequestJson.buildCommentJson(timestamp, operatorId, testUserType, otherRecord)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The id travels as a long through buildLongIdJson. Compare deleteById and confirmById, which
     * send int ids through other builders.
     */
    @Override
    public Observable<String> cancelById(long tempId) {
        return apiService
                .deleteBelravanTempMeasure(JsonBody.toJsonBody(RequestJson.buildLongIdJson(tempId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The order id and code, bed number, operator and new status are sent together to
     * updateDevice. The response string is passed through unchanged.
     */
    @Override
    public Observable<String> updateStatus(
            int orderId, String orderCode, String bedNum, String operatorId, int status) {
        return apiService
                .updateDevice(
                        JsonBody.toJsonBody(
                                RequestJson.buildDeviceStatusJson(orderId, orderCode, bedNum, operatorId, status)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Fetches the quality-control lock for a department, then stores it through saveQcLock before
     * emitting it. If saving or date parsing throws, the subscriber gets onError instead of the
     * lock.
     */
    @Override
    public Observable<QCLock> getQcLock(String deptId) {
        return apiService
                .getQualityLock(JsonBody.toJsonBody(RequestJson.buildDeptIdJson(deptId)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<QCLock, QCLock>() {
                            @Override
                            public QCLock apply(QCLock qcLock) throws Exception {
                                saveQcLock(qcLock);
                                return qcLock;
                            }
                        });
    }

    /**
     * The current user is read from the database when this method is called, not when the
     * Observable is subscribed. That user's id is placed first in the body, ahead of the caller's
     * values.
     */
    @Override
    public Observable<String> submitQualityCheck(String date, int time, float glucose, int ketone, String operator, String equipCode, String batchId, String puId) {
        PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            return apiService
                    .addBelravanTempMeasure(
                            JsonBody.toJsonBody(
                                    RequestJson.buildNurseValueJson(
                                            user.getUserId(),
                                            date,
                                            time,
                                            glucose,
                                            ketone,
                                            operator,
                                            equipCode,
                                            batchId,
                                            puId)))
                    .compose(ResponseTransformers.unwrapResponse());
        }
        // Without a current user or with an empty user id, no request is made. The
        // IllegalAccessException, carrying a re-login message, is returned as an error Observable
        // rather than thrown, so callers see it in onError.
        return Observable.error(new IllegalAccessException("请重新登陆"));
    }

    /**
     * Paged revisit records for one user, built with buildUserPageJson, the same builder used by
     * getGlucosePageByPatient and getGlucosePageByStatus.
     */
    @Override
    public Observable<PageResponse<RevisitRecord>> getRevisitPage(String puId, int pageNum, int pageSize) {
        return apiService
                .listOutRevisits(JsonBody.toJsonBody(RequestJson.buildUserPageJson(puId, pageNum, pageSize)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged glucose list for one user limited to a start and end time. getGlucosePageFiltered
     * reuses the same builder with different values in the last two slots.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePage(
            String puId, int page, int size, String startTime, String endTime) {
        return apiService.listBelravanGlucose(
                JsonBody.toJsonBody(RequestJson.buildUserTimeRangePageJson(puId, page, size, startTime, endTime)))
                .compose(
                        ResponseTransformers.unwrapResponse());
    }

    /**
     * Looks up patient info from a scanned code. type is passed along so the server can tell what
     * kind of code it is.
     */
    @Override
    public Observable<PatientInfo> getPatientInfo(String operatorId, int type, String code) {
        return apiService
                .scanBelravanPatientInfo(JsonBody.toJsonBody(RequestJson.buildScanCodeJson(operatorId, type, code)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    @NonNull
    @Override
    public Observable<String> submitPatientForm(
            @NonNull String puId,
            int orderId,
            @NonNull String patientName,
            @NonNull String operator,
            int flag,
            @NonNull String bedNum) {
        return Observable.error(new BaseApiException(-1, ""));
    }

    /**
     * Creates an order from operator, type, the mchId, case number, patient id and days, using
     * buildEntrustRangeJson.
     */
    @Override
    public Observable<String> submitOrder(String operatorId,
                                 int type,
                                 String mchId,
                                 String caseNum,
                                 String patientId,
                                 String days) {
        return apiService
                .addBelravanGluOrder(
                        JsonBody.toJsonBody(
                                RequestJson.buildEntrustRangeJson(operatorId, type, mchId, caseNum, patientId, days)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Sends the sport time and three OutTimeType targets to updateOutHealthArchives. This writes
     * archive data rather than only reading it.
     */
    @Override
    public Observable<String> queryOutTime(String sportTime,
                                  OutTimeType bodyWeight,
                                  OutTimeType waistline,
                                  OutTimeType bloodWaterRatio) {
        return apiService.updateOutHealthArchives(
                JsonBody.toJsonBody(RequestJson.buildTargetJson(sportTime, bodyWeight, waistline, bloodWaterRatio)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Calls the server's bindDevice endpoint with the mac and serial number and emits the device
     * it returns. Nothing is read from or written to the local database here.
     */
    @Override
    public Observable<PoGlucoseDevice> findLocalDevice(String mac, String sn) {
        return apiService
                .bindDevice(JsonBody.toJsonBody(RequestJson.buildMacSnJson(mac, sn)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Uses buildNurseMeasureJson, the same builder as submitSpotRecord, but posts to
     * addPhysicalGlucose instead of addMzGlucose.
     */
    @Override
    public Observable<String> submitDeviceRecord(String code, String patientId, float glucose, int ketone,
                                        String mealId, int measureType, int type, String deviceCode, String recipeId, String otherRecord) {
        return apiService
                .addPhysicalGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildNurseMeasureJson(
                                        code,
                                        patientId,
                                        glucose,
                                        ketone,
                                        mealId,
                                        measureType,
                                        type,
                                        deviceCode,
                                        recipeId,
                                        otherRecord)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The body comes from buildPaperMeasureJson, filled from code through barcode in signature
     * order, and is posted to addBelravanGlucose.
     */
    @Override
    public Observable<String> submitDeviceRecordFull(
            String code,
            String patientId,
            float glucose,
            int ketone,
            String mealId,
            String time,
            int type,
            int source,
            String equipCode,
            int status,
            String barcode,
            String planCode, String bloodCap, String taskId, int planType) {
        return apiService
                .addBelravanGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildPaperMeasureJson(
                                        code,
                                        patientId,
                                        glucose,
                                        ketone,
                                        mealId,
                                        time,
                                        type,
                                        source,
                                        equipCode,
                                        status,
                                        barcode)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Posts the date, time and flag to addOutRevisit through buildMessageJson.
     */
    @Override
    public Observable<String> submitByCode(String date, String time, int flag) {
        return apiService.addOutRevisit(JsonBody.toJsonBody(RequestJson.buildMessageJson(date, time, flag)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Creates a hospital user. The three diabetes-related lists are handed to the builder as
     * given, so their element order and lengths are whatever the caller supplies.
     */
    @Override
    public Observable<String> submitBatch(
            String idCard,
            String patientName,
            int deptId,
            String mark,
            String belraVanDiagnosis,
            int addWay,
            List<Integer> diabetesType,
            List<String> diabetesDate,
            List<String> complications) {
        return apiService
                .addHospitalUser(
                        JsonBody.toJsonBody(
                                RequestJson.buildPatientCreateJson(
                                        idCard,
                                        patientName,
                                        deptId,
                                        mark,
                                        belraVanDiagnosis,
                                        addWay,
                                        diabetesType,
                                        diabetesDate,
                                        complications)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * An empty batchCode, null or "", selects the list endpoint; any other value selects the scan
     * endpoint. Both receive an identical body from the same builder with the same six arguments.
     * For example, batchCode "" goes to listBelravanMonitorTasks, and any non-empty code goes to
     * scanBelravanMonitorTasks.
     */
    @Override
    public Observable<MeasureTaskCommon> getMeasureTask(
            String deptId,
            String operatorId,
            int orderId,
            String keyword,
            String equipCode,
            String batchCode) {
        return (TextUtils.isEmpty(batchCode)
                ? apiService.listBelravanMonitorTasks(
                JsonBody.toJsonBody(
                        RequestJson.buildPatientSearchJson(deptId, operatorId, orderId, keyword, equipCode, batchCode)))
                : apiService.scanBelravanMonitorTasks(
                JsonBody.toJsonBody(
                        RequestJson.buildPatientSearchJson(
                                deptId, operatorId, orderId, keyword, equipCode, batchCode))))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Seven identifiers and names are sent to updatePhysicalPatient through buildPatientInfoJson
     * in signature order.
     */
    @Override
    public Observable<String> submitTask(
            String patientId,
            String operatorId,
            int orderId,
            String orderCode,
            String taskDetailCode,
            String bodyId,
            String operatorName) {
        return apiService
                .updatePhysicalPatient(
                        JsonBody.toJsonBody(
                                RequestJson.buildPatientInfoJson(
                                        patientId,
                                        operatorId,
                                        orderId,
                                        orderCode,
                                        taskDetailCode,
                                        bodyId,
                                        operatorName)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Thirteen values, mixing strings and floats, are packed in signature order by buildOutDocJson
     * and posted to addOutPatient.
     */
    @Override
    public Observable<String> submitTaskResult(
            String patientId,
            String operatorId,
            int orderId,
            String orderCode,
            String taskDetailCode,
            String bmi,
            String pr,
            float height,
            float weight,
            float leftInside,
            float leftOutside,
            String sp,
            String material) {
        return apiService
                .addOutPatient(
                        JsonBody.toJsonBody(
                                RequestJson.buildOutDocJson(
                                        patientId,
                                        operatorId,
                                        orderId,
                                        orderCode,
                                        taskDetailCode,
                                        bmi,
                                        pr,
                                        height,
                                        weight,
                                        leftInside,
                                        leftOutside,
                                        sp,
                                        material)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Wave-chart points for one user. startTime and endTime fill the builder's second and third
     * slots, while getGlucoseListByType puts dataType and startTime there.
     */
    @Override
    public Observable<List<GlucoseRecord>> getGlucoseList(
            String puId, String startTime, String endTime, int cycle) {
        return apiService
                .getOutGlucoseWaveChart(
                        JsonBody.toJsonBody(RequestJson.buildUserTimeTypeJson(puId, startTime, endTime, cycle)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Glucose report page for one date. buildUserTimePageJson is also used by getGlucosePageByType
     * with an int in the fourth slot, so this call relies on the overload taking a String source.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByDate(
            String puId, String dateTime, String source, int page, int size) {
        return apiService
                .getOutGlucoseReport(
                        JsonBody.toJsonBody(RequestJson.buildUserTimePageJson(puId, dateTime, source, page, size)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged measures filtered by date, equipment type, the whereIsMeter value and code, built with
     * buildTimePageJson.
     */
    @Override
    public Observable<PageResponse<BelravanMeasure>> getBelravanMeasurePage(
            String puId, String dateTime, String equipType, int whereIsMeter, String code, int page, int size) {
        return apiService
                .listBelravanMeasures(
                        JsonBody.toJsonBody(
                                RequestJson.buildTimePageJson(puId, dateTime, equipType, whereIsMeter, code, page, size)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Updates a hospital user's identity fields and diabetes lists through updateHospitalUser.
     * idType is sent alongside idOrPhone so the server knows which of the two it holds.
     */
    @Override
    public Observable<String> submitBelravanBatch(String bedId,
                                      String patientName,
                                      String idOrPhone,
                                      int idType,
                                      String sex,
                                      String birthDate,
                                      int source,
                                      List<Integer> diabetesType,
                                      List<String> diabetesDate,
                                      List<String> complications) {
        return apiService
                .updateHospitalUser(
                        JsonBody.toJsonBody(
                                RequestJson.buildPatientUpdateJson(
                                        bedId,
                                        patientName,
                                        idOrPhone,
                                        idType,
                                        sex,
                                        birthDate,
                                        source,
                                        diabetesType,
                                        diabetesDate,
                                        complications)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Nine values go to buildUserOutDocJson in signature order, and the body is posted to
     * updateOutPatient.
     */
    @Override
    public Observable<String> submitBelravanRecord(
            String operatorId,
            String patientName,
            String bedNum,
            int orderId,
            String orderCode,
            String time,
            String bmi,
            String technic,
            String leftInside) {
        return apiService
                .updateOutPatient(
                        JsonBody.toJsonBody(
                                RequestJson.buildUserOutDocJson(
                                        operatorId,
                                        patientName,
                                        bedNum,
                                        orderId,
                                        orderCode,
                                        time,
                                        bmi,
                                        technic,
                                        leftInside)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Sixteen values, including the int task-detail flag and the float breakTime, go to
     * buildPatientProfileJson in signature order and are posted to updateBelravanPatient.
     */
    @Override
    public Observable<String> submitBelravanRecordFull(
            String operatorId,
            String patientName,
            String bedNum,
            int orderId,
            String orderCode,
            String bmi,
            String bp,
            String pr,
            String rr,
            String temperature,
            String leftInside,
            String leftOutside,
            String rightInside,
            String rightOutside,
            int rightInsideTaskDetail,
            float breakTime) {
        return apiService
                .updateBelravanPatient(
                        JsonBody.toJsonBody(
                                RequestJson.buildPatientProfileJson(operatorId,
                                        patientName,
                                        bedNum,
                                        orderId,
                                        orderCode,
                                        bmi,
                                        bp,
                                        pr,
                                        rr,
                                        temperature,
                                        leftInside,
                                        leftOutside,
                                        rightInside,
                                        rightOutside,
                                        rightInsideTaskDetail,
                                        breakTime)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged out-measure list filtered by date, equipment type, source and job number.
     */
    @Override
    public Observable<PageResponse<OutMeasure>> getOutMeasurePage(
            String puId, String dateTime, String equipType, String source, String jobNumber, int page, int size) {
        return apiService
                .listOutMeasures(
                        JsonBody.toJsonBody(
                                RequestJson.buildDocPageJson(puId, dateTime, equipType, source, jobNumber, page, size)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Updates an Mz patient record. bodyFatReduction is the only int and is passed in its
     * signature position.
     */
    @Override
    public Observable<String> submitOutRecord(
            String operatorId,
            String name,
            String competence,
            String mouthNo,
            String waistline,
            String bodyWeight,
            int bodyFatReduction,
            String bloodWaterRatio) {
        return apiService
                .updateMzPatient(
                        JsonBody.toJsonBody(
                                RequestJson.buildPatientBindJson(
                                        operatorId,
                                        name,
                                        competence,
                                        mouthNo,
                                        waistline,
                                        bodyWeight,
                                        bodyFatReduction,
                                        bloodWaterRatio)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Trend query whose unit types arrive as an array. getTrendVarargs does the same with varargs
     * and a start and end time, against a different endpoint.
     */
    @Override
    public Observable<Trend> getTrend(
            String puId, String datetime, String dataType, String[] unitTypes) {
        return apiService
                .getOutGlucoseTrend(
                        JsonBody.toJsonBody(RequestJson.buildUserTimeTypesJson(puId, datetime, dataType, unitTypes)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Sends a user's whole target list in one body to updateBelravanHealthArchives.
     */
    @Override
    public Observable<String> submitTargets(String puId, List<PatientTarget> targets) {
        return apiService
                .updateBelravanHealthArchives(
                        JsonBody.toJsonBody(RequestJson.buildTargetListJson(puId, targets)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Posts image URLs, a remark and puIds for one puId to addOutRevisitRemind through
     * buildTimeTypeListJson.
     */
    @Override
    public Observable<String> submitImages(String puId, List<String> imageUrls, String remark, String puIds) {
        return apiService
                .addOutRevisitRemind(
                        JsonBody.toJsonBody(RequestJson.buildTimeTypeListJson(puId, imageUrls, remark, puIds)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * true calls pickOutPatient and false calls removeOutPatientPick. Both get the same
     * single-user body, so only the endpoint changes.
     */
    @Override
    public Observable<String> setEnabled(String puId, boolean enabled) {
        return (enabled
                ? apiService.pickOutPatient(JsonBody.toJsonBody(RequestJson.buildUserJson(puId)))
                : apiService.removeOutPatientPick(JsonBody.toJsonBody(RequestJson.buildUserJson(puId))))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Uploads the given crash rows in one request. The rows are not removed from the local store
     * here, so clearing them after success is up to the caller.
     */
    @Override
    public Observable<String> uploadCrashLogs(List<PoCrash> logs) {
        return apiService
                .uploadAndroidLog(JsonBody.toJsonBody(RequestJson.buildCrashLogJson(logs)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * After the server confirms, the map step mirrors the deletion locally. With a null or empty
     * id list, one template PoMessage carrying only the notify type is passed to delete. Otherwise
     * one template per id is passed, so ids [3, 7] make two delete calls. A DAO exception surfaces
     * as onError even though the server already deleted.
     */
    @Override
    public Observable<String> deleteByIds(List<Integer> ids, int type) {
        return apiService
                .deleteMessage(JsonBody.toJsonBody(RequestJson.buildIdsOrNotifyJson(ids, type)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                MessageDao messageDao =
                                        DBHelper.getInstance()
                                                .getDataHelper(MessageDao.class, PoMessage.class);
                                if (ids == null || ids.isEmpty()) {
                                    PoMessage message = new PoMessage();
                                    message.setNotifyType(type);
                                    messageDao.delete(message);
                                } else {
                                    for (Integer id : ids) {
                                        PoMessage message = new PoMessage();
                                        message.setId(id);
                                        messageDao.delete(message);
                                    }
                                }
                                return s;
                            }
                        });
    }

    /**
     * Glucose entries, measure tasks and reminders are combined into one sync body by
     * buildSyncJson. The local rows are left untouched here whatever the result.
     */
    @Override
    public Observable<String> uploadLocalData(
            List<PoAddGlucose> glucoseList,
            List<PoMeasureTask> taskList,
            List<PoNextRemind> remindList) {
        return apiService
                .uploadOfflineMeasures(
                        JsonBody.toJsonBody(RequestJson.buildSyncJson(glucoseList, taskList, remindList)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * 保存质控锁
     */
    public final void saveQcLock(QCLock qcLock) {
        // Builds a new lock row from the server's QCLock, keeping the last QC time from an already
        // stored row if there is one.
        QualityControlLockDao dao =
                DBHelper.getInstance()
                        .getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class);
        PoQualityControlLock qualityControlLock = new PoQualityControlLock();
        // The first element of the query result is the row whose lastQCTime is carried over.
        List<PoQualityControlLock> lockList = dao.query(null);

        // The server lock supplies no last QC time, so it is copied from the stored row. With no
        // stored row, lastQCTime keeps the PoQualityControlLock default.
        if (!NullUtils.isEmpty(lockList)) {
            PoQualityControlLock poQualityControlLock = lockList.get(0);
            // Replaces the instance created above, so the new row starts empty except for the
            // fields set below.
            qualityControlLock = new PoQualityControlLock();
            qualityControlLock.setLastQCTime(poQualityControlLock.getLastQCTime());
            // A null or empty next time stores 0 for nextQCDate. Otherwise the text is parsed with
            // the pattern yyyy-MM-dd HH:mm:ss, so the server string must match that layout.
            if (TextUtils.isEmpty(qcLock.getNextTime())) {
                qualityControlLock.setNextQCDate(0L);
            } else {
                qualityControlLock.setNextQCDate(
                        DateUtils.parseTime(qcLock.getNextTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        } else {
            // Same next-date rule as the branch above, applied when no row was stored yet.
            if (TextUtils.isEmpty(qcLock.getNextTime())) {
                qualityControlLock.setNextQCDate(0L);
            } else {
                qualityControlLock.setNextQCDate(
                        DateUtils.parseTime(qcLock.getNextTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
        // QC time and cycle are always taken from the server response, in both branches.
        qualityControlLock.setQcTime(qcLock.getQcTime());
        qualityControlLock.setQcCycle(qcLock.getQcCycle());
        // The assembled row is written with insert, not insertOrReplace.
        dao.insert(qualityControlLock);
    }

    /**
     * Role list from the server without a request body. The result is not cached.
     */
    @Override
    public Observable<List<Role>> getRoles() {
        return apiService
                .listRoles()
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Version lookup; type is the only field in the body.
     */
    @NonNull
    @Override
    public Observable<Version> getVersion(int type) {
        return apiService
                .getVersion(JsonBody.toJsonBody(RequestJson.buildTypeJson(type)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged Mz patient list using buildDayPageJson, with flag and content as filters.
     */
    @Override
    public Observable<PageResponse<MzPatient>> getMzPatientPage(
            int pageNum, int pageSize, int flag, String content) {
        return apiService
                .listMzPatients(
                        JsonBody.toJsonBody(RequestJson.buildDayPageJson(pageNum, pageSize, flag, content)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Staff list filtered by type, duty flag and department id, built with buildTypeBelraVanJson.
     */
    @Override
    public Observable<List<Person>> getPersons(int type, int dutyFlag, String deptId) {
        return apiService
                .listStaff(JsonBody.toJsonBody(RequestJson.buildTypeBelraVanJson(type, dutyFlag, deptId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Uses a buildMeasureEditJson overload whose first argument is this record's id, then the
     * eleven values in signature order, posted to updateMzGlucose.
     */
    @Override
    public Observable<String> submitMeasureRecord2(int id, String time, String doctorCode, float glucose, int base, String operator, String patientCode, int who, int subtype, String note, String accuracy) {
        return apiService
                .updateMzGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildMeasureEditJson(id, time, doctorCode, glucose, base, operator, patientCode, who, subtype, note, accuracy)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Fetches one physical patient by code, sent as the only field through buildUserIdOnlyJson.
     */
    @Override
    public Observable<PhysicalPatient> getPhysicalPatient(String code) {
        return apiService
                .getPhysicalPatientInfo(JsonBody.toJsonBody(RequestJson.buildUserIdOnlyJson(code)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged hospital-user list for one department.
     */
    @Override
    public Observable<PageResponse<PersonManagerPerson>> getPersonManagerPage(
            String deptId, int pageNum, int pageSize) {
        return apiService
                .listHospitalUsers(
                        JsonBody.toJsonBody(RequestJson.buildDeptPageQueryJson(deptId, pageNum, pageSize)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged drug list for a department, filtered by code and name through buildUserRangeJson.
     */
    @Override
    public Observable<PageResponse<Drug>> getDrugPage(
            String deptId, int pageNum, int pageSize, String code, String name) {
        return apiService
                .listDrugs(
                        JsonBody.toJsonBody(RequestJson.buildUserRangeJson(deptId, pageNum, pageSize, code, name)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Same body builder and argument order as submitDeviceRecord, but posts to addMzGlucose.
     */
    @Override
    public Observable<String> submitSpotRecord(
            String operatorId,
            String patientName,
            float glucose,
            int ketone,
            String mealId,
            int measureType,
            int type,
            String deviceCode,
            String recipeId,
            String otherRecord) {
        return apiService
                .addMzGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildNurseMeasureJson(
                                        operatorId,
                                        patientName,
                                        glucose,
                                        ketone,
                                        mealId,
                                        measureType,
                                        type,
                                        deviceCode,
                                        recipeId,
                                        otherRecord)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Sends mobile, old password and new password to modifyPassword through
     * buildChangePasswordJson. No local user data is updated here.
     */
    @Override
    public Observable<String> bindAccount(
            String mobile, String oldPassword, String newPassword) {
        return apiService
                .modifyPassword(
                        JsonBody.toJsonBody(RequestJson.buildChangePasswordJson(mobile, oldPassword, newPassword)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Shares buildUserTimeTypeJson with getGlucoseList, but here the second slot carries dataType,
     * the third carries startTime, and the request goes to the Belravan wave chart.
     */
    @Override
    public Observable<List<GlucoseRecord>> getGlucoseListByType(
            String puId, String dataType, String startTime, int cycle) {
        return apiService
                .getBelravanGlucoseWaveChart(
                        JsonBody.toJsonBody(RequestJson.buildUserTimeTypeJson(puId, dataType, startTime, cycle)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Posts to listOutGlucose using the buildUserTimePageJson overload whose fourth argument is
     * the int bloodTest.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByType(
            String puId, String datetime, String dataType, int bloodTest, int pageSize) {
        return apiService
                .listOutGlucose(
                        JsonBody.toJsonBody(
                                RequestJson.buildUserTimePageJson(puId, datetime, dataType, bloodTest, pageSize)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Varargs form of the trend query. An empty bloodTests argument reaches the builder as a
     * zero-length array, not null.
     */
    @Override
    public Observable<Trend> getTrendVarargs(
            String puId, String startTime, String endTime, String... bloodTests) {
        return apiService
                .getBelravanGlucoseTrend(
                        JsonBody.toJsonBody(
                                RequestJson.buildTimeTypesJson(puId, startTime, endTime, bloodTests)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * After the server marks the messages read, the local rows are updated too. Each update call
     * receives a PoMessage carrying isRead 1 and a second PoMessage carrying either the notify
     * type, when ids is null or empty, or one id. ids [4, 9] therefore make two update calls. A
     * DAO exception becomes onError.
     */
    @Override
    public Observable<String> setStatusByIds(List<Integer> ids, int type) {
        return apiService
                .markMessageRead(JsonBody.toJsonBody(RequestJson.buildIdsOrNotifyJson(ids, type)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                MessageDao messageDao =
                                        DBHelper.getInstance()
                                                .getDataHelper(MessageDao.class, PoMessage.class);
                                if (ids == null || ids.isEmpty()) {
                                    PoMessage message = new PoMessage();
                                    message.setNotifyType(type);
                                    PoMessage updateMessage = new PoMessage();
                                    updateMessage.setIsRead(1);
                                    messageDao.update(updateMessage, message);
                                } else {
                                    for (Integer id : ids) {
                                        PoMessage message = new PoMessage();
                                        message.setId(id);
                                        PoMessage updateMessage = new PoMessage();
                                        updateMessage.setIsRead(1);
                                        messageDao.update(updateMessage, message);
                                    }
                                }
                                return s;
                            }
                        });
    }

    /**
     * The request body comes from buildBatchNumJson with puId as its only argument. getTestStrips
     * uses the same builder.
     */
    @Override
    public Observable<List<QualityControlSolution>> getQualitySolutions(String puId) {
        return apiService.listQualitySolutions(JsonBody.toJsonBody(RequestJson.buildBatchNumJson(puId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Health-archive targets for one user, sent as a single id through buildUserIdJson.
     */
    @Override
    public Observable<List<PatientTarget>> getPatientTargets(String operatorId) {
        return apiService
                .getBelravanHealthArchives(JsonBody.toJsonBody(RequestJson.buildUserIdJson(operatorId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Posts the int id through buildIntIdJson to stopBelravanGluOrder.
     */
    @Override
    public Observable<String> confirmById(int id) {
        return apiService
                .stopBelravanGluOrder(JsonBody.toJsonBody(RequestJson.buildIntIdJson(id)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Every returned dept gets its belraVan set to the dutyFlag used for the request. A null or empty
     * list is returned as it is.
     */
    @Override
    public Observable<List<Dept>> getDepts(int dutyFlag) {
        return apiService
                .listDepts(JsonBody.toJsonBody(RequestJson.buildBelraVanJson(dutyFlag)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(
                        new io.reactivex.functions.Function<List<Dept>, List<Dept>>() {
                            @Override
                            public List<Dept> apply(List<Dept> deptList) throws Exception {
                                if (deptList != null && !deptList.isEmpty()) {
                                    for (Dept dept : deptList) {
                                        // dutyFlag is the value captured from the method argument,
                                        // so it overwrites whatever belraVan the server returned.
                                        dept.setBelraVan(dutyFlag);
                                    }
                                }
                                return deptList;
                            }
                        });
    }

    @Override
    public Observable<PoGlucoseDevice> getLocalGlucoseDevice() {
        return null;
    }

    /**
     * Reads the current user's refresh token at call time. If no user is stored, an empty string
     * is sent. The local user row and its login flag are not changed by this method.
     */
    @Override
    @NonNull
    public Observable<String> logout() {
        PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        // The ternary avoids dereferencing a missing user, so logging out with no stored user
        // still sends a request.
        String token = user != null ? user.getRefreshToken() : "";
        return apiService.logout(token)
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Eleven values go to the buildMeasureEditJson overload in signature order, and the body is
     * posted to updateBelravanGlucose.
     */
    @Override
    public Observable<String> submitMeasureRecord3(int orderId, String orderCode, String operator, float glucose, int ketone, String mealId, String carbohydrate, int type, int source, String equipCode, String operatorId) {
        return apiService
                .updateBelravanGlucose(JsonBody.toJsonBody(RequestJson.buildMeasureEditJson(orderId, orderCode, operator, glucose, ketone, mealId, carbohydrate, type, source, equipCode, operatorId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Unwraps a TaskRecordResponse and emits only its list, dropping any other fields. A null list
     * becomes a NullPointerException error under RxJava 2's map.
     */
    @Override
    public Observable<List<Order>> getOrders(String operatorId) {
        return apiService.listBelravanPatientOrders(JsonBody.toJsonBody(RequestJson.buildUserIdJson(operatorId)))
                .compose(ResponseTransformers.unwrapResponse())
                .map(new io.reactivex.functions.Function<TaskRecordResponse<Order>, List<Order>>() {
                    @Override
                    public List<Order> apply(TaskRecordResponse<Order> orderTaskRecordResponse) throws Exception {
                        return orderTaskRecordResponse.getList();
                    }
                });
    }

    /**
     * Paged Mz glucose list for one bedId, built with the same user-page builder as
     * getRevisitPage.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByPatient(String bedId, int pageNum, int pageSize) {
        return apiService.listMzGlucose(JsonBody.toJsonBody(RequestJson.buildUserPageJson(bedId, pageNum, pageSize)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Reuses buildUserTimeRangePageJson, with help and recipeId in the two slots that
     * getGlucosePage fills with start and end times, and posts to the Belravan report endpoint.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageFiltered(String bedId, int pageNum, int pageSize, String help, String recipeId) {
        return apiService.getBelravanGlucoseReport(JsonBody.toJsonBody(RequestJson.buildUserTimeRangePageJson(bedId, pageNum, pageSize, help, recipeId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Looks up Belravan patient info by operator and diagnosis through buildPatientQueryJson.
     */
    @Override
    public Observable<PatientInfo> getPatientInfoByCode(String operatorId, String belraVanDiagnosis) {
        return apiService.getBelravanPatientInfo(JsonBody.toJsonBody(RequestJson.buildPatientQueryJson(operatorId, belraVanDiagnosis)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Calls getInstruction with no body and emits the unwrapped string. No local data is cleared
     * here.
     */
    @Override
    public Observable<String> clearCache() {
        return apiService
                .getInstruction()
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * buildTimeRangePageJson takes the page number and size first, then code, bedId and idCard,
     * which differs from this method's parameter order.
     */
    @Override
    public Observable<PageResponse<MzMeasure>> getMzMeasurePage(String code, String bedId, String idCard, int pageNum, int pageSize) {
        return apiService.listMzMeasures(JsonBody.toJsonBody(RequestJson.buildTimeRangePageJson(pageNum, pageSize, code, bedId, idCard)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * The body is built by buildSubmitJsonMap from orderId through remark in signature order and
     * posted to addBelravanOrderMeasure.
     */
    @Override
    public Observable<String> submitMeasurementFull(int orderId, String puId, String datetime, float glucose, int ketone, String operator, String equipCode, int type, int source, String constraintTime, String remark, String taskId, String taskCode, String patientId, int flag) {
        return apiService
                .addBelravanOrderMeasure(JsonBody.toJsonBody(RequestJson.buildSubmitJsonMap(orderId, puId, datetime, glucose, ketone, operator, equipCode, type, source, constraintTime, remark)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Posts the int id through buildIdOnlyJson to stopBelravanGlucoseOrderMeasure.
     */
    @Override
    public Observable<String> deleteById(int id) {
        return apiService
                .stopBelravanGlucoseOrderMeasure(JsonBody.toJsonBody(RequestJson.buildIdOnlyJson(id)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    @Override
    public Observable<String> syncData() {
        return null;
    }

    /**
     * Single hospital user's details, looked up by operator id.
     */
    @Override
    public Observable<PersonManagerPerson> getPersonManager(String operatorId) {
        return apiService
                .getHospitalUserInfo(JsonBody.toJsonBody(RequestJson.buildUserIdOnlyJson(operatorId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Paged physical glucose list for one operator, using the shared user-page builder.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByStatus(String operatorId, int pageNum, int pageSize) {
        return apiService.listPhysicalGlucose(JsonBody.toJsonBody(RequestJson.buildUserPageJson(operatorId, pageNum, pageSize)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Out-patient info for one operator id, sent as the only field.
     */
    @Override
    public Observable<OutPatientInfo> getOutPatientInfo(String operatorId) {
        return apiService.getOutPatientInfo(JsonBody.toJsonBody(RequestJson.buildUserIdOnlyJson(operatorId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    /**
     * Mz patient info for one operator id, built the same way as getOutPatientInfo but sent to a
     * different endpoint.
     */
    @Override
    public Observable<MzPatientInfo> getMzPatientInfo(String operatorId) {
        return apiService.getMzPatientInfo(JsonBody.toJsonBody(RequestJson.buildUserIdOnlyJson(operatorId)))
                .compose(ResponseTransformers.unwrapResponse());
    }

    @Override
    public Observable<List<String>> getSavedNames() {
        return null;
    }

    @Override
    public Observable<PoBelravanType> getLocalBelravanType(int belravanType) {
        return null;
    }

    @NonNull
    @Override
    public Observable<PoServer> getLocalServer() {
        return Observable.error(new BaseApiException(-1, ""));
    }

    /**
     * Test-strip list, using the same buildBatchNumJson body as getQualitySolutions.
     */
    @Override
    public Observable<List<TestStrip>> getTestStrips(String puId) {
        return apiService.listTestStrips(JsonBody.toJsonBody(RequestJson.buildBatchNumJson(puId)))
                .compose(ResponseTransformers.unwrapResponse());
    }
}
