/*
 * Contract for a person-selection screen: it can fill in two person lists, show one patient's
 * details, and clear the persons it shows.
 */
package app.task.input;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.network.dto.Person;

import java.util.List;

public interface PersonSelectView extends BaseView {

    void showPersonLists(List<Person> ward, List<Person> men);

    void showPatientInfo(VoPatientInfo info);

    void clearPersons();
}
