/*
 * Loads a page of the current user's measurement records by merging the caller's filters with the
 * id of the user held in the local database. fetch reads that user before any network call and
 * errors the stream when no user is stored. Otherwise all ten request fields go to
 * getCurrentUserRecords, with the user id placed among them.
 */
package app.data.query;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import io.reactivex.Observable;

import app.common.BaseUseCase;
import app.network.exception.BaseApiException;

/**
 * 当前用户测量记录（分页）
 */
public class CurrentUserRecordQuery extends BaseUseCase<String, CurrentUserRecordQuery.CurrentUserRecordRequest> {

    /**
     * Filter and paging holder whose ten fields are filled only by the constructor, with no
     * default values.
     */
    public static class CurrentUserRecordRequest extends RequestParams {

        public int patientId;
        public String name;
        public float measure;
        public int type;
        public String startDate;
        public String endDate;
        public int pageNo;
        public int pageSize;
        public String keyword;
        public String sortOrder;

        public CurrentUserRecordRequest(int patientId, String name, float measure, int type, String startDate, String endDate, int pageNo, int pageSize, String keyword, String sortOrder) {
            this.patientId = patientId;
            this.name = name;
            this.measure = measure;
            this.type = type;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.keyword = keyword;
            this.sortOrder = sortOrder;
        }


    }

    @Override
    public Observable<String> fetch(CurrentUserRecordRequest request) {

        PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        // Without a stored user, the result is an error with code -1 asking for a fresh login, and
        // no request is sent.
        if (user == null) {
            return Observable.error(new BaseApiException(-1, "请重新登录"));
        }
        // The local user id is inserted as the third argument, after name and before measure; any
        // reordering must follow the ApiService signature.
        return ApiService.getCurrentUserRecords(request.patientId, request.name, user.getUserId(), request.measure, request.type, request.startDate, request.endDate, request.pageNo, request.pageSize, request.keyword, request.sortOrder);
    }
}
