/*
 * Submits a quality-control solution test result. fetch unpacks one VoQualityControlSolution into
 * the scalar values the submit call takes and emits the server's raw string reply.
 */
package app.data.query;

import com.cyvara.domain.vo.VoQualityControlSolution;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class QualityControlSolutionQuery extends BaseUseCase<String, QualityControlSolutionQuery.QualityControlSolutionRequest> {

    public static class QualityControlSolutionRequest extends RequestParams {

        public VoQualityControlSolution solution;

        public QualityControlSolutionRequest(VoQualityControlSolution solution) {
            this.solution = solution;
        }
    }

    @Override
    public Observable<String> fetch(QualityControlSolutionRequest request) {

        // Parsing happens before any Observable exists, so a null or non-numeric test result
        // throws from fetch itself rather than reaching subscribers as onError. For example, "5.6"
        // becomes 5.6f.
        float testResult = Float.parseFloat(request.solution.getTestResult());
        String sn = request.solution.getSn();
        // Qualified maps to 0 and not qualified maps to 1.
        int qualification = request.solution.isQualified() ? 0 : 1;
        String mzStartTime = request.solution.getMeasureTime();
        int paperId = request.solution.getPaperId();
        int liquidId = request.solution.getLiquidId();
        // The test strip date is sent in the mzEndTime slot, just as the measure time above is
        // sent in the mzStartTime slot.
        String mzEndTime = request.solution.getTestStripDate();
        String openingDate = request.solution.getSolutionDate();

        return ApiService.submitQualityControlSolution(testResult, sn, qualification, mzStartTime, paperId, liquidId, mzEndTime, openingDate);
    }
}
