/*
 * Looks up a PoBelravanType by its belravanId through dataSource.getLocalBelravanType, with no
 * mapping of its own.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.db.po.PoBelravanType;

public class BelravanTypeUseCase extends BaseUseCase<PoBelravanType,BelravanTypeUseCase.BelravanTypeParams> {

    public BelravanTypeUseCase() {
    }

    /**
     * Carries only the belravanId that serves as the lookup key.
     */
    public static class BelravanTypeParams extends RequestParams{
        public int belravanId;

        public BelravanTypeParams(int belravanId) {
            this.belravanId = belravanId;
        }
    }

    @Override
    public Observable<PoBelravanType> execute(BelravanTypeParams requestParam) {
        // The result of getLocalBelravanType is returned as it is, keyed only by belravanId.
        return dataSource.getLocalBelravanType(requestParam.belravanId);
    }
}
