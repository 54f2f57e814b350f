// Local stand-in for the AChartEngine fork: a small replacement of its API as this project uses it.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.LineChart;
import org.achartengine.tools.PanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that shows a chart. A sideways drag pans a line chart's X range and tells the pan
 * listeners; a tap clicks the view when the renderer allows clicks.
 */
public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint();
    private final List<PanListener> panListeners = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean panning;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AbstractChart getChart() { return chart; }

    public void addPanListener(PanListener listener) { panListeners.add(listener); }

    /** Redraws the chart, from any thread. */
    public void repaint() { postInvalidate(); }

    @Override
    protected void onDraw(Canvas canvas) { chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint); }

    /**
     * Unlike AChartEngine, whose touch handler can also zoom with two fingers, this stub only pans
     * a line chart sideways along X and handles no zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(chart instanceof LineChart)) {
            return super.onTouchEvent(event);
        }
        LineChart lineChart = (LineChart) chart;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!panning && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    panning = true;
                    if (lineChart.getRenderer().isInScroll() && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (panning) {
                    if (lineChart.pan(event.getX() - lastX)) {
                        invalidate();
                        for (PanListener listener : new ArrayList<>(panListeners)) {
                            listener.panApplied();
                        }
                    }
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!panning && lineChart.getRenderer().isClickEnabled()) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
