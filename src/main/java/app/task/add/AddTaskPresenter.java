/*
 * Presenter contract for the add-task screen, declaring only the call that submits a task.
 */
package app.task.add;

import app.base.BasePresenter;

public abstract class AddTaskPresenter extends BasePresenter<AddTaskView> {

    public abstract void addTask(String patientId, int relative, String startTime, String endTime
     , String timeType, String comment);

    public AddTaskPresenter(AddTaskView view) {
        super(view);
    }
}
