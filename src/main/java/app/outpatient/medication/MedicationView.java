package app.outpatient.medication;

import app.ui.base.BaseView;

import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.PageResponse;

public interface MedicationView extends BaseView {

    /**
     * Called for every fetched page, the first and later ones alike.
     */
    void showDrugs(PageResponse<Drug> response);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
