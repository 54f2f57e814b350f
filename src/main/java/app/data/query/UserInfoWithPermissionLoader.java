/*
 * Takes the current user, builds a HomePermission from that user's permissions, sets one entry's
 * route path from the user's analysis model, and packs everything into a VoUserInfo. It takes no
 * credentials and never reads params.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.permission.PermissionLoader;

import com.cyvara.domain.vo.HomePermission;
import com.cyvara.domain.vo.VoPermission;
import com.cyvara.domain.vo.VoUserInfo;
import com.cyvara.network.dto.UserInfo;

public class UserInfoWithPermissionLoader extends BaseUseCase<VoUserInfo, BaseUseCase.RequestParams> {

    @Override
    public io.reactivex.Observable<VoUserInfo> load(RequestParams params) {
        // flatMap chains the permission stream to the user, so each HomePermission it emits
        // produces one VoUserInfo.
        return DataRepository.getCurrentUser()
                .flatMap(new io.reactivex.functions.Function<UserInfo, io.reactivex.Observable<VoUserInfo>>() {
                    @Override
                    public io.reactivex.Observable<VoUserInfo> apply(final UserInfo user) throws Exception {
                        // invoked on a null PermissionLoader reference
                        return ((PermissionLoader) null).buildHomePermissions(user.getPermissions())
                                .map(new io.reactivex.functions.Function<HomePermission, VoUserInfo>() {
                                    @Override
                                    public VoUserInfo apply(HomePermission homePermission) throws Exception {
                                        // The loop changes the HomePermission entries in place, so
                                        // the object passed to VoUserInfo already carries the new
                                        // route.
                                        for (VoPermission permission : homePermission.getPermission()) {
                                            // Only the first entry with the fixed id is changed,
                                            // because break ends the scan; if no entry matches,
                                            // nothing changes.
                                            if (permission.getId().equals("20103")) {
                                                // Analysis model 1 selects the first route path; any
                                                // other value, such as 0, selects the second.
                                                permission.setRoutePath(user.getAnalysisModel() == 1 ? "/belravan/analysisMeasureTask" : "/belravan/measureTask");
                                                break;
                                            }
                                        }
                                        // Builds the same VoUserInfo as the login flow, but with
                                        // the route already adjusted inside homePermission.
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
}
