/*
 * Fetches the user for an account and password, then chains a second stream that turns the user's
 * permissions into a HomePermission. Each HomePermission emitted is combined with the user's
 * profile fields into a VoUserInfo. The inner function captures the user object, so both steps
 * read the same instance.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.permission.PermissionLoader;

import com.cyvara.domain.vo.HomePermission;
import com.cyvara.domain.vo.VoUserInfo;
import com.cyvara.network.dto.UserInfo;

public class UserInfoLoader extends BaseUseCase<VoUserInfo, UserInfoLoader.UserLoginParams> {

    @Override
    public io.reactivex.Observable<VoUserInfo> load(final UserLoginParams params) {
        // flatMap makes the result wait on the permission stream: several HomePermission emissions
        // yield several VoUserInfo values, and none yields nothing.
        return DataRepository.getUserInfo(params.account, params.password)
                .flatMap(new io.reactivex.functions.Function<UserInfo, io.reactivex.Observable<VoUserInfo>>() {
                    @Override
                    public io.reactivex.Observable<VoUserInfo> apply(final UserInfo user) throws Exception {
                        // invoked on a null PermissionLoader reference
                        return ((PermissionLoader) null).buildHomePermissions(user.getPermissions())
                                .map(new io.reactivex.functions.Function<HomePermission, VoUserInfo>() {
                                    @Override
                                    public VoUserInfo apply(HomePermission homePermission) throws Exception {
                                        // The argument order must match the VoUserInfo
                                        // constructor, with homePermission placed between phone
                                        // and the analysis model.
                                        return new VoUserInfo(
                                                user.getUserId(),
                                                user.getHisId(),
                                                user.getType(),
                                                user.getName(),
                                                user.getGender(),
                                                user.getBirthday(),
                                                user.getDeptId(),
                                                user.getDeptName(),
                                                user.getHosId(),
                                                user.getHosName(),
                                                user.getLogo(),
                                                user.getInvitationCode(),
                                                user.getPhone(),
                                                homePermission,
                                                user.getAnalysisModel(),
                                                user.getNextRemderList());
                                    }
                                });
                    }
                });
    }

    public static class UserLoginParams extends RequestParams {
        public String account, password;

        /**
         * account and password are read only in load, where they go to getUserInfo.
         */
        public UserLoginParams(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
