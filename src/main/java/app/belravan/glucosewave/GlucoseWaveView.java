/*
 * Callback the presenter uses to deliver a loaded glucose trend list for drawing.
 */
package app.belravan.glucosewave;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseTrend;

import java.util.List;

/**
 * @Description : Glucose Wave View
 */
public interface GlucoseWaveView extends BaseView {
    void showGlucoseTrend(List<VoGlucoseTrend> geffList);
}
