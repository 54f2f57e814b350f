/*
 * Serves the ApiService calls from the on-device database. Each method that has a body gets a DAO
 * from the DBHelper singleton and builds Po example objects; the fields set on an example select
 * rows, and a second object carries new values for updates. The read or write is wrapped in an
 * RxJava Observable. Most methods do their database work inside Observable.create, so it runs only
 * when subscribed, on the subscriber's scheduler. getLocalServer, submitPatientForm and the
 * lookups in submitQualityCheck instead run when called. Measurement reads merge stored rows with
 * locally added PoAddGlucose rows, and several writes also update a second table.
 */
package app.data.local;

import app.data.repository.ApiService;
import app.data.repository.AppHolder;
import app.network.exception.BaseApiException;
import app.network.exception.ServerApiException;
import app.net.NullUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cyvara.data.R;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.AddGlucoseDao;
import com.cyvara.db.dao.AddQualityControlSolutionDao;
import com.cyvara.db.dao.AutoSaveDao;
import com.cyvara.db.dao.CrashExceptionDao;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.BelravanMeasureGlucoseDao;
import com.cyvara.db.dao.BelravanPatientDao;
import com.cyvara.db.dao.BelravanTypeDao;
import com.cyvara.db.dao.InterimTestRecordDao;
import com.cyvara.db.dao.MeasureTaskDao;
import com.cyvara.db.dao.MessageDao;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.dao.OperatingMessageDao;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.dao.SolutionDao;
import com.cyvara.db.dao.TestStripDao;
import com.cyvara.db.dao.TimeTypeDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.OperatingMessage;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoAddQualityControlSolution;
import com.cyvara.db.po.PoAutoSave;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 修改意义：接口的实现类
 */

