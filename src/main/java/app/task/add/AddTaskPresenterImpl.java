/*
 * Submits new tasks through a MeasureQuery and routes the outcome back to the view: success
 * triggers onTaskAdded and failure shows the error message as a toast.
 */
package app.task.add;

import app.net.observer.ResultObserver;
import app.data.query.MeasureQuery;
import app.data.query.TimeTypeRequest;

public class AddTaskPresenterImpl extends AddTaskPresenter {

    public TimeTypeRequest typeModel;
    public MeasureQuery taskModel;

    public AddTaskPresenterImpl(AddTaskView view) {
        super(view);
    }


    @Override
    public void addTask(String patientId, int relative, String startTime, String endTime
            , String timeType, String comment) {
        // taskModel is only set in prepare; calling this before then throws a
        // NullPointerException.
        taskModel.fetch(new MeasureQuery.MeasureRequest(patientId, relative, startTime, endTime, timeType, comment)
                , new ResultObserver<String>() {
                    @Override
                    public void onResult(String s) {
                        // The result string is ignored; only the success itself is reported.
                        view.onTaskAdded();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void prepare() {
        // Both request objects are created here rather than in the constructor.
        typeModel = new TimeTypeRequest();
        taskModel = new MeasureQuery();

        // Registered in the base class's tasks list together.
        tasks.add(typeModel);
        tasks.add(taskModel);
    }
}
