/*
 * Requests one page of drugs by forwarding keyword, page number, page size, category and
 * manufacturer to dataSource.getDrugPage, in that argument order, and returns its Observable as
 * is.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.PageResponse;

import io.reactivex.Observable;

public class DrugPageRequest extends BaseUseCase<PageResponse<Drug>, DrugPageRequest.DrugPageParams> {

    @Override
    public Observable<PageResponse<Drug>> buildObservable(DrugPageParams params) {
        return dataSource.getDrugPage(params.keyword, params.pageNo, params.pageSize, params.category, params.manufacturer);
    }

    public static class DrugPageParams extends RequestParams {

        /**
         * The default of 1 is overwritten by every constructor call.
         */
        public int pageNo = 1;
        /**
         * The constructor never sets this, so every request asks for 20 items unless the field is
         * changed on the instance before building.
         */
        public int pageSize = 20;

        public String keyword;
        public String category;
        public String manufacturer;

        public DrugPageParams(String keyword, String category, String manufacturer, int pageNo) {
            this.keyword = keyword;
            this.category = category;
            this.manufacturer = manufacturer;
            this.pageNo = pageNo;
        }

    }

}
