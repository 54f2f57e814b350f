/*
 * Callbacks a quality control screen receives with the loaded control solutions and test strips
 * for a barcode.
 */
package app.devicemanager.qualitycontrol;

import app.ui.base.BaseView;

import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.TestStrip;

import java.util.List;

public interface QualityControlView extends BaseView {

    void onSolutionsLoaded(List<QualityControlSolution> solutions);

    void onTestStripsLoaded(List<TestStrip> testStrips);

}
