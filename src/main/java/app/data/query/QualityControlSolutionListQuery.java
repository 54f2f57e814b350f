/*
 * Fetches the QualityControlSolution entries for a liquid id and passes the server list through
 * unchanged.
 */
package app.data.query;

import com.cyvara.network.dto.QualityControlSolution;

import io.reactivex.Observable;

import java.util.List;

import app.common.BaseUseCase;

public class QualityControlSolutionListQuery extends BaseUseCase<List<QualityControlSolution>, QualityControlSolutionListQuery.QualityControlSolutionListRequest> {

    public static class QualityControlSolutionListRequest extends RequestParams {

        /**
         * Held as a String here, while the submit query reads an int liquid id from
         * VoQualityControlSolution.
         */
        public String liquidId;

        public QualityControlSolutionListRequest(String liquidId) {
            this.liquidId = liquidId;
        }
    }

    @Override
    public Observable<List<QualityControlSolution>> fetch(QualityControlSolutionListRequest request) {
        return ApiService.getQualityControlSolutionList(request.liquidId);
    }
}
