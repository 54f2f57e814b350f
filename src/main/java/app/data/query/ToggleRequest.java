/*
 * Sets an enabled flag for a key by passing ToggleParams.key and enabled to dataSource.setEnabled,
 * and returns that Observable unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

public class ToggleRequest extends BaseUseCase<String, ToggleRequest.ToggleParams> {

    @Override
    public Observable<String> buildObservable(ToggleParams params) {
        return dataSource.setEnabled(params.key, params.enabled);
    }

    public static class ToggleParams extends RequestParams {

        public String key;
        public boolean enabled;

        public ToggleParams(String key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }

}
