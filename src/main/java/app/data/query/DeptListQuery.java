/*
 * Fetches departments for a hospital from the server, then answers with the departments read from
 * the local DeptDao instead of the server's list.
 */
package app.data.query;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.DeptDao;
import com.cyvara.db.po.PoDept;
import com.cyvara.network.dto.Dept;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import app.common.BaseUseCase;

public class DeptListQuery extends BaseUseCase<List<PoDept>, DeptListQuery.DeptListRequest> {

    public static class DeptListRequest extends BaseUseCase.RequestParams {

        public int hospitalId;

        public DeptListRequest(int hospitalId) {
            this.hospitalId = hospitalId;
        }
    }

    @Override
    public Observable<List<PoDept>> fetch(DeptListRequest request) {
        // apply does not read the Dept list it receives. The emitted value is whatever the local
        // query returns, and it runs only after the server call emits.
        return ApiService.getDepts(request.hospitalId).map(new Function<List<Dept>, List<PoDept>>() {
            @Override
            public List<PoDept> apply(List<Dept> depts) throws Exception {
                DeptDao dataHelper = DBHelper.getInstance().getDataHelper(DeptDao.class, PoDept.class);
                // null is passed as the query argument; what the DAO matches for it is decided
                // inside DeptDao.
                return dataHelper.query(null);
            }
        });
    }
}
