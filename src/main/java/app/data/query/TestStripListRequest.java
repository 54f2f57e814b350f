/*
 * Fetches test strips by passing TestStripParams.code to dataSource.getTestStrips and returns that
 * Observable unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.TestStrip;

import io.reactivex.Observable;

import java.util.List;

public class TestStripListRequest extends BaseUseCase<List<TestStrip>, TestStripListRequest.TestStripParams> {

    @Override
    public Observable<List<TestStrip>> buildObservable(TestStripParams params) {
        return dataSource.getTestStrips(params.code);
    }

    public static class TestStripParams extends RequestParams {

        public String code;

        public TestStripParams(String code) {
            this.code = code;
        }

    }

}
