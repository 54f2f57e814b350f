/*
 * Display callbacks for the measurement screen: the two type codes, and the task list from each of
 * the two queries.
 */
package app.measure;

import app.ui.base.BaseView;

import com.cyvara.network.dto.MeasureTask;

import java.util.List;

public interface MeasureView extends BaseView {
    void showMeasureTypes(int devicetype, int hosType);

    void showTasksByPatient(List<MeasureTask> tasksByPatient);

    void showTasksByPeriod(List<MeasureTask> tasksByPeriod);
}
