/*
 * Returns dataSource.getRoles() unchanged; the params argument is not read here.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.Role;

import io.reactivex.Observable;

import java.util.List;

public class RoleListRequest extends BaseUseCase<List<Role>, BaseUseCase.RequestParams> {

    @Override
    public Observable<List<Role>> buildObservable(RequestParams params) {
        return dataSource.getRoles();
    }
}
