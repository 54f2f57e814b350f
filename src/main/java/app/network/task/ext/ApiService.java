/*
 * Static entry points that forward system-settings calls to the AppRepository singleton and return
 * its RxJava Observables unchanged, adding no threading or error handling of their own.
 */
package app.network.task.ext;

import app.data.repository.AppRepository;

import com.cyvara.db.po.PoServer;
import com.cyvara.network.dto.Version;

import io.reactivex.Observable;

/**
 * 系统设置用例访问数据仓库的入口，转到 {@link AppRepository} 中对应的方法
 */
public class ApiService {

    /** 本地保存的服务器配置 */
    public static Observable<PoServer> getServer() {
        return AppRepository.getInstance().getLocalServer();
    }

    /** 保存服务器配置到本地 */
    public static Observable<String> getPatientInfo(String apiServerAddress, int apiPort, String apiPath, String messageAddress, int messagePort, String messagePrefix) {
        // Passes the API address, port and path and the message address, port and prefix straight
        // to submitPatientForm, in the same order.
        return AppRepository.getInstance().submitPatientForm(apiServerAddress, apiPort, apiPath, messageAddress, messagePort, messagePrefix);
    }

    /** ws/system/getVersion */
    public static Observable<Version> getVersion(int type) {
        return AppRepository.getInstance().getVersion(type);
    }
}
