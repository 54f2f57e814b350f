/*
 * Loads measurement tasks filtered by search key, department, page, user, task type and task
 * status. The tasks are then pulled out of the MeasureTaskCommon wrapper, and a null task list
 * becomes an empty list.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.network.dto.MeasureTask;
import com.cyvara.network.dto.MeasureTaskCommon;

import java.util.ArrayList;
import java.util.List;

public class MeasureTaskLoader extends BaseUseCase<List<MeasureTask>, MeasureTaskLoader.MeasureTaskParams> {

    @Override
    public io.reactivex.Observable<List<MeasureTask>> load(MeasureTaskParams params) {
        // userId has no constructor that sets it, so it is sent as null unless assigned directly;
        // the final argument carries taskStatus, read through getSearchKey.
        return DataRepository.getMeasureTasks(
                params.searchKey,
                params.deptId,
                params.pageNo,
                params.userId,
                params.taskType,
                MeasureTaskParams.getSearchKey(params))
                .map(new io.reactivex.functions.Function<MeasureTaskCommon, List<MeasureTask>>() {
                    @Override
                    public List<MeasureTask> apply(MeasureTaskCommon measureTaskCommon) throws Exception {
                        // A null task list becomes a new empty list so subscribers can iterate
                        // without checks; a non-null list is passed through as the same object.
                        if (measureTaskCommon.getTasks() == null)
                            return new ArrayList<>();
                        else
                            return measureTaskCommon.getTasks();
                    }
                });
    }

    public static class MeasureTaskParams extends RequestParams {
        public String searchKey, deptId, userId, taskType, taskStatus;
        /**
         * The no-argument constructor leaves pageNo at -1; every other constructor overwrites it.
         */
        public int pageNo = -1;

        public MeasureTaskParams() {

        }

        /**
         * This is the only constructor that sets taskStatus; with the others it stays null and is
         * sent as null.
         */
        public MeasureTaskParams(String deptId, int pageNo, String taskType, String taskStatus) {
            this.deptId = deptId;
            this.pageNo = pageNo;
            this.taskType = taskType;
            this.taskStatus = taskStatus;
        }

        public MeasureTaskParams(String searchKey, String deptId, int pageNo) {
            this.searchKey = searchKey;
            this.deptId = deptId;
            this.pageNo = pageNo;
        }

        /**
         * This constructor sets the search key and task type but not taskStatus or userId.
         */
        public MeasureTaskParams(String searchKey, String deptId, int pageNo, String taskType) {
            this.searchKey = searchKey;
            this.deptId = deptId;
            this.pageNo = pageNo;
            this.taskType = taskType;
        }

        // returns the task status
        public static String getSearchKey(MeasureTaskParams params) {
            return params.taskStatus;
        }
    }
}
