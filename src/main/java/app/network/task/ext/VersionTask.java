/*
 * Asks ApiService.getVersion for update info for a version code and maps the result to a VoVersion
 * whose download URL is built from locally stored server settings. During the mapping, the first
 * PoServer row from the local database is read through DBHelper. If its address, port and path are
 * all present, they form the URL base; otherwise a fixed default base is used. The version's url
 * is appended in both cases.
 */
package app.network.task.ext;

import app.common.BaseUseCase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.po.PoServer;
import com.cyvara.domain.vo.VoVersion;
import com.cyvara.network.dto.Version;

import java.util.List;

/**
 * 获取版本信息任务
 *
 */
public class VersionTask extends BaseUseCase<VoVersion, VersionTask.VersionRequest> {

    @NonNull
    @Override
    public Observable<VoVersion> buildObservable(@NonNull VersionRequest requestValues) {
        return ApiService.getVersion(VersionRequest.getVersionCode(requestValues))
                .map(new io.reactivex.functions.Function<Version, VoVersion>() {
                    @Override
                    public VoVersion apply(Version version) throws Exception {
                        // query returns a raw List, so the element is cast to PoServer below. A
                        // null or empty result keeps the default base.
                        List servers = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class).query(null);
                        String url = "http://cloud.vendor.example:80/cloudapp/api/" + version.getUrl();
                        if (null != servers && !servers.isEmpty()) {
                            PoServer server = (PoServer) servers.get(0);
                            String apiPath = server.getApiPath();
                            Integer apiPort = server.getApiPort();
                            String apiServerAddress = server.getApiServerAddress();
                            // All three parts must be present. For example, an address and port
                            // set with an empty path still give the default URL rather than one
                            // with an empty segment.
                            if(!TextUtils.isEmpty(apiPath) && null != apiPort && !TextUtils.isEmpty(apiServerAddress)) {
                                url = "http://" + apiServerAddress + ":" + apiPort
                                        + "/" + apiPath + "/" + version.getUrl();
                            }
                        }
                        // forceUpdate is an int flag. Only the value 1 marks the update as forced;
                        // any other value means optional.
                        return new VoVersion(version.getVersion(), url,
                                version.getName(), version.getDes(),
                                version.getForceUpdate() == 1, version.getVersionName());
                    }
                });
    }

    /**
     * 获取版本信息请求实体
     */
    public static class VersionRequest extends RequestParams {
        /**
         * 版本号码
         */
        public int versionCode;

        /**
         * 设置版本号
         *
         * @param versionCode 版本号码
         */
        public VersionRequest(int versionCode) {
            this.versionCode = versionCode;
        }

        public static int getVersionCode(VersionRequest requestValues){
            return requestValues.versionCode;
        }
    }
}
