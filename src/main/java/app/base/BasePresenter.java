/*
 * Shared presenter logic that owns one instance of each common server request and forwards their
 * results to a view. The constructor creates the requests; init then runs the subclass's prepare,
 * registers every shared request and each use case in tasks with requestManager, and ends with
 * afterLoad. The load and check methods build request parameters, execute a request and route
 * success or failure to view callbacks, with the cached variants reading the local database first
 * and falling back to the server. detach clears requestManager and drops the view.
 */
package app.base;

import app.common.BaseUseCase;
import app.common.ItemList;
import app.data.query.CodeRequest;
import app.data.query.CrashInfoLoader;
import app.data.query.DeptListQuery;
import app.data.query.GlucoseDeviceRequest;
import app.data.query.PermissionCheckQuery;
import app.data.query.PersonListQuery;
import app.data.query.SignInRequest;
import app.data.query.TimeTypeRequest;
import app.net.callback.ApiCallback;
import app.net.observer.ResultObserver;
import app.network.task.ext.VersionTask;
import app.ui.base.BaseView;
import app.util.ApkInstaller;
import app.util.TimeUtil;

import com.cyvara.common.base.BaseApplication;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.dao.TimeTypeDao;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoTimeType;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.domain.vo.VoVersion;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.TimeType;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter<V extends BaseView> {
    public V view;
    public SignInRequest bindRequest;//绑定
    public VersionTask versionRequest;//版本检查
    public TimeTypeRequest timeTypeRequest;//测量时段
    public PermissionCheckQuery checkRequest;//权限校验
    public DeptListQuery deptRequest;//科室列表
    public GlucoseDeviceRequest glucoseDeviceRequest;//血糖设备
    public CodeRequest releaseRequest;//释放
    public PersonListQuery personRequest;//人员列表

    public CrashInfoLoader crashRequest;//上报崩溃

    /**
     * Extra use cases a subclass adds during prepare; init registers them once, so ones added
     * after init are not registered with requestManager.
     */
    public List<BaseUseCase> tasks = new ArrayList<>();

    /**
     * Holds every request registered by init so that detach can clear them all in one call.
     */
    public ItemList requestManager = new ItemList();

    public BasePresenter(V view) {
        this.bindRequest = new SignInRequest();
        this.versionRequest = new VersionTask();
        this.timeTypeRequest = new TimeTypeRequest();
        this.checkRequest = new PermissionCheckQuery();
        this.deptRequest = new DeptListQuery();
        this.glucoseDeviceRequest = new GlucoseDeviceRequest();
        this.releaseRequest = new CodeRequest();
        this.crashRequest = new CrashInfoLoader();

        this.personRequest = new PersonListQuery();
        this.view = view;
    }

    /**
     * Called first by init, before registration, so a subclass can fill tasks here.
     */
    public abstract void prepare();
    public void afterLoad(){}

    /**
     * Order matters: prepare runs before the registration loop so that use cases it adds to tasks
     * are included, and afterLoad runs last, once every request is registered.
     */
    public void init() {
        prepare();

        requestManager.add(bindRequest);
        requestManager.add(versionRequest);
        requestManager.add(timeTypeRequest);
        requestManager.add(checkRequest);
        requestManager.add(deptRequest);
        requestManager.add(glucoseDeviceRequest);
        requestManager.add(releaseRequest);
        requestManager.add(personRequest);
        requestManager.add(crashRequest);
        for(BaseUseCase useCase : tasks) {
            requestManager.add(useCase);
        }

        afterLoad();
    }

    /**
     * Compares the server's version code with the installed one: server 13 against installed 12
     * goes on to bindDevice with the download details, while server 12 against installed 12 calls
     * onRetry. The URL is shown as the title in both cases, and a failure is not reported to the
     * view.
     */
    public void checkVersion(int hospitalCode, String macCode) {
        VersionTask.VersionRequest request = new VersionTask.VersionRequest(hospitalCode);
        versionRequest.execute(request, new ResultObserver<VoVersion>() {
            @Override
            public void onResult(VoVersion version) {
                String urlHead = version.getUrl();
                view.showTitle(urlHead);

                long versionCode = version.getVersionCode();

                long currentCode = ApkInstaller.getVersionCode(BaseApplication.getInstance());
                if (versionCode <= currentCode) {
                   view.onRetry();
                } else {
                    bindDevice(version.getUrl(),
                               version.getFileName(),
                               macCode,
                               version.isForceUpdate(),
                               version.getVersionName(),
                               version.getDescriptor());
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
            }
        });
    }

    /**
     * Sends the URL, device code and APK file name through bindRequest; the force flag, version
     * name and descriptor are not sent and are only passed on to the update dialog.
     */
    public final void bindDevice(String url, String apk, String code, boolean force, String versionName, String descriptor) {
        SignInRequest.SignInParams params = new SignInRequest.SignInParams(url, code, apk);
        bindRequest.execute(params , new ResultObserver<String>() {
            @Override
            public void onResult(String result) {
                // a numeric result is a hospital id, anything else is the download info
                try {
                    // For example a result of "42" parses and logs out with hospital 42, while any
                    // text that is not an integer throws NumberFormatException and is shown in the
                    // update dialog.
                    int hospitalId = Integer.parseInt(result);
                    view.logout(hospitalId);
                } catch (NumberFormatException e) {
                    view.showDialogInfo(force, result, versionName, descriptor);
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {

            }
        });
    }

    /**
     * On failure an empty list is passed to showDepts instead of an error message.
     */
    public void loadDepts(int hospitalId) {
        DeptListQuery.DeptListRequest request = new DeptListQuery.DeptListRequest(hospitalId);
        deptRequest.execute(request, new ResultObserver<List<PoDept>>() {
            @Override
            public void onResult(List<PoDept> result) {
                view.showDepts(result);
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.showDepts(new ArrayList<PoDept>());
            }
        });
    }

    /**
     * Only success is handled here; failures go to ApiCallback's own handling, which is bound to
     * the same view.
     */
    public void loadPersons(int hospitalId, int deptId, String name) {
        PersonListQuery.PersonListRequest request = new PersonListQuery.PersonListRequest(hospitalId,
                                                                                          deptId,
                                                                                          name);
        personRequest.execute(request, new ApiCallback<List<Person>>(view) {
            @Override
            public void handleResult(List<Person> result) {
                view.showPersons(result);
            }
        });
    }

    /**
     * Sends a crash report built from default parameters and does not use any result.
     */
    public void reportCrash() {
        crashRequest.executeIgnoringResult(new CrashInfoLoader.CrashInfoParams());
    }

    /**
     * A null or empty result leaves the view unchanged, while a failure shows the server message
     * as a toast.
     */
    public void loadTimeTypes(int hospitalCode, int areaId, int userId) {
        TimeTypeRequest.TimeTypeParams params = new TimeTypeRequest.TimeTypeParams(hospitalCode,
                                                                                   areaId,
                                                                                   userId);
        timeTypeRequest.execute(params, new ResultObserver<List<VoTimeType>>() {
            @Override
            public void onResult(List<VoTimeType> result) {
                if (result != null && !result.isEmpty()) {
                    splitTimeTypes(result);
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.showToast(msg);
            }
        });
    }

    /**
     * Splits by the type field: type 1 goes to the first list and any other value to the second,
     * so types 1, 2, 1 give two and one. The current slot name is taken from the whole unsplit
     * list.
     */
    public final void splitTimeTypes(List<VoTimeType> entities) {
        List<VoTimeType> types1 = new ArrayList<>();
        List<VoTimeType> types2 = new ArrayList<>();
        for(VoTimeType type : entities) {
            if (type.getType() == 1) {
                types1.add(type);
            } else {
                types2.add(type);
            }
        }

        String name = TimeUtil.getCurrentTimeSlotName(entities);
        view.showTimeTypes(name, types1, types2);
    }

    /**
     * 权限校验，结果见 view.showStatus(是否有权限, code)
     */
    public void checkPermission(String code) {
        verifyCode(code);
    }

    /**
     * The checked code is passed back with the result so the view knows which code the answer
     * belongs to.
     */
    public void verifyCode(String code) {
        checkRequest.execute(new PermissionCheckQuery.PermissionCheckRequest(code), new ApiCallback<Boolean>(view) {
            @Override
            public void handleResult(Boolean result) {
                view.showStatus(result, code);
            }
        });
    }



    /**
     * 加载数据库中时段
     * @param hospitalId
     * @param userId
     * @param needSplit
     */
    public void loadTimeTypesCached(int hospitalId, int userId, boolean needSplit) {
        // With needSplit, stored rows for this hospital are used when present and no request is
        // sent; when userId is -1 the type field of the query object is left unset.
        if (needSplit) {
            TimeTypeDao mTimeTypeDao = DBHelper.getInstance().getDataHelper(TimeTypeDao.class, PoTimeType.class);
            PoTimeType po = new PoTimeType();
            if (userId != -1) {
                po.setType(userId);
            }
            po.setBelraVan(hospitalId);
            List<PoTimeType> types = mTimeTypeDao.query(po);
            if (types != null && !types.isEmpty()) {
                // Stored rows are converted to the transfer type and then to view objects so they
                // split the same way as server results.
                splitTimeTypes(VoTimeType.transfrom(TimeType.transformDTO(types)));
                return;
            }
        }
        // Reached when needSplit is false or the database has no matching rows.
        TimeTypeRequest.TimeTypeParams params = new TimeTypeRequest.TimeTypeParams(hospitalId,
                                                                                   userId,
                                                                                   0);
        timeTypeRequest.execute(params, new ResultObserver<List<VoTimeType>>() {
            @Override
            public void onResult(List<VoTimeType> result) {
                if (result != null && !result.isEmpty()) {
                    splitTimeTypes(result);
                    return;
                }
                // Unlike loadTimeTypes, an empty server result is reported with a toast.
                view.showToast("没有对应的时段");
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.showToast(msg);
            }
        });
    }



    /**
     * 从数据库中加载科室
     * @param hospitalId
     * @param needLocal
     */
    public void loadDeptsCached(int hospitalId, boolean needLocal) {
        // When needLocal is set and the database has departments for the hospital, they are shown
        // without a request; otherwise loadDepts fetches them from the server.
        if (needLocal) {
            DeptDao deptDao = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
            PoDept po = new PoDept();
            po.setBelraVan(hospitalId);
            List<PoDept> depts = deptDao.query(po);
            if (depts != null && !depts.isEmpty()) {
                view.showDepts(depts);
                return;
            }
        }
        loadDepts(hospitalId);
    }

    /**
     * @Description:加载血糖仪
     */
    public void loadGlucoseDevice() {
        glucoseDeviceRequest.execute(new GlucoseDeviceRequest.GlucoseDeviceParams(), new ApiCallback<PoGlucoseDevice>(view) {
            @Override
            public void handleResult(PoGlucoseDevice result) {
                view.showGlucoseDevice(result);
            }

            @Override
            public void onFailure(String msg, int errCode) {
                // Error code -3 is treated as a result: the view gets null instead of the default
                // failure handling of ApiCallback.
                if (errCode == -3) {
                    view.showGlucoseDevice(null);
                } else {
                    super.onFailure(msg, errCode);
                }

            }
        });
    }

    /**
     * 退出登录并解绑
     * @param hospitalId
     */
    public void logout(int hospitalId) {
        // Only hideLoading runs on success; the returned string is not used.
        releaseRequest.execute(new CodeRequest.CodeParams(hospitalId), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String result) {
                view.hideLoading();
            }
        });
    }

    /**
     * 释放请求并解除视图，退出时调用
     */
    public void detach() {
        // Clears every registered request before the view is dropped.
        requestManager.clear();

        // The view is null from here on, so no presenter method that calls the view should run
        // after detach.
        view = null;
    }
}
