/*
 * Builds a list of VoBelravanPatientDetailPermission entries from the saved names held by
 * dataSource, choosing a PermissionLoader builder by permissionType. The saved names are loaded
 * first and flatMapped, so each emitted name list triggers one build. Types 0, 2 and 3 call the
 * extended, alt and basic builders directly. Type 1 and every other value read the local glucose
 * device and pass buildDetailPermissions a flag telling whether that device has a non-empty MAC,
 * falling back to false when that path errors.
 */
package app.data.query;

import android.text.TextUtils;

import app.common.BaseUseCase;
import app.permission.PermissionLoader;

import io.reactivex.Observable;

import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;

import java.util.List;

public class BelravanPermissionUseCase extends BaseUseCase<List<VoBelravanPatientDetailPermission>,BelravanPermissionUseCase.PermissionParams> {


    /**
     * permissionType selects the builder: 0 extended, 1 detail, 2 alt, 3 basic; any other value
     * takes the same path as 1.
     */
    public static class PermissionParams extends RequestParams{
        public int permissionType;

        public PermissionParams(int permissionType) {
            this.permissionType = permissionType;
        }
    }

    public BelravanPermissionUseCase() {
    }

    @Override
    public Observable<List<VoBelravanPatientDetailPermission>> execute(PermissionParams requestParam) {
        // The names are fetched before branching because every builder takes them as input.
        Observable<List<String>> savedNames = dataSource.getSavedNames();
        return savedNames
                .flatMap(new io.reactivex.functions.Function<List<String>, Observable<List<VoBelravanPatientDetailPermission>>>() {
                    @Override
                    public Observable<List<VoBelravanPatientDetailPermission>> apply(final List<String> nickNames) throws Exception {
                        Observable<List<VoBelravanPatientDetailPermission>> observable;
                        if (requestParam.permissionType == 1) {
                            // The flag is true only when a device is returned and its MAC is
                            // non-empty; a null device or an empty MAC gives false.
                            observable = dataSource.getLocalGlucoseDevice().flatMap(new io.reactivex.functions.Function<PoGlucoseDevice, Observable<List<VoBelravanPatientDetailPermission>>>() {
                                @Override
                                public Observable<List<VoBelravanPatientDetailPermission>> apply(PoGlucoseDevice poGlucoseDevice) throws Exception {
                                    return PermissionLoader.buildDetailPermissions(
                                            nickNames,
                                            poGlucoseDevice != null && !TextUtils.isEmpty(poGlucoseDevice.getMac()));
                                }
                            }).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, Observable<? extends List<VoBelravanPatientDetailPermission>>>() {
                                @Override
                                public Observable<? extends List<VoBelravanPatientDetailPermission>> apply(Throwable throwable) throws Exception {
                                    return PermissionLoader.buildDetailPermissions(nickNames, false);
                                }
                            });
                        } else if (requestParam.permissionType == 0){
                            // These three branches return their builder's Observable directly and
                            // skip both the device lookup and its error fallback.
                            return PermissionLoader.buildExtendedPermissions(nickNames);
                        } else if (requestParam.permissionType == 2){
                            return PermissionLoader.buildAltPermissions(nickNames);
                        } else if (requestParam.permissionType == 3){
                            return PermissionLoader.buildBasicPermissions(nickNames);
                        } else {
                            // The same device-based pipeline as type 1, used for any
                            // permissionType outside 0 to 3, e.g. -1 or 4.
                            observable = dataSource.getLocalGlucoseDevice()
                                    .flatMap(new io.reactivex.functions.Function<PoGlucoseDevice, Observable<List<VoBelravanPatientDetailPermission>>>() {
                                        @Override
                                        public Observable<List<VoBelravanPatientDetailPermission>> apply(PoGlucoseDevice poGlucoseDevice) throws Exception {
                                            return PermissionLoader.buildDetailPermissions(
                                                    nickNames,
                                                    poGlucoseDevice != null && !TextUtils.isEmpty(poGlucoseDevice.getMac()));
                                        }
                                    }).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, Observable<? extends List<VoBelravanPatientDetailPermission>>>() {
                                        @Override
                                        public Observable<? extends List<VoBelravanPatientDetailPermission>> apply(Throwable throwable) throws Exception {
                                            return PermissionLoader.buildDetailPermissions(nickNames, false);
                                        }
                                    })
                            ;
                        }
                        return observable;
                    }
                });
    }
}