public class LocalDataSource implements ApiService{
    /**
     * Emits the user that UserDao.getCurrentUser returns, converted by UserInfo.transform, and
     * then completes. With no current user, it signals a ServerApiException with code -2 and the
     * app's networkUnavailable string, so callers handle a missing local user like an API error.
     */
    @Override
    public Observable<UserInfo> getCurrentUser2() {
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfo> emitter) throws Exception {
                UserDao dataHelper = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
                PoUser currentUser = dataHelper.getCurrentUser();
                if (currentUser != null){
                    UserInfo userInfo = UserInfo.transform(currentUser);
                    emitter.onNext(userInfo);
                    emitter.onComplete();
                    // This return stops the error below from also being signalled after
                    // onComplete.
                    return;
                }
                emitter.onError(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
                return;
            }
        });
    }

    /**
     * Stores the reading as a PoAddQualityControlSolution row, not as a glucose row. Every
     * parameter is copied into the row one to one, and the value returned by insert is emitted as
     * a decimal string without being checked, so a failed insert still reaches the subscriber as
     * data.
     */
    @Override
    public Observable<String> addGlucoseRecord(final float value, final String sn, final int result,final String measureTime,
                                      final int paperId,final int liquidId,final String paperOpenTime,final String liquidOpenTime) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AddQualityControlSolutionDao dataHelper = DBHelper.getInstance().getDataHelper(AddQualityControlSolutionDao.class,
                        PoAddQualityControlSolution.class);
                PoAddQualityControlSolution solution = new PoAddQualityControlSolution();
                solution.setValue(value);
                solution.setSn(sn);
                solution.setResult(result);
                solution.setMeasureTime(measureTime);
                solution.setPapaerId(paperId);
                solution.setLiquidId(liquidId);
                solution.setPaperOpenTime(paperOpenTime);
                solution.setLiquidOpenTime(liquidOpenTime);
                emitter.onNext(String.valueOf(dataHelper.insert(solution)));
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds a PoMessage filter in which a negative type or status means that column is not
     * filtered. Example: type 2, status -1 and pageNum -1 return every message of notify type 2,
     * read or unread, unpaged.
     */
    @Override
    public Observable<List<PoMessage>> getLocalMessages(final int pageNum,final int pageSize,final int type, final int status) {
        return Observable.create(emitter -> {
            MessageDao dataHelper = DBHelper.getInstance().getDataHelper(MessageDao.class, PoMessage.class);
            PoMessage poMessage = new PoMessage();
            if (type >= 0){
                poMessage.setNotifyType(type);
            }
            if (status >= 0){
                poMessage.setIsRead(status);
            }
            List<PoMessage> pos;
            // pageNum 0 already takes the paged branch; only a negative pageNum returns every
            // match in one list.
            if (pageNum >= 0){
                pos = dataHelper.query(poMessage, "", pageNum, pageSize);
            }else {
                pos = dataHelper.query(poMessage);
            }
            emitter.onNext(pos);
            emitter.onComplete();
        });
    }

    /**
     * Deletes glucose device rows whose id equals the argument and emits the delete result as a
     * string, whatever its value.
     */
    @Override
    public Observable<String> deleteItem(final int id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                GlucoseDeviceDao commonHelper = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
                PoGlucoseDevice where = new PoGlucoseDevice();
                where.setId(id);
                long result = commonHelper.delete(where);
                emitter.onNext(String.valueOf(result));
                emitter.onComplete();
            }
        });
    }

    /**
     * Deletes messages and writes a matching OperatingMessage log inside one transaction on the
     * message DAO's database. A non-empty id list takes priority over type: each id is deleted and
     * logged with operation type 1. With a null or empty list and type >= 0, every message of that
     * notify type is deleted and one log entry with operation type 3 is written. With no ids and a
     * negative type, nothing is written, yet "success" is still emitted.
     */
    @Override
    public Observable<String> deleteByIds(final List<Integer> ids, final int type) {
        return Observable.create(emitter -> {
            MessageDao dataHelper = DBHelper.getInstance().getDataHelper(MessageDao.class, PoMessage.class);
            // The transaction must open before the first delete. setTransactionSuccessful near the
            // end is what keeps the writes when endTransaction runs in finally.
            dataHelper.getSQLiteDatabase().beginTransaction();
            try {
                // The null check lets a null list fall through to the type branch instead of
                // throwing.
                if (ids != null && !ids.isEmpty()){
                    for (Integer id : ids){
                        PoMessage where = new PoMessage();
                        where.setId(id);
                        dataHelper.delete(where);
                    }
                }else {
                    if (type >= 0){
                        PoMessage where = new PoMessage();
                        where.setNotifyType(type);
                        dataHelper.delete(where);
                    }
                }
                // 记录本地的删除操作
                OperatingMessageDao operateHelper = DBHelper.getInstance().getDataHelper(OperatingMessageDao.class, OperatingMessage.class);
                List<OperatingMessage> operatingMessages;
                // Repeats the branch choice above so that the log records the same ids or type
                // that were just deleted.
                if (ids != null && !ids.isEmpty()){
                    operatingMessages = new ArrayList<>(ids.size());
                    for (Integer id : ids){
                        OperatingMessage item = new OperatingMessage();
                        item.setId(id);
                        item.setType(1);
                        operatingMessages.add(item);
                    }
                    operateHelper.batchInsert(operatingMessages);
                }else {
                    if (type >= 0){
                        OperatingMessage item = new OperatingMessage();
                        // For a whole-type delete, the log entry's id field holds the notify type,
                        // not a message id. Operation type 3 tells it apart from per-message
                        // entries of type 1.
                        item.setId(type);
                        item.setType(3);
                        operateHelper.insert(item);
                    }
                }
                // Reached only if every delete and log insert returned without throwing. Without
                // this call, endTransaction in finally rolls the writes back.
                dataHelper.getSQLiteDatabase().setTransactionSuccessful();
                emitter.onNext("success");
                emitter.onComplete();
            }catch (Exception e){
                e.printStackTrace();
                // An exception skips setTransactionSuccessful, so the writes are discarded, and
                // the exception goes to the subscriber through onError.
                emitter.onError(e);
            }finally {
                // Runs on both paths: after a successful run it commits, and after an exception it
                // rolls back.
                dataHelper.getSQLiteDatabase().endTransaction();
            }
        });
    }

    /**
     * Marks messages read, in the same shape as deleteByIds. Each id is updated to isRead 1 and
     * logged with operation type 0. With no ids and type >= 0, every message of that notify type
     * is updated and one entry with operation type 2 is logged, with the type stored in its id
     * field. The value written is always isRead 1; type only selects rows.
     */
    @Override
    public Observable<String> setStatusByIds(List<Integer> ids, int type) {
        return Observable.create(emitter -> {
            MessageDao dataHelper = DBHelper.getInstance().getDataHelper(MessageDao.class, PoMessage.class);
            dataHelper.getSQLiteDatabase().beginTransaction();
            try {
                if (ids != null && !ids.isEmpty()){
                    for (Integer id : ids){
                        PoMessage item = new PoMessage();
                        item.setIsRead(1);
                        // item holds the new column values, and where holds the filter;
                        // update(item, where) applies the first to rows matching the second.
                        PoMessage where = new PoMessage();
                        where.setId(id);
                        dataHelper.update(item, where);
                    }
                }else {
                    if (type >= 0){
                        PoMessage item = new PoMessage();
                        item.setIsRead(1);
                        PoMessage where = new PoMessage();
                        where.setNotifyType(type);
                        dataHelper.update(item, where);
                    }
                }
                // 记录本地的已读操作
                OperatingMessageDao operateHelper = DBHelper.getInstance().getDataHelper(OperatingMessageDao.class, OperatingMessage.class);
                List<OperatingMessage> operatingMessages;
                if (ids != null && !ids.isEmpty()){
                    operatingMessages = new ArrayList<>(ids.size());
                    for (Integer id : ids){
                        OperatingMessage item = new OperatingMessage();
                        item.setId(id);
                        item.setType(0);
                        operatingMessages.add(item);
                    }
                    operateHelper.batchInsert(operatingMessages);
                }else {
                    if (type >= 0){
                        OperatingMessage item = new OperatingMessage();
                        item.setId(type);
                        item.setType(2);
                        operateHelper.insert(item);
                    }
                }
                // Commit point: only reached when every update and log insert finished, otherwise
                // endTransaction in finally rolls back.
                dataHelper.getSQLiteDatabase().setTransactionSuccessful();
                emitter.onNext("success");
                emitter.onComplete();
            }catch (Exception e){
                e.printStackTrace();
                emitter.onError(e);
            }finally {
                dataHelper.getSQLiteDatabase().endTransaction();
            }
        });
    }

    @Override
    public Observable<PageResponse<OutPatient>> getOutPatientPage(int pageNo, int pageSize, int type, String name) {
        return null;
    }

    @Override
    public Observable<OutPatientInfo> getOutPatientInfo(String userId) {
        return null;
    }

    @Override
    public Observable<PageResponse<PhysicalPatient>> getPhysicalPatientPage(int pageNo, int pageSize, String name) {
        return null;
    }

    @Override
    public Observable<PhysicalPatient> getPhysicalPatient(String docId) {
        return null;
    }

    @Override
    public Observable<PersonManagerPerson> getPersonManager(String docId) {
        return null;
    }

    @Override
    public Observable<PageResponse<PersonManagerPerson>> getPersonManagerPage(String docId, int pageNo, int pageSize) {
        return null;
    }

    @Override
    public Observable<PageResponse<Drug>> getDrugPage(String key, int pageNo, int pageSize, String drugName, String drugType) {
        return null;
    }

    @Override
    public Observable<String> submitMeasurement(int id, String userId, String deptId, float value, int type, String sn, String bindTime, int status,
                                      int result, String measureTime, String comment) {
        return null;
    }

    @Override
    @NonNull
    public Flowable<String> loginByPassword(@NonNull String first, @NonNull String second, @NonNull String third) {
        return null;
    }

    @Override
    public Observable<String> bindAccount(String account, String password, String verifyCode) {
        return null;
    }

    @Override
    public Observable<String> uploadLocalData(List<PoAddGlucose> addGlucoses, List<PoMeasureTask> measureTasks, List<PoNextRemind> nextReminds) {
        return null;
    }

    /**
     * Reads every stored user and sorts them by lastLoginTime, newest first. It emits the hisId of
     * the first one, or an empty string when no user is stored. Example: user A with an earlier
     * login and user B with a later one emit B's hisId. Each user needs a non-null lastLoginTime,
     * because compareTo is called on it.
     */
    @Override
    public Observable<String> syncData() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                UserDao userHelper = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class);
                List<PoUser> poUsers = userHelper.query(null);
                String userId = "";
                if (poUsers != null && !poUsers.isEmpty()) {
                    // 按最近登录时间倒序
                    Collections.sort(poUsers, new Comparator<PoUser>() {
                        @Override
                        public int compare(PoUser o1, PoUser o2) {
                            // Comparing o2 against o1 reverses the natural order, so later login
                            // times sort to the front.
                            return o2.getLastLoginTime().compareTo(o1.getLastLoginTime());
                        }
                    });
                    userId = poUsers.get(0).getHisId();
                }
                emitter.onNext(userId);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> clearCache() {
        return null;
    }

    /**
     * Writes devStatus 1 to device rows that match the given id, mac and sn and have isUpload 1,
     * all together. It emits the update result as a string, so zero matched rows still completes
     * normally.
     */
    @Override
    public Observable<String> updateStatus(final int id, String mac,String sn, String bindTime, final int status) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                GlucoseDeviceDao commonHelper = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
                PoGlucoseDevice where = new PoGlucoseDevice();
                where.setId(id);
                where.setMac(mac);
                where.setSn(sn);
                where.setIsUpload(1);
                // item carries the only new value; the four fields set on where must all match for
                // a row to change.
                PoGlucoseDevice item = new PoGlucoseDevice();
                item.setDevStatus(1);
                long result = commonHelper.update(item, where);
                emitter.onNext(String.valueOf(result));
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores the given crash logs in the local crash table. Every entry is set to isUpload 0
     * before one batch insert, and the toString of the batchInsert result is emitted. logs must be
     * non-null, because the loop dereferences it.
     */
    @Override
    public Observable<String> uploadCrashLogs(final List<PoCrash> logs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                CrashExceptionDao dataHelper = DBHelper.getInstance().getCommonHelper(CrashExceptionDao.class, PoCrash.class);
                for (PoCrash log : logs) {
                    // Each object in the caller's list is changed in place, so the caller sees
                    // isUpload 0 on its own objects afterwards.
                    log.setIsUpload(0);
                }
                emitter.onNext(dataHelper.batchInsert(logs).toString());
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<Role>> getRoles() {
        return null;
    }

    @Override
    public Observable<String> submitMeasureRecord2(int id, String userId, String deptId, float value, int type, String snValue, String bindTime, int status,
                                          int result, String measureTime, String comment) {
        return null;
    }

    @Override
    public Observable<String> submitMeasureRecord3(int id, String userId, String deptId, float value, int type, String sn, String bindTime, int status,
                                          int result, String measureTime,String comment) {
        return null;
    }

    @Override
    public Observable<String> setEnabled(String username, boolean b) {
        return null;
    }

    @Override
    @NonNull
    public Observable<Version> getVersion(int deviceType) {
        return null;
    }

    /**
     * Clears the login flag on every user row that has isLogin 1, so if several rows are marked as
     * logged in, all are cleared. "success" is emitted however many rows changed, including none.
     */
    @Override
    @NonNull
    public Observable<String> logout() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                UserDao dataHelper = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
                PoUser item = new PoUser();
                item.setIsLogin(0);
                // poLogin is the filter (isLogin 1), and item holds the value written (isLogin 0).
                PoUser poLogin = new PoUser();
                poLogin.setIsLogin(1);
                dataHelper.update(item, poLogin);
                emitter.onNext("success");
                emitter.onComplete();
            }
        });

    }

    @Override
    public Observable<PageResponse<MzPatient>> getMzPatientPage(int pageNo, int pageSize, int type, String content) {
        return null;
    }

    @Override
    public Observable<MzPatientInfo> getMzPatientInfo(String userId) {
        return null;
    }
    //从数据库中取住院患者
    @Override
    public Observable<PageResponse<Patient>> getPatientPage(final int pageNo,final int pageSize,final String bedNum, final String name,final int pid) {
        // Returns every stored patient that matches bedNum, name and pid as one page, whatever
        // pageNo and pageSize say. count, pageSize and totalCount are the list size, and pageNo
        // and totalPage are 1. Example: 12 matching patients give one page of 12, reported as page
        // 1 of 1.
        return Observable.create(new ObservableOnSubscribe<PageResponse<Patient>>() {
            @Override
            public void subscribe(ObservableEmitter<PageResponse<Patient>> emitter) throws Exception {
                BelravanPatientDao dataHelper = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class);
                PageResponse<Patient> pageResponse = new PageResponse<>();
                // bedNum, name and pid go straight to this DAO overload, which decides how empty
                // values filter.
                List<PoPatient> query = dataHelper.query(bedNum, name,pid);
                List<Patient> transformDTO = Patient.transformDTO(query);
                pageResponse.setLists(transformDTO);
                pageResponse.setTotalCount(transformDTO.size());
                pageResponse.setPageSize(transformDTO.size());
                pageResponse.setTotalPage(1);
                pageResponse.setCount(transformDTO.size());
                pageResponse.setPageNo(1);
                emitter.onNext(pageResponse);
                emitter.onComplete();
            }
        });
    }

    /**
     * Finds stored patients matching both userId and iptNum, and copies the first match field by
     * field into a new PatientInfo. With no match, it signals the same code -2 networkUnavailable
     * ServerApiException as getCurrentUser2.
     */
    @Override
    public Observable<PatientInfo> getPatientInfoByCode(final String userId, final String iptNum) {
        return Observable.create(new ObservableOnSubscribe<PatientInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PatientInfo> emitter) throws Exception {
                BelravanPatientDao dataHelper = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class);
                PoPatient where = new PoPatient();
                where.setUserId(userId);
                where.setIptNum(iptNum);
                List<PoPatient> query = dataHelper.query(where);
                if (NullUtils.isEmpty(query)) {
                    emitter.onError(new ServerApiException(-2, AppHolder.application.getString(R.string.networkUnavailable)));
                } else {
                    PoPatient patient = query.get(0);
                    PatientInfo info = new PatientInfo();
                    info.setUserId(patient.getUserId());
                    info.setIptNum(patient.getIptNum());
                    info.setName(patient.getName());
                    // A null stored gender becomes 1 here. getPatientInfo below copies gender as
                    // stored instead.
                    info.setGender((Integer) NullUtils.defaultIfNull(patient.getGender(), 1));
                    info.setBirthday(patient.getBirthday());
                    info.setPrimayDocName(patient.getPrimayDocName());
                    info.setDeptId(patient.getDeptId());
                    info.setDeptName(patient.getDeptName());
                    info.setBedNum(patient.getBedNum());
                    info.setIptTime(patient.getIptTime());
                    info.setPrimayType(patient.getPrimayType());
                    info.setHbalc(patient.getHba1c());
                    emitter.onNext(info);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Looks up one patient through the DAO's querQRCode with code, type and deptId; how code is
     * matched is decided in that method. A missing patient produces a plain Throwable with a fixed
     * message rather than a ServerApiException. Any exception from the lookup or the copying is
     * caught, printed and passed to onError.
     */
    @Override
    public Observable<PatientInfo> getPatientInfo(final String code, final int type, final String deptId) {
        return Observable.create(new ObservableOnSubscribe<PatientInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PatientInfo> emitter) throws Exception {
                try {
                    PoPatient patient = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class)
                            .querQRCode(code, type, deptId);
                    if (patient == null) {
                        emitter.onError(new Throwable("没有找到患者"));
                    } else {
                        PatientInfo info = new PatientInfo();
                        info.setUserId(patient.getUserId());
                        info.setIptNum(patient.getIptNum());
                        info.setName(patient.getName());
                        // Unlike getPatientInfoByCode, gender is not given a default here, so a
                        // null gender stays null.
                        info.setGender(patient.getGender());
                        info.setBedNum(patient.getBedNum());
                        info.setBirthday(patient.getBirthday());
                        info.setHbalc(patient.getHba1c());
                        info.setDeptId(patient.getDeptId());
                        info.setDeptName(patient.getDeptName());
                        info.setPrimayType(patient.getPrimayType());
                        info.setPrimayDocName(patient.getPrimayDocName());
                        info.setIptTime(patient.getIptTime());
                        emitter.onNext(info);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Returns the departments whose belraVan equals the argument.
     */
    @Override
    public Observable<List<Dept>> getDepts(final int belraVan) {
        return Observable.create(new ObservableOnSubscribe<List<Dept>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Dept>> emitter) throws Exception {
                // Only belraVan is set on the example, so it is the only value this query is given
                // to match.
                DeptDao dataHelper = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                PoDept poDept = new PoDept();
                poDept.setBelraVan(belraVan);
                List<PoDept> query = dataHelper.query(poDept);
                List<Dept> depts = Dept.transform(query);
                emitter.onNext(depts);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<Person>> getPersons(int deptId, int hosType, String deptName) {
        return null;
    }

    @Override
    public Observable<List<GlucoseRecord>> getGlucoseList(String patientId, String deptId, String startTime, int hosType) {
        return null;
    }

    /**
     * Merges stored measurements with locally added ones for the same userId and time range. Local
     * ones are appended after the stored ones, flagged local 1, with timeSlot copied from
     * timeType. The result is one page sized to the merged list: 5 stored plus 2 local give count,
     * pageSize and totalCount 7, with pageNo 1 and totalPage 1. The list from
     * belravanMeasureGlucoseDao.query is added to, so it must be non-null and modifiable.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePage(final String userId, final int status, final int hosType, final String startTime,
                                                         final String endTime) {
        return Observable.create(new ObservableOnSubscribe<PageResponse<GlucoseRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<PageResponse<GlucoseRecord>> emitter) throws Exception {
                AddGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                List<PoAddGlucose> pos = dataHelper.query(startTime, endTime, userId);
                BelravanMeasureGlucoseDao belravanMeasureGlucoseDao = DBHelper.getInstance().getDataHelper(
                        BelravanMeasureGlucoseDao.class, PoBelravanMeasureGlucose.class);
                // The list returned here is appended to below, so stored measurements always come
                // before the local ones in the result.
                List<PoBelravanMeasureGlucose> poBelravanMeasureGlucoses = belravanMeasureGlucoseDao.query(startTime, endTime, userId);
                if (!NullUtils.isEmpty(pos)){
                    for (PoAddGlucose measureGlucose : pos) {
                        PoBelravanMeasureGlucose plus = new PoBelravanMeasureGlucose();
                        plus.setLocal(1);
                        plus.setUserId(measureGlucose.getUserId());
                        plus.setNurseId(measureGlucose.getNurseId());
                        plus.setValue(measureGlucose.getValue());
                        plus.setTimeType(measureGlucose.getTimeType());
                        // timeSlot has no separate source on the local row, so it is filled from
                        // the same timeType value.
                        plus.setTimeSlot(measureGlucose.getTimeType());
                        plus.setUnusual(measureGlucose.getUnusual());
                        plus.setMeasureTime(measureGlucose.getMeasureTime());
                        plus.setBedNum(measureGlucose.getBedNum());
                        plus.setName(measureGlucose.getName());
                        poBelravanMeasureGlucoses.add(plus);
                    }
                }
                // Sizes are taken from the merged Po list before conversion. The page always
                // reports page 1 of 1, whatever status or hosType were passed.
                PageResponse<GlucoseRecord> pageResponse = new PageResponse<>();
                pageResponse.setCount(poBelravanMeasureGlucoses.size());
                pageResponse.setPageNo(1);pageResponse.setPageSize(poBelravanMeasureGlucoses.size());
                pageResponse.setTotalPage(1);pageResponse.setTotalCount(poBelravanMeasureGlucoses.size());
                List<GlucoseRecord> transform = GlucoseRecord.transform(poBelravanMeasureGlucoses);
                pageResponse.setLists(transform);
                emitter.onNext(pageResponse);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByPatient(String userId, int pageNo, int pageSize) {
        return null;
    }

    /**
     * Uses the same merge as getGlucosePage. Stored measurements for userId between startTime and
     * endTime come first, then locally added ones are appended with local 1 and timeSlot copied
     * from timeType. All are returned as one page whose count, pageSize and totalCount equal the
     * merged size. pageNo does not pick a slice; the response always says page 1 of 1. The stored
     * list must be non-null and modifiable, because local rows are added to it.
     */
    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageFiltered(final String userId, final int status, final int pageNo,
                                                                  final String startTime,
                                                                  final String endTime) {
        return Observable.create(new ObservableOnSubscribe<PageResponse<GlucoseRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<PageResponse<GlucoseRecord>> emitter) throws Exception {
                AddGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                List<PoAddGlucose> pos = dataHelper.query(startTime, endTime, userId);
                BelravanMeasureGlucoseDao belravanMeasureGlucoseDao = DBHelper.getInstance().getDataHelper(
                        BelravanMeasureGlucoseDao.class, PoBelravanMeasureGlucose.class);
                List<PoBelravanMeasureGlucose> poBelravanMeasureGlucoses = belravanMeasureGlucoseDao.query(startTime, endTime, userId);
                if (!NullUtils.isEmpty(pos)){
                    for (PoAddGlucose measureGlucose : pos) {
                        PoBelravanMeasureGlucose plus = new PoBelravanMeasureGlucose();
                        plus.setLocal(1);
                        plus.setUserId(measureGlucose.getUserId());
                        plus.setNurseId(measureGlucose.getNurseId());
                        plus.setValue(measureGlucose.getValue());
                        plus.setTimeType(measureGlucose.getTimeType());
                        // As in the other merges, timeType fills both timeType and timeSlot of the
                        // converted row.
                        plus.setTimeSlot(measureGlucose.getTimeType());
                        plus.setUnusual(measureGlucose.getUnusual());
                        plus.setMeasureTime(measureGlucose.getMeasureTime());
                        plus.setBedNum(measureGlucose.getBedNum());
                        plus.setName(measureGlucose.getName());
                        poBelravanMeasureGlucoses.add(plus);
                    }
                }
                PageResponse<GlucoseRecord> pageResponse = new PageResponse<>();
                pageResponse.setCount(poBelravanMeasureGlucoses.size());
                pageResponse.setPageNo(1);pageResponse.setPageSize(poBelravanMeasureGlucoses.size());
                pageResponse.setTotalPage(1);pageResponse.setTotalCount(poBelravanMeasureGlucoses.size());
                List<GlucoseRecord> transform = GlucoseRecord.transform(poBelravanMeasureGlucoses);
                pageResponse.setLists(transform);
                emitter.onNext(pageResponse);
                emitter.onComplete();
            }
        });

    }

    @Override
    public Observable<List<GlucoseRecord>> getGlucoseListByType(String userId, String deptId, String hosType, int pageNo) {
        return null;
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByType(String userId, String hosType, String pStartTime, int status, int pageNo) {
        return null;
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByStatus(String userId, int hosType, int measureTime) {
        return null;
    }

    @Override
    public Observable<Trend> getTrend(String userId, String deptId, String hosType, String[] pageNo) {
        return null;
    }

    /**
     * Collects stored and locally added measurements with the same year, startTime, userId and
     * varargs for both DAOs; the array is passed through unchanged, so its meaning is set by those
     * query overloads. Local rows get local 1 and timeSlot from timeType and are appended after
     * the stored ones. The merged list becomes the Trend's list, and no other Trend field is set
     * here.
     */
    @Override
    public Observable<Trend> getTrendVarargs(final String userId, final String year, final String startTime, final String... pageNo) {
        return Observable.create(new ObservableOnSubscribe<Trend>() {
            @Override
            public void subscribe(ObservableEmitter<Trend> emitter) throws Exception {
                AddGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                List<PoAddGlucose> pos = dataHelper.query(year, startTime, userId, pageNo);

                BelravanMeasureGlucoseDao belravanMeasureGlucoseDao = DBHelper.getInstance().getDataHelper(
                        BelravanMeasureGlucoseDao.class, PoBelravanMeasureGlucose.class);
                // The stored list is appended to below, so the DAO must return a non-null,
                // modifiable list.
                List<PoBelravanMeasureGlucose> poBelravanMeasureGlucoses = belravanMeasureGlucoseDao.query(year, startTime, userId, pageNo);
                if (!NullUtils.isEmpty(pos)){
                    for (PoAddGlucose measureGlucose : pos) {
                        PoBelravanMeasureGlucose plus = new PoBelravanMeasureGlucose();
                        plus.setLocal(1);
                        plus.setUserId(measureGlucose.getUserId());
                        plus.setNurseId(measureGlucose.getNurseId());
                        plus.setValue(measureGlucose.getValue());
                        plus.setTimeType(measureGlucose.getTimeType());
                        plus.setTimeSlot(measureGlucose.getTimeType());
                        plus.setUnusual(measureGlucose.getUnusual());
                        plus.setMeasureTime(measureGlucose.getMeasureTime());
                        plus.setBedNum(measureGlucose.getBedNum());
                        plus.setName(measureGlucose.getName());
                        poBelravanMeasureGlucoses.add(plus);
                    }
                }
                Trend trend = new Trend();
                trend.setList(GlucoseRecord.transform(poBelravanMeasureGlucoses));
                emitter.onNext(trend);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<PageResponse<RevisitRecord>> getRevisitPage(String userId, int status, int pageNo) {
        return null;
    }

    /**
     * Merges stored and local measurements filtered by userId, deptId, nurseId, status and bedNum,
     * then converts them with BelravanMeasure.transformDto. The result is one page of everything,
     * whatever pageNo and pageSize say. Local rows are built differently from the other merges:
     * local is not set, deptId and primayType are copied, and value is copied only when unusual is
     * exactly 1.
     */
    @Override
    public Observable<PageResponse<BelravanMeasure>> getBelravanMeasurePage(final String userId, 
                                                             final String deptId, final String nurseId, final int status,
                                                             final String bedNum, final int pageNo, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<PageResponse<BelravanMeasure>>() {
            @Override
            public void subscribe(ObservableEmitter<PageResponse<BelravanMeasure>> emitter) throws Exception {
                BelravanMeasureGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(BelravanMeasureGlucoseDao.class, PoBelravanMeasureGlucose.class);

                AddGlucoseDao addGlucoseDao = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                List<PoAddGlucose> addGlucoses = addGlucoseDao.query(userId, deptId, nurseId, status, bedNum);
                List<PoBelravanMeasureGlucose> pos = dataHelper.query(userId, deptId, nurseId, status, bedNum);
                // Example: a local row with unusual 0 and value 6.2 appears with unusual 0 and no
                // value. With unusual null, both unusual and value stay unset.
                if (!NullUtils.isEmpty(addGlucoses)){
                    for (PoAddGlucose glucose : addGlucoses) {
                        PoBelravanMeasureGlucose glucoseLocal = new PoBelravanMeasureGlucose();
                        glucoseLocal.setUserId(glucose.getUserId());
                        glucoseLocal.setNurseId(glucose.getNurseId());
                        glucoseLocal.setTimeType(glucose.getTimeType());
                        glucoseLocal.setTimeSlot(glucose.getTimeType());
                        if (glucose.getUnusual() != null){
                            glucoseLocal.setUnusual(glucose.getUnusual());
                            // The null check above keeps this unboxed comparison from throwing on
                            // a missing unusual flag.
                            if (glucoseLocal.getUnusual() == 1){
                                glucoseLocal.setValue(glucose.getValue());
                            }
                        }
                        glucoseLocal.setDeptId(glucose.getDeptId());
                        glucoseLocal.setMeasureTime(glucose.getMeasureTime());
                        glucoseLocal.setBedNum(glucose.getBedNum());
                        glucoseLocal.setName(glucose.getName());
                        glucoseLocal.setPrimayType(glucose.getPrimayType());
                        pos.add(glucoseLocal);
                    }
                }
                PageResponse<BelravanMeasure> belravanMeasurePageResponse = new PageResponse<>();
                // Counts are taken after the local rows were added, so they cover stored and local
                // rows together.
                belravanMeasurePageResponse.setCount(pos.size());
                belravanMeasurePageResponse.setPageNo(1);belravanMeasurePageResponse.setPageSize(pos.size());
                belravanMeasurePageResponse.setTotalPage(1);belravanMeasurePageResponse.setTotalCount(pos.size());
                belravanMeasurePageResponse.setLists(BelravanMeasure.transformDto(pos));
                emitter.onNext(belravanMeasurePageResponse);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> submitOutRecord(String userId, String deptId, String rectifyMsg, String followTime,
                                   String nurseId, String remark, int id, String languageType) {
        return null;
    }

    @Override
    public Observable<String> submitBelravanBatch(String userId, String deptId, String nurseId, int status, String startTime, String endTime, int type,
                            List<Integer> order, List<String> remindTimes, List<String> measureTimes) {
        return null;
    }

    @Override
    public Observable<PageResponse<OutMeasure>> getOutMeasurePage(String userId, String deptId, String nurseId, String bedNum,
                                                         String primayType, int pageNo, int pageSize) {
        return null;
    }

    /**
     * Never emits an error. If no row exists for this channel, it emits a new PoBelravanType built
     * from 0, 0 and hosType. On a stored row, a null showType or type is replaced by 0 before
     * emitting.
     */
    @Override
    public Observable<PoBelravanType> getLocalBelravanType(final int hosType) {
        return Observable.create(new ObservableOnSubscribe<PoBelravanType>() {
            @Override
            public void subscribe(ObservableEmitter<PoBelravanType> emitter) throws Exception {
                BelravanTypeDao dataHelper = DBHelper.getInstance().getDataHelper(BelravanTypeDao.class, PoBelravanType.class);
                PoBelravanType where = new PoBelravanType();
                where.setChannel(hosType);
                List<PoBelravanType> poBelravanTypes = dataHelper.query(where);
                PoBelravanType item;
                // query must return a non-null list. The fallback built here is never inserted, so
                // each call rebuilds it until a row for this channel is stored.
                if (poBelravanTypes.isEmpty()) {
                    item = new PoBelravanType(0, 0, hosType);
                } else {
                    item = poBelravanTypes.get(0);
                    // The stored row object is patched in memory before being emitted; nothing is
                    // written back to the table.
                    if (item.getShowType() == null) {
                        item.setShowType(0);
                    }
                    if (item.getType() == null) {
                        item.setType(0);
                    }
                }
                emitter.onNext(item);
                emitter.onComplete();
            }
        });
    }

    //从数据库中获取时间类型
    @Override
    public Observable<List<TimeType>> getTimeTypes(final int hosType, final int type, final int primayType) {
        return Observable.create(new ObservableOnSubscribe<List<TimeType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TimeType>> emitter) throws Exception {
                TimeTypeDao dataHelper = DBHelper.getInstance().getDataHelper(TimeTypeDao.class, PoTimeType.class);
                // Example: type -1 and hosType 2 return every time type whose belraVan is 2. Type
                // 3 with the same hosType narrows the result to type 3.
                PoTimeType poTimeType = new PoTimeType();
                // -1 表示不按类型过滤
                if (type != -1){
                    poTimeType.setType(type);
                }
                // hosType always filters, as belraVan; unlike type, it has no value that turns the
                // filter off.
                poTimeType.setBelraVan(hosType);
                List<PoTimeType> poTimeTypes = dataHelper.query(poTimeType);
                emitter.onNext(TimeType.transformDTO(poTimeTypes));
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<PageResponse<MzMeasure>> getMzMeasurePage(String userId, String nurseId, String deptId, int pageNo, int pageSize) {
        return null;
    }

    @Override
    public Observable<List<Order>> getOrders(String patientId) {
        return null;
    }

    @Override
    public Observable<String> submitOrder(String deptId, int type, String patientId, String drugName, String drugCount, String doctorId) {
        return null;
    }

    @Override
    public Observable<String> queryOutTime(String userId, OutTimeType firstType, OutTimeType secondType, OutTimeType thirdType) {
        return null;
    }

    @Override
    public Observable<QCLock> getQcLock(String deptId) {
        return null;
    }

    @Override
    public Observable<PoGlucoseDevice> getLocalGlucoseDevice() {
        // Treats the first stored device row as the bound device. An empty example object is
        // passed, so no field is set to filter on. With no rows, it signals BaseApiException -3
        // with a fixed message instead of emitting.
        return Observable.create(new ObservableOnSubscribe<PoGlucoseDevice>() {
            @Override
            public void subscribe(ObservableEmitter<PoGlucoseDevice> emitter) throws Exception {
                GlucoseDeviceDao commonHelper = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
                List<PoGlucoseDevice> res = commonHelper.query(new PoGlucoseDevice());
                if (!res.isEmpty()) {
                    emitter.onNext(res.get(0));
                    emitter.onComplete();
                } else {
                    emitter.onError(new BaseApiException(-3, "没有绑定设备"));
                }
            }
        });
    }

    @Override
    public Observable<PoGlucoseDevice> findLocalDevice(final String mac, final String sn) {
        // Does not search. It inserts a new device row with id -1, the given mac and sn, devStatus
        // 0 and isUpload 0, then emits the object it built. Because isUpload is 0, updateStatus,
        // which matches isUpload 1, will not change this row while it keeps that value.
        return Observable.create(new ObservableOnSubscribe<PoGlucoseDevice>() {
            @Override
            public void subscribe(ObservableEmitter<PoGlucoseDevice> emitter) throws Exception {
                GlucoseDeviceDao commonHelper = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
                PoGlucoseDevice item = new PoGlucoseDevice();
                item.setId(-1);
                item.setMac(mac);
                item.setSn(sn);
                item.setDevStatus(0);
                item.setIsUpload(0);
                commonHelper.insert(item);
                emitter.onNext(item);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> submitTaskResult(String deptId, String patientId, int pid, String timeType, String nurseId,
                                      String testNum, String sn, float minValue, float maxValue, float avgValue, float sdValue,
                                      String startTime, String timestamp) {
        return null;
    }

    @Override
    public Observable<String> submitTargets(String patientId, List<PatientTarget> validTargets) {
        return null;
    }

    @Override
    public Observable<List<PatientTarget>> getPatientTargets(String patientId) {
        return null;
    }

    @Override
    public Observable<String> submitImages(String id, List<String> images, String path, String remark) {
        return null;
    }

    @Override
    public Observable<String> submitTask(String deptId, String pid, int timeType, String nurseId, String testNum,
                                String sn, String startTime) {
        return null;
    }

    @Override
    public Observable<String> submitReport(final int orderId,final String reminderTime,final int id,final String name, final String bedNum) {
        // Saves a next-reminder row marked isLocal 1. Only when insert returns a positive value,
        // it copies reminderTime onto every measure task with the same orderId. The insert result
        // is emitted as a string either way, so a zero or negative result reaches the subscriber
        // as data, not as an error.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                NextRemindDao dataHelper = DBHelper.getInstance().getDataHelper(NextRemindDao.class, PoNextRemind.class);
                PoNextRemind poNextRemind = new PoNextRemind();
                poNextRemind.setOrderId(orderId);
                poNextRemind.setReminderTime(reminderTime);
                poNextRemind.setId(id);
                poNextRemind.setName(name);
                poNextRemind.setBedNum(bedNum);
                poNextRemind.setIsLocal(1);
                long insert = dataHelper.insert(poNextRemind);
                if (insert > 0){
                    MeasureTaskDao taskDao = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                    PoMeasureTask update = new PoMeasureTask();
                    PoMeasureTask where = new PoMeasureTask();
                    update.setReminderTime(reminderTime);
                    where.setOrderId(orderId);
                    // update is the new value (reminderTime), and where selects every task with
                    // this orderId, which can be more than one row.
                    taskDao.update(update, where);
                }
                emitter.onNext(String.valueOf(insert));
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> confirmById(int id) {
        return null;
    }

    @Override
    public Observable<PageResponse<GlucoseRecord>> getGlucosePageByDate(String userId, String deptId, String hosType, int status,
                                                                  int pageNo) {
        return null;
    }

    @Override
    public Observable<String> submitByCode(String userId, String patientId, int nurseId) {
        return null;
    }

    @Override
    public Observable<String> submitBatch(String deptId, String pid, int timeType, String nurseId, String testNum, int sn,
                                 List<Integer> startTime, List<String> timestamp, List<String> medicalRecode) {
        return null;
    }

    @Override
    public Observable<MeasureTaskCommon> getMeasureTask(final String deptId, final String pid,final int timeType,final String nurseId,final String testNum,final String sn) {
        // Chooses one of two task lookups by sn. A null or empty sn queries by deptId, pid,
        // timeType and testNum. Any other sn calls queryQRCode with pid, timeType, testNum and sn,
        // so deptId does not take part in that lookup. The converted list is wrapped in a
        // MeasureTaskCommon with only tasks set.
        return Observable.create(new ObservableOnSubscribe<MeasureTaskCommon>() {
            @Override
            public void subscribe(ObservableEmitter<MeasureTaskCommon> emitter) throws Exception {
                MeasureTaskDao dataHelper = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                List<PoMeasureTask> list = Collections.emptyList();
                // TextUtils.isEmpty treats null and an empty string alike, so both take the first
                // branch.
                if (TextUtils.isEmpty(sn)) {
                    //从数据库查询数据
                    list = dataHelper.query(deptId, pid, timeType, testNum);
                } else {
                    list = dataHelper.queryQRCode(pid, timeType, testNum, sn);
                }
                MeasureTaskCommon measureTaskCommon = new MeasureTaskCommon();
                List<MeasureTask> measureTasks = MeasureTask.transformDTO(list);
                measureTaskCommon.setTasks(measureTasks);
                emitter.onNext(measureTaskCommon);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> submitSpotRecord(String deptId, String pid, float glucoseValue, int timeType,
                                  String nurseId, int sn, int glucoseEnum,
                                  String testNum, String testPipeTime, String medicalRecode) {
        return null;
    }

    /**
     * The current-user and patient lookups run when this method is called; only the chosen write
     * waits for subscription. Without a current user that has a non-empty userId, the result is an
     * error Observable carrying IllegalAccessException. An empty userId, or one with no local
     * patient, saves the reading as an interim record, which updateByTimestamp can later link to a
     * patient. Otherwise the reading goes to submitDeviceRecordFull with the patient's department,
     * bed, name and primayType.
     */
    @Override
    public Observable<String> submitQualityCheck(final String userId,final int unusual,final float value,final int valueUnit,final String deviceNo,
                                        final String timeType,final String measureTime,final String comment) {
        UserDao dataHelper = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class);
        PoUser currentUser = dataHelper.getCurrentUser();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId())){
            PoPatient patient = null;
            BelravanPatientDao patientDao = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class);
            PoPatient query = new PoPatient();
            query.setUserId(userId);
            List<PoPatient> query1 = patientDao.query(query);
            if (!NullUtils.isEmpty(query1)){
                patient = query1.get(0);
            }
            // Checking userId here sends an empty userId to the interim path even though the
            // patient query above already ran with it.
            if (TextUtils.isEmpty(userId) || patient == null){
                // 找不到患者时先存为临时记录
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // The current time in milliseconds becomes the record id. cancelById
                            // and updateByTimestamp find the record again by this value.
                            long id = System.currentTimeMillis();
                            InterimTestRecordDao interimTestRecordDao = DBHelper.getInstance().getDataHelper(InterimTestRecordDao.class,
                                    PoInterimRecord.class);
                            PoInterimRecord poInterimRecord = new PoInterimRecord();
                            // currentUser was read when submitQualityCheck was called, so the
                            // nurse id is the user current at call time, not at subscription.
                            poInterimRecord.setNurseId(currentUser.getUserId());
                            poInterimRecord.setUnusual(unusual);
                            poInterimRecord.setValue(value);
                            poInterimRecord.setValueUnit(valueUnit);
                            poInterimRecord.setDeviceNo(deviceNo);
                            poInterimRecord.setTimeType(timeType);
                            poInterimRecord.setTimeSlot(timeType);
                            poInterimRecord.setMeasureTime(measureTime);
                            poInterimRecord.setComment(comment);
                            // isRemote 0 and mustDelete 0 make the new record appear in
                            // getLocalInterimRecords, which lists only mustDelete 0 rows.
                            poInterimRecord.setIsRemote(0);
                            poInterimRecord.setId(id);
                            poInterimRecord.setMustDelete(0);
                            interimTestRecordDao.insert(poInterimRecord);
                            emitter.onNext("success");
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                });
            }else {
                // Passes isLocal 1 and recordType 0. The patient's primayType is unboxed with
                // intValue, so a stored patient must have a non-null primayType for this call to
                // return.
                return submitDeviceRecordFull(userId,currentUser.getUserId(),value,valueUnit,deviceNo,timeType,1,unusual,measureTime,0
                        ,comment,patient.getDeptId(),patient.getBedNum(),patient.getName(),patient.getPrimayType().intValue());
            }
        }
        // Reached only when there is no current user or its userId is empty; the patient table is
        // not touched on this path.
        return Observable.error(new IllegalAccessException("请重新登陆"));
    }

    /**
     * Does not delete the row. The interim record with this id gets mustDelete 1 and isRemote 0,
     * which drops it from getLocalInterimRecords because that method lists only mustDelete 0 rows.
     * "success" is emitted even if no record has this id.
     */
    @Override
    public Observable<String> cancelById(final long id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    InterimTestRecordDao interimTestRecordDao = DBHelper.getInstance().getDataHelper(InterimTestRecordDao.class,
                            PoInterimRecord.class);
                    PoInterimRecord poInterimRecord = new PoInterimRecord();
                    poInterimRecord.setIsRemote(0);
                    poInterimRecord.setMustDelete(1);

                    PoInterimRecord whereRecord = new PoInterimRecord();
                    whereRecord.setId(id);
                    interimTestRecordDao.update(poInterimRecord, whereRecord);
                    emitter.onNext("success");
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Updates the interim record with this id: timeType is written to both timeType and timeSlot,
     * remark to comment, userId to patientId, and isRemote is set to 0. A non-empty userId also
     * sets mustDelete 1, which hides the record from getLocalInterimRecords. If that userId
     * matches a local patient, the record is copied into a new PoAddGlucose. Only that copy path
     * emits "Success" with a capital S or, on a failed insert, BaseApiException -5; every other
     * path emits "success".
     */
    @Override
    public Observable<String> updateByTimestamp(final long id,final String userId,final String timeType,final String remark) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    InterimTestRecordDao interimTestRecordDao = DBHelper.getInstance().getDataHelper(InterimTestRecordDao.class,
                            PoInterimRecord.class);
                    PoInterimRecord item = new PoInterimRecord();
                    PoInterimRecord where = new PoInterimRecord();
                    where.setId(id);
                    item.setTimeType(timeType);
                    item.setTimeSlot(timeType);
                    item.setComment(remark);
                    item.setPatientId(userId);
                    item.setIsRemote(0);
                    // Leaving mustDelete unset for an empty userId means the update does not
                    // change that column, so an unlinked record stays listed.
                    if (!TextUtils.isEmpty(userId)) {
                        item.setMustDelete(1);
                    }
                    interimTestRecordDao.update(item, where);

                    // 关联到本地患者时转存为血糖记录
                    if (!TextUtils.isEmpty(userId)) {
                        BelravanPatientDao patientDao = DBHelper.getInstance().getDataHelper(BelravanPatientDao.class, PoPatient.class);
                        PoPatient whereP = new PoPatient();
                        whereP.setUserId(userId);
                        List<PoPatient> query = patientDao.query(whereP);
                        if (query != null && !query.isEmpty()) {
                            PoInterimRecord whereRecord = new PoInterimRecord();
                            whereRecord.setId(id);
                            whereRecord.setIsRemote(0);
                            whereRecord.setMustDelete(1);
                            // The re-read filters on the values the update above just wrote, so it
                            // finds the record only if that update matched this id.
                            List<PoInterimRecord> poInterimRecord = interimTestRecordDao.query(whereRecord);
                            if (poInterimRecord != null && !poInterimRecord.isEmpty()) {
                                PoInterimRecord temp = poInterimRecord.get(0);
                                PoPatient patient = query.get(0);
                                // The first argument is null, so the new row has no task id.
                                // Nurse, value, unit, device, unusual and measure time come from
                                // the interim record, while timeType and remark come from this
                                // call. The row is marked isLocal 1 and stamped with the current
                                // time.
                                PoAddGlucose poAddGlucose = new PoAddGlucose(null, patient.getUserId(), temp.getNurseId(),
                                        temp.getValue(), temp.getValueUnit(), temp.getDeviceNo(), timeType, 1, temp.getUnusual(),
                                        temp.getMeasureTime(), remark, patient.getDeptId(), patient.getBedNum(), patient.getName(),
                                        patient.getPrimayType(),  System.currentTimeMillis());
                                long insert = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class).insert(poAddGlucose);
                                if (insert > 0) {
                                    emitter.onNext("Success");
                                } else {
                                    emitter.onError(new BaseApiException(-5, "添加失败"));
                                    return;
                                }
                            } else {
                                emitter.onNext("success");
                            }
                        } else {
                            emitter.onNext("success");
                        }
                    } else {
                        emitter.onNext("success");
                    }
                    // Every onNext path above ends here. The only early exit is the return after
                    // the failed insert's onError, so onComplete never follows an error.
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Lists interim records that still have mustDelete 0. cancelById, and updateByTimestamp with a
     * non-empty userId, set it to 1 and so remove a record from this list.
     */
    @Override
    public Observable<List<PoInterimRecord>> getLocalInterimRecords() {
        return Observable.create(emitter -> {
            try {
                InterimTestRecordDao testRecordDao = DBHelper.getInstance().getDataHelper(InterimTestRecordDao.class,
                        PoInterimRecord.class);
                PoInterimRecord poInterimRecord = new PoInterimRecord();
                poInterimRecord.setMustDelete(0);
                List<PoInterimRecord> poInterimRecords = testRecordDao.query(poInterimRecord);
                emitter.onNext(poInterimRecords);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Writes rather than counts: it inserts a PoAutoSave built from type and timestamp and emits
     * 0. Any exception is printed and turned into -1 instead of onError. onComplete runs in
     * finally on both paths, so subscribers always get a value followed by completion.
     */
    @Override
    public Observable<Integer> getCountByType(int type, String timestamp) {
        return Observable.create(emitter -> {
            try {
                AutoSaveDao dataHelper = DBHelper.getInstance().getCommonHelper(AutoSaveDao.class, PoAutoSave.class);
                PoAutoSave item = new PoAutoSave(type, timestamp);
                dataHelper.insert(item);
                emitter.onNext(0);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(-1);
            } finally {
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<Integer> getUnreadTotal() {
        return Observable.create(emitter -> {
            List<PoAutoSave> autoSaves = DBHelper.getInstance().getCommonHelper(AutoSaveDao.class, PoAutoSave.class).query(null);
            // Reads the same PoAutoSave table that getCountByType inserts into and emits the
            // autoSave value of the first row returned. A null or empty result gives 0.
            emitter.onNext(NullUtils.isEmpty(autoSaves) ? Integer.valueOf(0) : autoSaves.get(0).getAutoSave());
            emitter.onComplete();
        });
    }

    /**
     * Emits the permissionId of every stored permission row, in the order the query returns them.
     * A null or empty result gives an empty list, not null.
     */
    @Override
    public Observable<List<String>> getSavedNames() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                PermissionDao dataHelper = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
                List<String> ids = new ArrayList<>();
                List<PoPermission> query = dataHelper.query(null);
                if (query != null && !query.isEmpty()) {
                    for (PoPermission permission : query) {
                        ids.add(permission.getPermissionId());
                    }
                }
                emitter.onNext(ids);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<QualityControlSolution>> getQualitySolutions(final String type) {
        return Observable.create(new ObservableOnSubscribe<List<QualityControlSolution>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QualityControlSolution>> emitter) throws Exception {
                SolutionDao dataHelper = DBHelper.getInstance().getDataHelper(SolutionDao.class, PoSolution.class);
                // item stays null for a null or empty type, so the query gets no example to filter
                // on. Any other type filters solutions by batchNum.
                PoSolution item = null;
                if (!TextUtils.isEmpty(type)) {
                    item = new PoSolution();
                    item.setBatchNum(type);
                }
                List<PoSolution> poSolutions = dataHelper.query(item);
                List<QualityControlSolution> result = QualityControlSolution.transformDTO(poSolutions);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<TestStrip>> getTestStrips(String type) {
        // Follows the same pattern as getQualitySolutions for test strips: a non-empty type
        // filters by batchNum, and otherwise the query gets a null example. Rows are converted
        // with TestStrip.transformDTO.
        return Observable.create(new ObservableOnSubscribe<List<TestStrip>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TestStrip>> emitter) throws Exception {
                TestStripDao dataHelper = DBHelper.getInstance().getDataHelper(TestStripDao.class, PoTestStrip.class);
                PoTestStrip item = null;
                if (!TextUtils.isEmpty(type)){
                    item = new PoTestStrip();
                    item.setBatchNum(type);
                }
                List<PoTestStrip> poTestStrips = dataHelper.query(item);
                List<TestStrip> result = TestStrip.transformDTO(poTestStrips);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Reads the server table when called and wraps the result with Observable.just, so each
     * subscription sees the value from call time. The first row the query returns is used. With no
     * rows, a default configuration is built with API port 80 and message port 5672; it is
     * returned without being saved.
     */
    @Override
    @NonNull
    public Observable<PoServer> getLocalServer() {
        List<PoServer> poServers = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class).query(null);
        PoServer poServer = null;
        if (poServers != null && !poServers.isEmpty()){
            poServer = poServers.get(0);
        }else {
            // 没有保存过服务器配置时使用默认值
            poServer = new PoServer();
            poServer.setApiServerAddress("cloud.example");
            poServer.setApiPort(80);
            poServer.setApiPath("cloudservice/api");
            poServer.setMessageAddress(TextUtils.isEmpty("203.0.113.10") ? "cloud.example" : "203.0.113.10");
            poServer.setMessagePort(5672);
            poServer.setMessagePrefix("cloud_service:2.0:");
        }
        return Observable.just(poServer);
    }

    /**
     * Saves server connection settings as a new PoServer row at call time. The result is
     * Observable.just("Success") when insert returns a positive value, and an error Observable
     * with BaseApiException -1 otherwise. getLocalServer uses the first row the query returns, so
     * a newly inserted row takes effect only if the query returns it first.
     */
    @Override
    @NonNull
    public Observable<String> submitPatientForm(@NonNull String apiServerAddress, int apiPort, @NonNull String apiPath,
                                       @NonNull String messageAddress, int messagePort, @NonNull String messagePrefix) {
        PoServer server = new PoServer(apiServerAddress, apiPort, apiPath, messageAddress,
                messagePort, messagePrefix);
        long insert = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class).insert(server);
        if (insert > 0){
            return Observable.just("Success");
        }
        return Observable.error(new BaseApiException(-1,"保存失败"));
    }

    @Override
    public Observable<String> submitFollowUp(int id, String deptId, int status, String doctorId, String patientRemark,
                                    String caregiver, String bedNum) {
        return null;
    }

    @Override
    public Observable<String> submitDeviceRecord(String patientId, String deptId, float value, int hosType, String nurseId,
                                       int plankId, int status, String taskType, String timeType, String sn) {
        return null;
    }

    /**
     * Inserts a PoAddGlucose tied to taskId and then updates that task's counters. A non-positive
     * insert result is signalled as BaseApiException -5, and the task is left unchanged. If no
     * task has this id, the glucose row is still kept and "Success" is emitted.
     */
    @Override
    public Observable<String> submitMeasurementFull(final int taskId, final String userId, final String nurseId, final float value,
                                           final int valueUnit, final String deviceNo, final String timeType, final int isLocal,
                                           final int unusual, final String measureTime, final String comment, final String deptId,
                                           final String bedNum, final String name, final int primayType) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AddGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                PoAddGlucose poAddGlucose = new PoAddGlucose(taskId, userId, nurseId, value, valueUnit, deviceNo, timeType, isLocal,
                        unusual, measureTime, comment, deptId, bedNum, name, primayType, System.currentTimeMillis());
                long insert = dataHelper.insert(poAddGlucose);
                if (insert > 0) {
                    //更新数据库中任务表的执行次数，完成的状态
                    MeasureTaskDao taskDao = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                    PoMeasureTask whereT = new PoMeasureTask();
                    whereT.setId(taskId);
                    List<PoMeasureTask> query = taskDao.query(whereT);
                    if (query != null && !query.isEmpty()) {
                        PoMeasureTask task = query.get(0);
                        // Example: execNum 2 becomes 3, and a null execNum becomes 1.
                        task.setExecNum(NullUtils.isNull(task.getExecNum()) ? 1 : task.getExecNum() + 1);
                        // A task of type 0 (a null type counts as 0) is closed when
                        // analysisExecNum >= analysisTestNum, each null taken as 0. This method
                        // does not change either analysis counter. Example: analysisExecNum 3 and
                        // analysisTestNum 3 close the task; analysisTestNum 4 leaves it open.
                        if (((Integer) NullUtils.defaultIfNull(task.getType(), 0)) == 0
                                && ((Integer) NullUtils.defaultIfNull(task.getAnalysisExecNum(), 0))
                                >= ((Integer) NullUtils.defaultIfNull(task.getAnalysisTestNum(), 0))) {
                            task.setIsClose(1);
                        }
                        taskDao.update(task, whereT);
                    }
                    emitter.onNext("Success");
                    emitter.onComplete();
                } else {
                    emitter.onError(new BaseApiException(-5, "添加失败"));
                }
            }
        });
    }

    @Override
    public Observable<String> submitBelravanRecordFull(String userId, String deptId, String pid, int hosType, String nurseId,
                                         String sn, String measureTime, String timeType, String comment, String bedNum,
                                         String name, String startTime, String endTime, String remark, int status, float value) {
        return null;
    }

    /**
     * The measure task with this id stays in the table, and only isClose is set to 1. The update
     * result is emitted as a string, so a missing id still completes normally.
     */
    @Override
    public Observable<String> deleteById(final int id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //做假删除
                MeasureTaskDao commonHelper = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
                PoMeasureTask update = new PoMeasureTask();
                update.setIsClose(1);
                PoMeasureTask where = new PoMeasureTask();
                where.setId(id);
                long res = commonHelper.update(update, where);
                emitter.onNext(String.valueOf(res));
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> submitBelravanRecord(String hosType, String deptId, String patientId, int hosType2,
                                     String patientRemarkStatus, String patientRemark, String primayType, String remark,
                                     String doctorId) {
        return null;
    }

    /**
     * Inserts a PoAddGlucose with no task id, using the constructor that also takes recordType,
     * and stamps it with the current time. Unlike submitMeasurementFull, no measure task is
     * updated. A positive insert result emits "Success"; anything else signals BaseApiException
     * -5.
     */
    @Override
    public Observable<String> submitDeviceRecordFull(final String userId,final String nurseId,final float value,final int valueUnit,final String deviceNo,
                                            final String timeType,final int isLocal,final int unusual,final String measureTime,final int recordType,
                                            final String comment,final String deptId,final String bedNum,final String name,final int primayType) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AddGlucoseDao dataHelper = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
                PoAddGlucose poAddGlucose = new PoAddGlucose( null, userId, nurseId, value, valueUnit, deviceNo, timeType, isLocal,
                        unusual, measureTime, comment, deptId, bedNum, name, primayType,
                        System.currentTimeMillis(), recordType);
                long insert = dataHelper.insert(poAddGlucose);
                if (insert > 0) {
                    emitter.onNext("Success");
                    emitter.onComplete();

                } else {
                    emitter.onError(new BaseApiException(-5, "添加失败"));
                    return;
                }
            }
        });
    }

    @Override
    @NonNull
    public Observable<UserInfo> getUserInfoByAccount(@NonNull String account, @NonNull String password) {
        return null;
    }
}
