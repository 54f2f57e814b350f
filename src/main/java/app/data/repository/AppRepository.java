/*
 * Routes each ApiService call to a RemoteApiImpl, a LocalDataSource or both, choosing per call by
 * asking isOffline whether the device has network. Most calls are remote-only. When offline they
 * return a failed stream carrying a ServerApiException with code -2 and the localized
 * networkUnavailable text. Some calls switch to the local source instead, and a few always use it.
 * Several online reads pass their result through a map step that writes it into local tables
 * through DAOs from DBHelper, which fills the tables the offline paths can read; the upload calls
 * delete the sent local rows once the server accepts them. A shared instance is reached through
 * getInstance.
 */
package app.data.repository;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.data.local.LocalDataSource;
import app.network.exception.ServerApiException;
import app.remote.impl.RemoteApiImpl;

import com.cyvara.data.R;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.AddGlucoseDao;
import com.cyvara.db.dao.CrashExceptionDao;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.BelravanMeasureGlucoseDao;
import com.cyvara.db.dao.BelravanPatientDao;
import com.cyvara.db.dao.MeasureTaskDao;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.dao.SolutionDao;
import com.cyvara.db.dao.TestStripDao;
import com.cyvara.db.dao.TimeTypeDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoBelravanMeasureGlucose;
import com.cyvara.db.po.PoBelravanType;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoMessage;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.db.po.PoPatient;
import com.cyvara.db.po.PoPermission;
import com.cyvara.db.po.PoServer;
import com.cyvara.db.po.PoSolution;
import com.cyvara.db.po.PoTestStrip;
import com.cyvara.db.po.PoTimeType;
import com.cyvara.db.po.PoUser;
import com.cyvara.network.dto.Dept;
import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.BelravanMeasure;
import com.cyvara.network.dto.MeasureTask;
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
import com.cyvara.network.dto.RevisitRecord;
import com.cyvara.network.dto.Role;
import com.cyvara.network.dto.TestStrip;
import com.cyvara.network.dto.TimeType;
import com.cyvara.network.dto.Trend;
import com.cyvara.network.dto.UserInfo;
import com.cyvara.network.dto.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the same ApiService interface as both of its backends, so callers can hold it in
 * place of either. The backend is picked when a method is called, not when the returned stream is
 * subscribed, because isOffline is read while the stream is being built.
 */
public class AppRepository implements ApiService {

    /**
     * Backend for the online branches; it is public and not final, so it can be replaced after
     * construction, and every method reads it at call time.
     */
    public ApiService remoteService;
    /**
     * Backend for offline fallbacks and for the methods that never contact the server; also read
     * at call time.
     */
    public ApiService localService;
    /**
     * Stays null until the first getInstance call creates the shared repository.
     */
    public static AppRepository instance;

    /**
     * Each construction builds its own pair of backends, so a repository made with new shares
     * nothing with the one returned by getInstance.
     */
    public AppRepository() {
        remoteService = new RemoteApiImpl();
        localService = new LocalDataSource();
    }

    /**
     * Creates the repository on the first call and returns that same object on every later call.
     */
    public static AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    @NonNull
    @Override
    public io.reactivex.Flowable<String> loginByPassword(@NonNull String userId, @NonNull String password, @NonNull String accessToken) {
        // Login needs the server, so offline it fails at once; the -2 code with the
        // networkUnavailable text is how every remote-only method below reports a missing network.
        if (isOffline()) {
            // The exception and its message are built while this method runs; the Flowable only
            // delivers it as onError once subscribed.
            return io.reactivex.Flowable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.loginByPassword(userId, password, accessToken);
    }

    @Override
    public Observable<UserInfo> getCurrentUser2() {
        // Offline, the stored user comes from the local source. Online, the server's user is
        // returned unchanged after saveUserInfo has rewritten the local permission, remind and
        // user tables from it.
        if (isOffline()) {
            return localService.getCurrentUser2();
        }
        // saveUserInfo runs inside map, on the thread that delivers the remote result, so a DAO
        // exception there turns a successful server response into onError for the subscriber.
        return remoteService.getCurrentUser2().map(new io.reactivex.functions.Function<UserInfo, UserInfo>() {
            @Override
            public UserInfo apply(UserInfo userInfo) throws Exception {
                return saveUserInfo(userInfo);
            }
        });
    }

    @Override
    public Observable<String> addGlucoseRecord(float glucoseValue, String deviceId, int glucoseType, String measureTime, int taskId, int isVoice, String voicePath, String imageUrls) {
        // Offline, this method does not save the reading locally; the caller receives only the -2
        // error.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.addGlucoseRecord(glucoseValue, deviceId, glucoseType, measureTime, taskId, isVoice, voicePath, imageUrls);
    }

    @Override
    public Observable<String> deleteItem(int id) {
        // Always answered by the local source, with or without network; no server request is made.
        return localService.deleteItem(id);
    }

    @Override
    public Observable<List<TimeType>> getTimeTypes(final int type, int category, int status) {
        // type is final because the map callback reads it. Offline, the local source gets the same
        // three filters. Online, the remote list is returned unchanged and stored only when type
        // is -1 (see saveTimeTypes), so the local table receives only lists fetched with type -1.
        if (isOffline()) {
            return localService.getTimeTypes(type, category, status);
        }
        return remoteService.getTimeTypes(type, category, status).map(new io.reactivex.functions.Function<List<TimeType>, List<TimeType>>() {
            @Override
            public List<TimeType> apply(List<TimeType> timeTypes) throws Exception {
                return saveTimeTypes(timeTypes, type);
            }
        });
    }

    @Override
    public Observable<List<PoMessage>> getLocalMessages(int type, int status, int pageSize, int index) {
        // Online the request goes to the remote service and nothing from it is written locally;
        // only offline is the local source asked.
        if (isOffline()) {
            return localService.getLocalMessages(type, status, pageSize, index);
        }
        return remoteService.getLocalMessages(type, status, pageSize, index);
    }

    @Override
    public Observable<PageResponse<OutPatient>> getOutPatientPage(int pageSize, int index, int patientType, String deptId) {
        // Paging values go to the server unchanged; this class writes no local copy of outpatient
        // pages, so offline there is no fallback.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getOutPatientPage(pageSize, index, patientType, deptId);
    }

    @Override
    public Observable<PageResponse<PhysicalPatient>> getPhysicalPatientPage(int pageSize, int index, String keyword) {
        // keyword is forwarded as given; no local search is tried when offline.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPhysicalPatientPage(pageSize, index, keyword);
    }

    @NonNull
    @Override
    public Observable<PageResponse<Patient>> getPatientPage(final int status, int index, String deptId, String searchText, int pageSize) {
        // status is final because the map callback reads it. Offline, the local source receives
        // the same five arguments; online, the server page is returned as received, after the
        // optional caching below.
        if (isOffline()) {
            return localService.getPatientPage(status, index, deptId, searchText, pageSize);
        }
        return remoteService.getPatientPage(status, index, deptId, searchText, pageSize).map(new io.reactivex.functions.Function<PageResponse<Patient>, PageResponse<Patient>>() {
            @Override
            public PageResponse<Patient> apply(PageResponse<Patient> patientPageResponse) throws Exception {
                // only results requested with -1 are cached locally
                if (patientPageResponse.getLists() != null && !patientPageResponse.getLists().isEmpty() && status == -1) {
                    // A null or empty list, or any status other than -1, skips the write. The page
                    // object itself is returned unchanged either way: status 2 with ten patients
                    // returns those ten without storing them.
                    BelravanPatientDao patientDao = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class);
                    // Patient.transform turns the DTO list into PoPatient rows before the batch
                    // insert.
                    patientDao.batchInsert(Patient.transform(patientPageResponse.getLists()));
                }
                return patientPageResponse;
            }
        });
    }

