/*
 * View callback that receives the trend list to draw.
 */
package app.dorsavo.wave;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseTrend;

import java.util.List;

public interface GlucoseWaveView extends BaseView {

    void showTrend(List<VoGlucoseTrend> datas);

}
