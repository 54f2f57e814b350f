/*
 * Declares the calls a presenter can make on its screen: login navigation, sync status, persons,
 * departments, time types, a glucose device, info dialogs, toasts, titles, retry and logout.
 * MvpFragment implements every method, most as empty bodies, so screens override only what they
 * use.
 */
package app.ui.base;

import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.Person;

import java.util.List;

public interface BaseView {

    void navigateToLogin();

    void showStatus(boolean isSyncing, String errorInfo);

    void showPersons(List<Person> persons);

    void showDepts(List<PoDept> depts);

    void hideLoading();

    void showTitle(String title);

    void showToast(String msg);

    void logout(int code);

    void onRetry();

    void showDialogInfo(boolean isSelection, String btnConfirm, String title, String content);

    void showGlucoseDevice(PoGlucoseDevice glucoseDevice);

    void showTimeTypes(String deptCode, List<VoTimeType> list, List<VoTimeType> localList);
}