    @Override
    public Observable<Integer> getCountByType(int type, String deptId) {
        // Always answered by the local source, whatever the network state.
        return localService.getCountByType(type, deptId);
    }

    @Override
    public Observable<String> updateStatus(final int id, final String patientId, final String value, final String time, final int type) {
        // when online and id is not -1, the remote call runs first, then the local one
        if (!isOffline() && id != -1) {
            // flatMap starts the local update only after the server emits a response, so a remote
            // error means the local update never runs.
            return remoteService.updateStatus(id, patientId, value, time, type).flatMap(new io.reactivex.functions.Function<String, Observable<String>>() {
                @Override
                public Observable<String> apply(String responseBody) throws Exception {
                    // The identity map keeps the local result as the emitted value; the remote
                    // response body is dropped.
                    return localService.updateStatus(id, patientId, value, time, type).map(new io.reactivex.functions.Function<String, String>() {
                        @Override
                        public String apply(String result) throws Exception {
                            return result;
                        }
                    });
                }
            });
        }
        // Offline, or when id is -1, only the local record is updated and the server is not
        // contacted; for example, a call with id -1 never reaches the network.
        return localService.updateStatus(id, patientId, value, time, type);
    }

    @Override
    public Observable<String> submitBelravanRecord(String patientId, String doctorId, String possession, int glucoseType, String glucoseValue, String measureTime, String sampleDate, String glucoseRemark, String insulinRemark) {
        // All nine values go to the server unchanged; offline the record is neither sent nor
        // stored by this class.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitBelravanRecord(patientId, doctorId, possession, glucoseType, glucoseValue, measureTime, sampleDate, glucoseRemark, insulinRemark);
    }

    @Override
    public Observable<String> submitBelravanRecordFull(String patientId, String doctorId, String possession, int glucoseType, String glucoseValue, String measureTime, String sampleDate, String glucoseRemark, String insulinRemark, String bedNum, String deptId, String deptName, String hisId, String name, int phase, float insulinAmount) {
        // Same guard as submitBelravanRecord; this variant also sends bed, department, patient
        // identity, phase and insulin amount.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitBelravanRecordFull(patientId, doctorId, possession, glucoseType, glucoseValue, measureTime, sampleDate, glucoseRemark, insulinRemark, bedNum, deptId, deptName, hisId, name, phase, insulinAmount);
    }

    @Override
    public Observable<PageResponse<OutMeasure>> getOutMeasurePage(String doctorId, String patientId, String startDate, String endDate, String possession, int pageSize, int index) {
        // Dates and possession are forwarded as strings; their format is not checked here.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getOutMeasurePage(doctorId, patientId, startDate, endDate, possession, pageSize, index);
    }

    @Override
    public Observable<String> submitOutRecord(String hisId, String info, String glucoseValue, String date, String name, String doctorId, int glucoseType, String remark) {
        // glucoseValue travels as a string; no parsing or range check happens in this class.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitOutRecord(hisId, info, glucoseValue, date, name, doctorId, glucoseType, remark);
    }

    @Override
    public Observable<Trend> getTrend(String doctorId, String patientId, String weekAgo, final String[] arrays) {
        // Unlike getTrendVarargs, which falls back to the local source, this form has no offline
        // path; arrays is handed to the remote service as is.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getTrend(doctorId, patientId, weekAgo, arrays);
    }

    @Override
    public Observable<String> submitTargets(String personId, List<PatientTarget> targets) {
        // The targets list is forwarded without checks for null or empty.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitTargets(personId, targets);
    }

    @Override
    public Observable<String> submitImages(String personId, List<String> images, String source, String timeType) {
        // images is forwarded as a list of strings; this class does no file handling.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitImages(personId, images, source, timeType);
    }

