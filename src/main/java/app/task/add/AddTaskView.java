/*
 * View callback the presenter uses to report that a task was saved.
 */
package app.task.add;

import app.ui.base.BaseView;

public interface AddTaskView extends BaseView {
    void onTaskAdded();
}
