/*
 * Reads the server configuration from ApiService.getServer and converts each emitted PoServer into
 * a VoServer for the domain layer. It takes the base RequestParams type because the call uses no
 * input from the request.
 */
package app.network.task.ext;

import app.common.BaseUseCase;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import com.cyvara.db.po.PoServer;
import com.cyvara.domain.vo.VoServer;

public class ServerTask extends BaseUseCase<VoServer, BaseUseCase.RequestParams> {

    @NonNull
    @Override
    public Observable<VoServer> buildObservable(@NonNull RequestParams requestValues) {
        return ApiService.getServer().map(new io.reactivex.functions.Function<PoServer, VoServer>() {
            @Override
            public VoServer apply(PoServer poServer) throws Exception {
                VoServer voServer = new VoServer();
                voServer.setApiServerAddress(poServer.getApiServerAddress());
                // Ports are numbers in PoServer but Strings in VoServer, hence String.valueOf.
                // Addresses, paths and the prefix are copied as they are.
                voServer.setApiPort(String.valueOf(poServer.getApiPort()));
                voServer.setApiPath(poServer.getApiPath());
                voServer.setMessageAddress(poServer.getMessageAddress());
                voServer.setMessagePort(String.valueOf(poServer.getMessagePort()));
                voServer.setMessagePrefix(poServer.getMessagePrefix());
                return voServer;
            }
        });
    }

}