    @Override
    public Observable<String> setEnabled(String id, boolean isEnabled) {
        // Only the server is asked to change the flag; no local table is updated here.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.setEnabled(id, isEnabled);
    }


    @Override
    public Observable<String> uploadCrashLogs(final List<PoCrash> crashLogs) {
        // crashLogs is final because the map callback needs it to delete the sent rows. Offline
        // the logs go to the local source; online they are removed locally only after the server
        // has responded.
        if (isOffline()) {
            return localService.uploadCrashLogs(crashLogs);
        }
        // If the remote call fails, map never runs, so the stored crash logs remain for the next
        // upload.
        return remoteService.uploadCrashLogs(crashLogs).map(new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(String responseBody) throws Exception {
                return deleteCrashLogs(responseBody, crashLogs);
            }
        });
    }

    @Override
    public Observable<String> deleteByIds(List<Integer> data, int status) {
        // Online only the server delete runs; this class does not touch local rows in that case.
        if (isOffline()) {
            return localService.deleteByIds(data, status);
        }
        return remoteService.deleteByIds(data, status);
    }

    @Override
    public Observable<String> uploadLocalData(List<PoAddGlucose> glucoses, List<PoMeasureTask> tasks, List<PoNextRemind> reminds) {
        // Offline nothing is uploaded and no local row is deleted, so the same three lists can be
        // sent on a later attempt.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        // Cleanup runs only after the server emits success; on a remote error map is skipped and
        // every local row stays.
        return remoteService.uploadLocalData(glucoses, tasks, reminds).map(new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(String responseBody) throws Exception {
                // Only the glucose rows that were in the uploaded list are deleted. Rows added
                // after those lists were read stay for a later upload.
                // Each row is matched by its user and creation time: rows stored offline have no id.
                AddGlucoseDao glucoseDao = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                for (PoAddGlucose glucose : glucoses) {
                    PoAddGlucose uploaded = new PoAddGlucose();
                    uploaded.userId = glucose.userId;
                    uploaded.createTime = glucose.createTime;
                    glucoseDao.delete(uploaded);
                }
                MeasureTaskDao taskDao = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                // Only the uploaded tasks with isClose == 1 are deleted. Open tasks and tasks closed
                // after the lists were read stay, and the reminds that were uploaded are not touched
                // locally at all.
                for (PoMeasureTask task : tasks) {
                    PoMeasureTask where = new PoMeasureTask();
                    where.setId(task.getId());
                    where.setIsClose(1);
                    taskDao.delete(where);
                }
                // The server response is passed on only after local cleanup has finished; an
                // exception thrown by a DAO in the loops reaches the subscriber as onError
                // instead.
                return responseBody;
            }
        });
    }

    @Override
    public Observable<List<Role>> getRoles() {
        // Roles are fetched from the server on each call and never cached here.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getRoles();
    }

    @NonNull
    @Override
    public Observable<Version> getVersion(int platform) {
        // platform is forwarded unchanged; offline the version check reports the network error
        // rather than answering from stored data.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getVersion(platform);
    }

    @Override
    public Observable<PageResponse<MzPatient>> getMzPatientPage(int pageSize, int index, int patientType, String deptId) {
        // Takes the same paging, patient-type and department arguments as getOutPatientPage but
        // calls a separate remote method; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getMzPatientPage(pageSize, index, patientType, deptId);
    }

    @Override
    public Observable<List<Person>> getPersons(int pageSize, int index, String hisId) {
        // hisId is forwarded unchanged together with the paging values.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPersons(pageSize, index, hisId);
    }

    @Override
    public Observable<String> submitMeasureRecord2(int glucoseType, String glucoseValue, String measureTime, float ketone, int isVoice, String voicePath, String imageUrls, int possesser, int taskId, String deviceId, String userId) {
        // The eleven fields reach the server in the order they arrive; ketone is a float while
        // glucoseValue is a string.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitMeasureRecord2(glucoseType, glucoseValue, measureTime, ketone, isVoice, voicePath, imageUrls, possesser, taskId, deviceId, userId);
    }

    @Override
    public Observable<PhysicalPatient> getPhysicalPatient(String patientId) {
        // Single-record read with no local cache, unlike getPatientPage.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPhysicalPatient(patientId);
    }

    @Override
    public Observable<PageResponse<PersonManagerPerson>> getPersonManagerPage(String personId, int pageSize, int index) {
        // Paged list of one person's managers, remote only and not cached.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPersonManagerPage(personId, pageSize, index);
    }

    @Override
    public Observable<PageResponse<Drug>> getDrugPage(String userId, int pageSize, int index, String name, String deptId) {
        // Name and department filters pass to the server with the paging values; nothing is
        // stored.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getDrugPage(userId, pageSize, index, name, deptId);
    }

    @NonNull
    @Override
    public Observable<UserInfo> getUserInfoByAccount(@NonNull String userId, @NonNull String loginToken) {
        // No offline check: without network the caller gets whatever the remote service emits
        // rather than the -2 error, and the result is not saved locally.
        return remoteService.getUserInfoByAccount(userId, loginToken);
    }

    @Override
    public Observable<String> submitSpotRecord(String samplingTime, String isChecked, float num, int type, String remind, int glucoseType, int taskId, String hisId, String name, String imageValue) {
        // isChecked is a string and num a float; both are forwarded unconverted.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitSpotRecord(samplingTime, isChecked, num, type, remind, glucoseType, taskId, hisId, name, imageValue);
    }

    @Override
    public Observable<String> bindAccount(String doctorAccount, String patientAccount, String password) {
        // The password is passed on in the form received; this class neither stores nor transforms
        // it.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.bindAccount(doctorAccount, patientAccount, password);
    }


    @Override
    public Observable<List<GlucoseRecord>> getGlucoseListByType(String weekAgo, String personId, String doctorId, int type) {
        // weekAgo is passed as a string start bound; the result list is not cached.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucoseListByType(weekAgo, personId, doctorId, type);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByType(String userId, String beginDate, String endDate, int type, int index) {
        // Unlike most page calls here, no pageSize is taken; only the page index is forwarded.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucosePageByType(userId, beginDate, endDate, type, index);
    }

    @Override
    public Observable<Trend> getTrendVarargs(String doctorId, String patientId, String weekAgo, String... arrays) {
        // Offline, the local source builds the trend from the same arguments, so this form still
        // answers without network while getTrend fails.
        if (isOffline()) {
            return localService.getTrendVarargs(doctorId, patientId, weekAgo, arrays);
        }
        return remoteService.getTrendVarargs(doctorId, patientId, weekAgo, arrays);
    }

    @Override
    public Observable<String> setStatusByIds(List<Integer> data, int status) {
        // Exactly one backend is updated: the server when online, the local source when offline;
        // neither branch passes the change on to the other.
        if (isOffline()) {
            return localService.setStatusByIds(data, status);
        }
        return remoteService.setStatusByIds(data, status);
    }

    @Override
    public Observable<List<PoInterimRecord>> getLocalInterimRecords() {
        // Reads from the remote service only, and fails with -2 when offline.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getLocalInterimRecords();
    }

    @Override
    public Observable<List<Dept>> getDepts(final int isBelraVan) {
        // Offline, departments come from the local table that the online branch below keeps up to
        // date.
        if (isOffline()) {
            return localService.getDepts(isBelraVan);
        }

        return remoteService.getDepts(isBelraVan).map(new io.reactivex.functions.Function<List<Dept>, List<Dept>>() {
            @Override
            public List<Dept> apply(List<Dept> depts) throws Exception {
                // An empty server list leaves the local table as it was, so offline lookups still
                // see the last non-empty list.
                if (!depts.isEmpty()) {
                    DeptDao deptDao = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                    // Before the table is cleared, the row marked selected (isSelect 1) is read so
                    // the choice can be carried over; if several rows are marked, the first one
                    // returned is used.
                    PoDept find = new PoDept();
                    find.setIsSelect(1);
                    List<PoDept> poDepts = deptDao.query(find);
                    PoDept selectedDept = null;
                    if (!poDepts.isEmpty()) {
                        selectedDept = poDepts.get(0);
                    }

                    // Clearing and then reinserting replaces the whole table with the server list,
                    // so departments the server no longer returns are dropped.
                    deptDao.clearTable();

                    final List<PoDept> insertList = new ArrayList<>(depts.size());
                    for (Dept dept : depts) {
                        PoDept poDept = new PoDept();
                        poDept.setId(dept.getId());
                        poDept.setName(dept.getName());
                        poDept.setIsSelect(0);
                        poDept.setBelraVan(dept.getBelraVan());
                        // The selection survives only if both id and name still match. A stored
                        // selection with id 7 and name Ward A stays selected when the server
                        // returns id 7 as Ward A, but is lost if the server renamed it, leaving no
                        // department selected.
                        if (selectedDept != null && selectedDept.getId().equals(dept.getId()) && selectedDept.getName().equals(dept.getName())) {
                            poDept.setIsSelect(1);
                        }
                        insertList.add(poDept);
                    }

                    deptDao.batchInsert(insertList);
                }
                // The server list is returned as received; the PoDept rows built above are only
                // for storage.
                return depts;
            }
        });
    }

    @Override
    public Observable<String> submitMeasureRecord3(int glucoseType, String glucoseValue, String measureTime, float ketone, int isVoice, String voicePath, String imageUrls, int possesser, int taskId, String deviceId, String userId) {
        // Takes the same eleven arguments as submitMeasureRecord2 and sends them to the remote
        // service's third submission call.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitMeasureRecord3(glucoseType, glucoseValue, measureTime, ketone, isVoice, voicePath, imageUrls, possesser, taskId, deviceId, userId);
    }

    @Override
    public Observable<List<Order>> getOrders(String beginDate) {
        // beginDate is the only filter; orders are not cached.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getOrders(beginDate);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByPatient(String beginDate, int pageSize, int index) {
        // Only a start date and paging values are forwarded; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucosePageByPatient(beginDate, pageSize, index);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageFiltered(String beginDate, int todayStatus, int pageSize, String endDate, String deptId) {
        // Offline, the local source answers with the same filters; online results are not written
        // locally by this method.
        if (isOffline()) {
            return localService.getGlucosePageFiltered(beginDate, todayStatus, pageSize, endDate, deptId);
        }
        return remoteService.getGlucosePageFiltered(beginDate, todayStatus, pageSize, endDate, deptId);
    }

    @Override
    public Observable<PatientInfo> getPatientInfoByCode(String code, String condition) {
        // Lookup by code works offline through the local source, unlike getPatientInfo by id,
        // which has no fallback.
        if (isOffline()) {
            return localService.getPatientInfoByCode(code, condition);
        }
        return remoteService.getPatientInfoByCode(code, condition);
    }

    @Override
    public Observable<PatientInfo> getPatientInfo(String patientId, int type, String deptId) {
        // Fetches one patient by id, type and department; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPatientInfo(patientId, type, deptId);
    }

    @Override
    public Observable<PageResponse<MzMeasure>> getMzMeasurePage(String personId, String measureUserId, String startDate, int isRevisit, int pageSize) {
        // isRevisit is forwarded as an int flag together with the start date and page size.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getMzMeasurePage(personId, measureUserId, startDate, isRevisit, pageSize);
    }

    @Override
    public Observable<String> clearCache() {
        // Only the remote call is made, and only when online; this method clears no local table.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.clearCache();
    }

    @Override
    public Observable<String> deleteById(int id) {
        // The delete happens in one place only, chosen by network state; an online delete leaves
        // any local copy in place.
        if (isOffline()) {
            return localService.deleteById(id);
        }
        return remoteService.deleteById(id);
    }

    @Override
    public Observable<PersonManagerPerson> getPersonManager(String personId) {
        // Single manager record for a person; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPersonManager(personId);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByStatus(String personId, int isToday, int pageSize) {
        // isToday is forwarded as an int flag; no local fallback.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucosePageByStatus(personId, isToday, pageSize);
    }

    @NonNull
    @Override
    public Observable<String> logout() {
        // Offline, logout fails and the stored user stays marked as logged in, because
        // clearLoginState runs only after the server answers.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.logout().map(new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(String responseBody) throws Exception {
                return clearLoginState(responseBody);
            }
        });
    }

    @Override
    public Observable<PoBelravanType> getLocalBelravanType(int type) {
        // Always answered by the local source.
        return localService.getLocalBelravanType(type);
    }

    @Override
    public Observable<List<PatientTarget>> getPatientTargets(String personId) {
        // Pairs with submitTargets: reading and writing targets both need the network.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getPatientTargets(personId);
    }

    @Override
    public Observable<String> syncData() {
        // Delegated entirely to the local source with no network check in this class.
        return localService.syncData();
    }

    @Override
    public Observable<String> confirmById(int id) {
        // Confirmation is sent to the server only; offline it fails with -2.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.confirmById(id);
    }

    @Override
    public Observable<OutPatientInfo> getOutPatientInfo(String patientId) {
        // Remote-only detail read for one outpatient.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getOutPatientInfo(patientId);
    }

    @Override
    public Observable<Integer> getUnreadTotal() {
        // Read from the local source only; this class does no server refresh for it.
        return localService.getUnreadTotal();
    }

    @Override
    public Observable<MzPatientInfo> getMzPatientInfo(String patientId) {
        if (isOffline()) {
            // Remote-only detail read, parallel to getOutPatientInfo for the other patient kind.
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getMzPatientInfo(patientId);
    }

    @Override
    public Observable<List<String>> getSavedNames() {
        // The local names are read first; the user lookup below runs only when that list is empty.
        return localService.getSavedNames().flatMap(new io.reactivex.functions.Function<List<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> apply(final List<String> namesList) throws Exception {
                // nothing stored locally: fall back to the permission ids of the current user
                if (namesList.isEmpty()) {
                    // getCurrentUser2 follows its usual rule here: offline it reads the stored
                    // user, online it fetches from the server and rewrites the permission, remind
                    // and user tables through saveUserInfo. A user with permission ids P1 and P2
                    // yields the list [P1, P2]; a null user or no permissions yields an empty
                    // list.
                    return getCurrentUser2().flatMap(userInfo -> {
                        List<String> nameList = new ArrayList<>();
                        if (userInfo != null && userInfo.getPermissions() != null && !userInfo.getPermissions().isEmpty()) {
                            for (Permission permission : userInfo.getPermissions()) {
                                nameList.add(permission.getId());
                            }
                        }
                        return Observable.create(new StringListOnSubscribe(this, nameList));
                    });
                }
                // A non-empty local list is emitted once, and then the stream completes.
                return Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        emitter.onNext(namesList);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<QualityControlSolution>> getQualitySolutions(String patientId) {
        // Offline, the local source answers. Online, each response goes to the solution DAO's
        // batchInsert, even when the list is empty, unlike getDepts, which skips empty lists.
        if (isOffline()) {
            return localService.getQualitySolutions(patientId);
        }

        return remoteService.getQualitySolutions(patientId).map(new io.reactivex.functions.Function<List<QualityControlSolution>, List<QualityControlSolution>>() {
            @Override
            public List<QualityControlSolution> apply(List<QualityControlSolution> qualityControlSolutions) throws Exception {
                SolutionDao solutionDao = DBHelper.getInstance().getDataHelper(SolutionDao.class, PoSolution.class);
                // QualityControlSolution.transform turns the DTOs into PoSolution rows.
                solutionDao.batchInsert(QualityControlSolution.transform(qualityControlSolutions));
                return qualityControlSolutions;
            }
        });
    }

    @NonNull
    @Override
    public Observable<PoServer> getLocalServer() {
        // Server settings are always read from the local source.
        return localService.getLocalServer();
    }

    @Override
    public Observable<List<TestStrip>> getTestStrips(String patientId) {
        // Same pattern as getQualitySolutions: a local read when offline; online, the strips are
        // written through TestStripDao and then returned unchanged.
        if (isOffline()) {
            return localService.getTestStrips(patientId);
        }

        return remoteService.getTestStrips(patientId).map(new io.reactivex.functions.Function<List<TestStrip>, List<TestStrip>>() {
            @Override
            public List<TestStrip> apply(List<TestStrip> testStrips) throws Exception {
                TestStripDao testStripDao = DBHelper.getInstance().getDataHelper(TestStripDao.class, PoTestStrip.class);
                testStripDao.batchInsert(TestStrip.transform(testStrips));
                return testStrips;
            }
        });
    }

    @Override
    public Observable<PoGlucoseDevice> getLocalGlucoseDevice() {
        // Always answered by the local source.
        return localService.getLocalGlucoseDevice();
    }

    @Override
    public Observable<PoGlucoseDevice> findLocalDevice(String patientId, String type) {
        // Offline, the stored device is looked up; online, the server's device record is saved
        // locally and then returned.
        if (isOffline()) {
            return localService.findLocalDevice(patientId, type);
        }

        return remoteService.findLocalDevice(patientId, type).map(new io.reactivex.functions.Function<PoGlucoseDevice, PoGlucoseDevice>() {
            @Override
            public PoGlucoseDevice apply(PoGlucoseDevice poGlucoseDevice) throws Exception {
                GlucoseDeviceDao deviceDao = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
                // 标记为已上传的设备信息
                poGlucoseDevice.setIsUpload(1);
                // The flag is set on the same object that is emitted, so subscribers also receive
                // it with isUpload 1. The row is stored with insert, not update.
                deviceDao.insert(poGlucoseDevice);
                return poGlucoseDevice;
            }
        });
    }

    @Override
    public Observable<String> submitDeviceRecord(String patientId, String doctorId, float glucoseValue, int glucoseType, String measureTime, int editStatus, int taskId, String deviceId, String deviceType, String deviceInfo) {
        // The device type and device info strings are forwarded as given; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitDeviceRecord(patientId, doctorId, glucoseValue, glucoseType, measureTime, editStatus, taskId, deviceId, deviceType, deviceInfo);
    }

    @Override
    public Observable<String> submitDeviceRecordFull(String patientId, String doctorId, float glucoseValue, int glucoseType, String measureTime, String deviceId, int taskId, int editStatus, String deviceType, int type, String name, String hisId, String sampleDate, String imageUrls, int phase) {
        // The full variant adds patient name, hisId, sample date, images and phase to the device
        // submission; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitDeviceRecordFull(patientId, doctorId, glucoseValue, glucoseType, measureTime, deviceId, taskId, editStatus, deviceType, type, name, hisId, sampleDate, imageUrls, phase);
    }

    @Override
    public Observable<String> submitByCode(String code, String doctorId, int taskId) {
        // Submits by scanned code alone plus doctor and task; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitByCode(code, doctorId, taskId);
    }

    @Override
    public Observable<String> submitBatch(String doctorId, String inputType, int timeType, String samplingTime, String isChecked, int taskId, List<Integer> glucoseRecordIds, List<String> barcodes, List<String> userIds) {
        // The three lists of record ids, barcodes and user ids are forwarded separately; their
        // lengths are not compared here.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitBatch(doctorId, inputType, timeType, samplingTime, isChecked, taskId, glucoseRecordIds, barcodes, userIds);
    }

    @Override
    public Observable<MeasureTaskCommon> getMeasureTask(String dayAgo, String endDay, int taskType, final String patientId, final String conditionType, final String alarmType) {
        // Offline, only a query without a patientId (null or empty, per TextUtils.isEmpty) is
        // answered locally; a query for one patient fails with -2.
        if (isOffline()) {
            if (TextUtils.isEmpty(patientId)) {
                return localService.getMeasureTask(dayAgo, endDay, taskType, patientId, conditionType, alarmType);
            }
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }

        return remoteService.getMeasureTask(dayAgo, endDay, taskType, patientId, conditionType, alarmType).map(new io.reactivex.functions.Function<MeasureTaskCommon, MeasureTaskCommon>() {
            @Override
            public MeasureTaskCommon apply(MeasureTaskCommon measureTaskCommon) throws Exception {
                // Online, each non-null result has its task list stored, whatever the filter
                // arguments were; the result itself is returned unchanged.
                if (measureTaskCommon != null) {
                    MeasureTaskDao measureTaskDao = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                    measureTaskDao.batchInsert(MeasureTask.transform(measureTaskCommon.getTasks()));
                }
                return measureTaskCommon;
            }
        });
    }

    @Override
    public Observable<String> submitTask(String patientId, String deviceId, int taskId, String startTime, String endTime, String condition, String doctorId) {
        // Sends a task's time window and condition to the server; nothing is stored locally.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitTask(patientId, deviceId, taskId, startTime, endTime, condition, doctorId);
    }

    @Override
    public Observable<String> submitTaskResult(String patientId, String deviceId, int taskId, String condition, String doctorId, String measureTime, String resultTime, float aceMax, float aceMin, float triglycerideMax, float triglycerideMin, String aceResult, String triglycerideResult) {
        // The minimum and maximum bounds for both results are forwarded as floats next to the
        // result strings.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitTaskResult(patientId, deviceId, taskId, condition, doctorId, measureTime, resultTime, aceMax, aceMin, triglycerideMax, triglycerideMin, aceResult, triglycerideResult);
    }

    @Override
    public Observable<List<GlucoseRecord>> getGlucoseList(String weekAgo, String userId, String doctorId, int isToday) {
        // isToday is an int flag passed straight through; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucoseList(weekAgo, userId, doctorId, isToday);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByDate(String personId, String doctorId, String startTime, int isRevisit, int pageSize) {
        // Paged by start time and revisit flag; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getGlucosePageByDate(personId, doctorId, startTime, isRevisit, pageSize);
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePage(String userId, int pageSize, int index, String deptId, String searchText) {
        // Offline, the local source answers with the same filters; online pages are not cached
        // here.
        if (isOffline()) {
            return localService.getGlucosePage(userId, pageSize, index, deptId, searchText);
        }
        return remoteService.getGlucosePage(userId, pageSize, index, deptId, searchText);
    }

    @Override
    public Observable<PageResponse<BelravanMeasure>> getBelravanMeasurePage(String personId, String doctorId, String beginDate, int isToday, String deptId, final int status, int index) {
        // Offline, any status other than -1 is answered locally, but status -1 fails with -2.
        // Online, only pages fetched with status -1 are stored by saveBelravanMeasures.
        if (isOffline()) {
            if (status != -1) {
                return localService.getBelravanMeasurePage(personId, doctorId, beginDate, isToday, deptId, status, index);
            }

            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getBelravanMeasurePage(personId, doctorId, beginDate, isToday, deptId, status, index).map(new io.reactivex.functions.Function<PageResponse<BelravanMeasure>, PageResponse<BelravanMeasure>>() {
            @Override
            public PageResponse<BelravanMeasure> apply(PageResponse<BelravanMeasure> measurePageResponse) throws Exception {
                return saveBelravanMeasures(measurePageResponse, status);
            }
        });
    }

    @Override
    public Observable<String> submitBelravanBatch(String doctorId, String inputType, String timeType, int isFasting, String samplingTime, String isChecked, int taskId, List<Integer> glucoseRecordIds, List<String> barcodes, List<String> userIds) {
        // Differs from submitBatch in taking timeType as a string plus an isFasting flag.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitBelravanBatch(doctorId, inputType, timeType, isFasting, samplingTime, isChecked, taskId, glucoseRecordIds, barcodes, userIds);
    }

    @Override
    public Observable<String> submitMeasurement(int type, String recordTime, String doctorId, float glucoseValue, int inputType, String deviceId, String imageUrls, int taskId, int timeType, String voicePath, String userId) {
        // Eleven values go to the server in the order given; remote only.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitMeasurement(type, recordTime, doctorId, glucoseValue, inputType, deviceId, imageUrls, taskId, timeType, voicePath, userId);
    }

    @Override
    public Observable<String> submitMeasurementFull(int deviceType, String glucoseResult, String deviceId, float num, int type, String remind, String taskId, int phase, int glucoseTool, String userId, String deviceNo, String hisId, String name, String deptName, int isBelraVan) {
        // This submission has an offline path: all fifteen arguments are handed to the local
        // source instead of failing.
        if (isOffline()) {
            return localService.submitMeasurementFull(deviceType, glucoseResult, deviceId, num, type, remind, taskId, phase, glucoseTool, userId, deviceNo, hisId, name, deptName, isBelraVan);
        }
        return remoteService.submitMeasurementFull(deviceType, glucoseResult, deviceId, num, type, remind, taskId, phase, glucoseTool, userId, deviceNo, hisId, name, deptName, isBelraVan);
    }

    @Override
    public Observable<String> submitReport(int pageSize, String beginDate, int isToday, String recordIds, String dates) {
        // Offline, the report goes to the local source; online, only the server receives it.
        if (isOffline()) {
            return localService.submitReport(pageSize, beginDate, isToday, recordIds, dates);
        }
        return remoteService.submitReport(pageSize, beginDate, isToday, recordIds, dates);
    }

    @Override
    public Observable<String> submitFollowUp(int isBelraVan, String doctorId, int finish, String recordDate, String recordIds, String followUpId, String flag) {
        // recordIds is a single string and is forwarded without splitting.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.submitFollowUp(isBelraVan, doctorId, finish, recordDate, recordIds, followUpId, flag);
    }

    @Override
    public Observable<String> cancelById(long id) {
        // id is a long here, unlike the int ids taken by deleteById and confirmById.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.cancelById(id);
    }

    @Override
    public Observable<String> updateByTimestamp(long timestamp, String samplingTime, String bedNumber, String doctorAccount) {
        // The record is identified by its timestamp rather than by an id.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.updateByTimestamp(timestamp, samplingTime, bedNumber, doctorAccount);
    }

    @Override
    public Observable<QCLock> getQcLock(String doctorId) {
        // Lock state is always asked from the server and never cached.
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        return remoteService.getQcLock(doctorId);
    }

    @Override
    public Observable<String> submitQualityCheck(String deviceNo, int editStatus, float qualityResult, int astringent, String qualityMd5, String qualityResultText, String operatorNumber, String operatorName) {
        // The stored user is checked before the network, so a missing login is reported even when
        // offline; a user row with an empty userId also counts as not logged in.
        PoUser poUser = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (poUser == null || TextUtils.isEmpty(poUser.getUserId())) {
            // This failure is an IllegalAccessException, not a ServerApiException, so callers can
            // tell it apart from the -2 network error by its type.
            return Observable.error(new IllegalAccessException("请重新登陆"));
        }
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        // Eight quality-check values pass to the server unchanged once both checks pass.
        return remoteService.submitQualityCheck(deviceNo, editStatus, qualityResult, astringent, qualityMd5, qualityResultText, operatorNumber, operatorName);
    }

    @NonNull
    @Override
    public Observable<String> submitPatientForm(@NonNull String gender, int height, @NonNull String ethnicity, @NonNull String birthdayMonth, int weight, @NonNull String userId) {
        // Always handled by the local source; this class does not send the form to the server.
        return localService.submitPatientForm(gender, height, ethnicity, birthdayMonth, weight, userId);
    }

    @Override
    public Observable<PageResponse<RevisitRecord>> getRevisitPage(String personId, int pageIndex, int pageSize) {
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        // Paged by pageIndex and pageSize; remote only.
        return remoteService.getRevisitPage(personId, pageIndex, pageSize);
    }

    @Override
    public Observable<String> submitOrder(String devices, int priority, String recordId, String submitTime, String timeType, String doctorAccount) {
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        // devices is a single string and is forwarded as is.
        return remoteService.submitOrder(devices, priority, recordId, submitTime, timeType, doctorAccount);
    }

    @Override
    public Observable<String> queryOutTime(String userId, OutTimeType timeType, OutTimeType mealType, OutTimeType sleepType) {
        if (isOffline()) {
            return Observable.error(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
        }
        // The three OutTimeType values are forwarded as objects; remote only.
        return remoteService.queryOutTime(userId, timeType, mealType, sleepType);
    }


    /**
     * Runs for each successful online getCurrentUser2. The permission and remind tables are
     * cleared first, so a null or empty list from the server leaves them empty instead of keeping
     * the old rows.
     */
    private UserInfo saveUserInfo(UserInfo userInfo) {
        // 保存权限列表
        List<Permission> permissions = userInfo.getPermissions();
        PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
        permissionDao.clearTable();
        if (permissions != null && !permissions.isEmpty()) {
            List<PoPermission> insertPermissions = new ArrayList<>(permissions.size());
            for (Permission permission : permissions) {
                // Only the id and depth of each permission are kept.
                insertPermissions.add(new PoPermission(permission.getId(), permission.getDeep()));
            }
            permissionDao.batchInsert(insertPermissions);
        }

        List<NextRemind> remdList = userInfo.getNextRemderList();
        NextRemindDao nextRemindDao = DBHelper.getInstance().getDataHelper(NextRemindDao.class, PoNextRemind.class);
        nextRemindDao.clearTable();
        if (remdList != null && !remdList.isEmpty()) {
            // Each remind is copied field by field: id, bed number, name, order id and reminder
            // time.
            ArrayList<PoNextRemind> poList = new ArrayList<>(remdList.size());

            for (NextRemind item : remdList) {
                PoNextRemind po = new PoNextRemind();
                po.setId(item.getId());
                po.setBedNum(item.getBedNum());
                po.setName(item.getName());
                po.setOrderId(item.getOrderId());
                po.setReminderTime(item.getReminderTime());
                poList.add(po);
            }
            nextRemindDao.batchInsert(poList);
        }

        UserDao userDao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        PoUser loginUser = userDao.getCurrentUser();
        // With no current user row, the server info is returned without touching the user table,
        // although permissions and reminds have already been replaced above.
        if (loginUser == null) {
            return userInfo;
        }
        // 更新用户数据库
        PoUser po = new PoUser();
        // The profile fields come from the server copy, while the two tokens below are taken from
        // the stored login row.
        po.setUserId(userInfo.getUserId());
        po.setHisId(userInfo.getHisId());
        po.setType(userInfo.getType());
        po.setName(userInfo.getName());
        po.setGender(userInfo.getGender());
        po.setBirthday(userInfo.getBirthday());
        po.setDeptId(userInfo.getDeptId());
        po.setDeptName(userInfo.getDeptName());
        po.setHosId(userInfo.getHosId());
        po.setHosName(userInfo.getHosName());
        // The tokens are not read from userInfo, so they are copied from the existing row to keep
        // them through the update.
        po.setAccessToken(loginUser.getAccessToken());
        po.setRefreshToken(loginUser.getRefreshToken());
        po.setLogo(userInfo.getLogo());

        // The server's invitation code is stored in the inviteCode field.
        po.setInviteCode(userInfo.getInvitationCode());
        po.setPhone(userInfo.getPhone());
        po.setAnalysisModel(userInfo.getAnalysisModel());

        PoUser where = new PoUser();
        where.setUserId(po.getUserId());
        // The row is matched by the server's userId, not by the stored login row's id; if the two
        // differ, the update targets the row with the server's id.
        userDao.update(po, where);
        return userInfo;
    }

    /**
     * A null response, a null or empty list, or any status other than -1 skips storage; the
     * response is returned as received in every case.
     */
    private PageResponse<BelravanMeasure> saveBelravanMeasures(PageResponse<BelravanMeasure> measurePageResponse, int status) {
        if (measurePageResponse != null) {
            if (measurePageResponse.getLists() != null && !measurePageResponse.getLists().isEmpty()) {
                // only results requested with -1 are cached locally
                if (status == -1) {
                    BelravanMeasureGlucoseDao measureGlucoseDao = DBHelper.getInstance().getDataHelper(BelravanMeasureGlucoseDao.class, PoBelravanMeasureGlucose.class);
                    // BelravanMeasure.transformPo builds the PoBelravanMeasureGlucose rows.
                    measureGlucoseDao.batchInsert(BelravanMeasure.transformPo(measurePageResponse.getLists()));
                }
            }
        }
        return measurePageResponse;
    }

    /**
     * With type -1, the converted list is stored and the original returned; with type 0, the list
     * is returned without any write.
     */
    private List<TimeType> saveTimeTypes(List<TimeType> timeTypes, int type) {
        // only results requested with -1 are cached locally
        if (type == -1) {
            TimeTypeDao timeTypeDao = DBHelper.getInstance().getDataHelper(TimeTypeDao.class, PoTimeType.class);
            timeTypeDao.batchInsert(TimeType.transform(timeTypes));
        }
        return timeTypes;
    }

    /**
     * Marks the stored current user as logged out after a successful server logout; because the
     * same row object is written back, tokens and other fields keep their values.
     */
    private String clearLoginState(final String responseBody) {
        UserDao userDao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        PoUser poUser = userDao.getCurrentUser();
        if (poUser == null) {
            return responseBody;
        }
        // 标记退出了登录状态
        poUser.setIsLogin(0);
        // The update condition carries only the userId, so the row is located by that id.
        PoUser where = new PoUser();
        where.setUserId(poUser.getUserId());
        userDao.update(poUser, where);
        return responseBody;
    }

    /**
     * Deletes are keyed on crash time alone: for each uploaded log, a PoCrash holding just that
     * time is passed to the DAO as the condition.
     */
    private String deleteCrashLogs(final String responseBody, List<PoCrash> crashLogs) {
        CrashExceptionDao dao = DBHelper.getInstance().getCommonHelper(CrashExceptionDao.class, PoCrash.class);
        for (PoCrash log : crashLogs) {
            PoCrash where = new PoCrash();
            where.setCrashTime(log.getCrashTime());
            dao.delete(where);
        }
        return responseBody;
    }

    /**
     * Returns true only when the application is known and NetworkUtils reports no network; with no
     * application registered it returns false, so calls go to the remote service. The error
     * branches therefore call getString only after a non-null application was seen. Because it is
     * read when a method runs, a stream built while online keeps its remote source even if it is
     * subscribed after the network drops.
     */
    public final boolean isOffline() {
        Application application = AppHolder.application;
        return application != null && !NetworkUtils.isNetworkAvailable(application);
    }
}
