/*
 * Signs in by passing account, password and code to dataSource.loginByPassword and converting its
 * result with toObservable(). The static getters on SignInParams only read the matching public
 * fields.
 */
package app.data.query;

import androidx.annotation.NonNull;

import app.common.BaseUseCase;

import io.reactivex.Observable;

public class SignInRequest extends BaseUseCase<String, SignInRequest.SignInParams> {

    @NonNull
    @Override
    public Observable<String> buildObservable(@NonNull SignInParams params) {
        return dataSource.loginByPassword(
                SignInParams.getAccount(params),
                SignInParams.getPassword(params),
                SignInParams.getCode(params)).toObservable();
    }

    public static class SignInParams extends RequestParams {

        public String account;
        public String code;
        public String password;

        /**
         * Password comes before code; both are Strings, so swapping them at a call site compiles
         * without error and sends the wrong values.
         */
        public SignInParams(String account, String password, String code) {
            this.account = account;
            this.code = code;
            this.password = password;
        }

        public static String getAccount(SignInParams params) {
            return params.account;
        }

        public static String getPassword(SignInParams params) {
            return params.password;
        }

        public static String getCode(SignInParams params) {
            return params.code;
        }
    }

}
