/*
 * Uploads crash records to the server. With no crash given, it queries the local store for records
 * not yet uploaded and sends them all in one call. With a crash given, it sends only that one.
 * Both paths end in DataRepository.uploadCrashInfo.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.net.NullUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.CrashExceptionDao;
import com.cyvara.db.po.PoCrash;

import java.util.ArrayList;
import java.util.List;

public class CrashInfoLoader extends BaseUseCase<String, CrashInfoLoader.CrashInfoParams> {

    @Override
    public io.reactivex.Observable<String> load(CrashInfoParams params) {
        // A null crash means a batch upload of pending rows; the no-argument CrashInfoParams
        // constructor always leads here.
        if (params.crash == null) {
            CrashExceptionDao crashExceptionDao = DBHelper.getInstance().getCommonHelper(CrashExceptionDao.class, PoCrash.class);
            PoCrash crash = new PoCrash();
            // The probe object is passed to query as its filter, and isUpload 0 is the only field
            // set on it.
            crash.setIsUpload(0);
            List<PoCrash> crashInfos = crashExceptionDao.query(crash);
            // A null or empty result ends early with a fixed message, so no network call is made.
            if (NullUtils.isEmpty(crashInfos))
                return io.reactivex.Observable.just("empty crash info");
            else
                return DataRepository.uploadCrashInfo(crashInfos);
        } else {
            // A single crash is wrapped in a one-element list so that both paths can use the same
            // upload method.
            List<PoCrash> crashInfos = new ArrayList<>();
            crashInfos.add(params.crash);
            return DataRepository.uploadCrashInfo(crashInfos);
        }
    }

    public static class CrashInfoParams extends RequestParams {
        public PoCrash crash;

        public CrashInfoParams() {

        }

        public CrashInfoParams(PoCrash crash) {
            this.crash = crash;
        }
    }
}
