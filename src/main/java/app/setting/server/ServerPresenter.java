/*
 * Presenter for ServerView with two tasks. prepare creates both and adds them to the tasks list
 * inherited from BasePresenter. loadServerInfo fetches a VoServer and hands it to showServerInfo,
 * while bindServer sends six values and calls onBindSuccess on success. In both, a failure with a
 * non-empty message becomes a toast, and an empty message is dropped silently.
 */
package app.setting.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.BaseUseCase;
import app.net.observer.ResultObserver;
import app.network.task.ext.ParamStringTask;
import app.network.task.ext.ServerTask;

import com.cyvara.domain.vo.VoServer;

public class ServerPresenter extends ServerBasePresenter{

    /**
     * Both task fields are null until prepare assigns them, so the load and bind methods need
     * prepare to have run.
     */
    public ParamStringTask bindServerModel;
    public ServerTask serverInfoModel;

    public ServerPresenter(@NonNull ServerView view) {
        super(view);

    }

    public void loadServerInfo() {
        serverInfoModel.execute(new BaseUseCase.NoneParamRequest(), new ResultObserver<VoServer>(){
            @Override
            public void onResult(VoServer data) {
                view.showServerInfo(data);
            }

            @Override
            public void onFailure(@NonNull String message, int code) {
                // An empty or null message shows no toast, so such a failure leaves the view
                // unchanged.
                if (!TextUtils.isEmpty(message)) {
                    view.showToast(message);
                }
            }
        });
    }

    public void bindServer(String token, int gestationalWeeks, String stage, String linkMan, int province, String linkTel) {
        // The arguments go to ParamStringRequest in this order, so callers must pass them in the
        // same order as the parameters here.
        bindServerModel.execute(new ParamStringTask.ParamStringRequest(token, gestationalWeeks, stage, linkMan, province, linkTel), new ResultObserver<String>(){
            @Override
            public void onResult(String data) {
                // The returned string is ignored; only success is reported.
                view.onBindSuccess();
            }

            @Override
            public void onFailure(@NonNull String message, int code) {
                if (!TextUtils.isEmpty(message)) {
                    view.showToast(message);
                }
            }
        });
    }

    @Override
    public void prepare() {
        bindServerModel = new ParamStringTask();
        serverInfoModel = new ServerTask();
        tasks.add(bindServerModel);
        tasks.add(serverInfoModel);
    }
}
