/*
 * Fetches exam items for the given item ids and status through DataRepository.getExamItems and
 * emits the reply as a String.
 */
package app.data.query;

import app.common.BaseUseCase;

import java.util.List;

public class ExamItemLoader extends BaseUseCase<String, ExamItemLoader.ExamItemParams> {

    @Override
    public io.reactivex.Observable<String> load(ExamItemParams params) {
        return DataRepository.getExamItems(params.itemIds, params.status);
    }

    public static class ExamItemParams extends RequestParams {
        public List<Integer> itemIds;// 项目ID
        /**
         * Stays -1 unless the caller assigns it after construction, because the constructor sets
         * only itemIds.
         */
        public int status = -1;// 项目状态

        public ExamItemParams(List<Integer> itemIds) {
            this.itemIds = itemIds;
        }
    }
}
