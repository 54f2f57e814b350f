/*
 * Queries a String result for a patient from dataSource.queryOutTime, given three OutTimeType
 * values for start, end and query, and emits it unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.network.dto.OutTimeType;

public class OutTimeTypeUseCase extends BaseUseCase<String,OutTimeTypeUseCase.OutTimeTypeParams> {

    public OutTimeTypeUseCase() {
    }

    /**
     * Holds the patient id and three OutTimeType values, which are passed in field order with no
     * checks, so null values reach the data source as they are.
     */
    public static class OutTimeTypeParams extends RequestParams{
        public String patientId;
        public OutTimeType startTimeType;
        public OutTimeType endTimeType;
        public OutTimeType queryTimeType;


        public OutTimeTypeParams(String patientId, OutTimeType startTimeType, OutTimeType endTimeType, OutTimeType queryTimeType) {
            this.patientId = patientId;
            this.startTimeType = startTimeType;
            this.endTimeType = endTimeType;
            this.queryTimeType = queryTimeType;
        }
    }

    @Override
    public Observable<String> execute(OutTimeTypeParams requestParam) {
        return dataSource.queryOutTime(requestParam.patientId,
                requestParam.startTimeType,
                requestParam.endTimeType,
                requestParam.queryTimeType
        );
    }
}
