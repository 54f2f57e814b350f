/*
 * Loads time types for a type, period and scope from dataSource.getTimeTypes and converts the list
 * into VoTimeType view objects through VoTimeType.transfrom.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.TimeType;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class TimeTypeRequest extends BaseUseCase<List<VoTimeType>, TimeTypeRequest.TimeTypeParams> {

    @Override
    public Observable<List<VoTimeType>> buildObservable(final TimeTypeParams params) {
        return dataSource.getTimeTypes(params.type, params.period, params.scope).map(new Function<List<TimeType>, List<VoTimeType>>() {
            @Override
            public List<VoTimeType> apply(List<TimeType> types) throws Exception {
                return VoTimeType.transfrom(types);
            }
        });
    }

    public static class TimeTypeParams extends RequestParams {

        public int type;
        public int period;
        public int scope;

        /**
         * All three arguments are int in the order type, period, scope; swapping them compiles
         * without error and queries different time types.
         */
        public TimeTypeParams(int type, int period, int scope) {
            this.type = type;
            this.period = period;
            this.scope = scope;
        }
    }

}
