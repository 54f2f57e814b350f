/*
 * Shows a four-step glucose measurement in a vertical layout: an inflated step container whose
 * labels and hints mark the current step, above a MeasureAnimView holding the animated picture.
 * Each step method selects exactly one step label, shows at most one hint, and hands off to
 * MeasureAnimView. That view swaps background drawables, slides an indicator image with an
 * AnimatorSet, or switches BackgroundImageView into countdown, value or error drawing.
 * BackgroundImageView keeps three flags that decide what its onDraw paints, and its countdown
 * drives itself by scheduling its own redraws. The measured value and unit are held here from
 * showResult until the next showFirstStep.
 */
package com.cyvara.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyvara.common.R;

/**
 * 血糖测量动画视图
 * <br>使用方式
 * <br>1. 调用 {@link #showFirstStep}
 * <br>2. 调用 {@link #showSecondStep}
 * <br>3. 调用 {@link #showThirdStep} 显示倒计时, 之后调用 {@link #showFourthStep} 显示错误或者 {@link #showResult(float, String)} 显示结果
 */

public class GlucoseMeasureAnimView extends LinearLayout {

    public TextView firstStepTv, secondStepTv, thirdStepTv, fourStepTv;
    public TextView firstStepHintTv, secondStepHintTv, thirdStepHintTv;
    public MeasureAnimView measureAnimView;

    /**
     * Last value and unit passed to showResult; showFirstStep clears them back to 0 and null.
     */
    public float gluValue;
    public String valueUnit;

    public GlucoseMeasureAnimView(Context context) {
        super(context);
        initViews();
    }

    public GlucoseMeasureAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GlucoseMeasureAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public GlucoseMeasureAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // Inflated without attaching so it can be added below with explicit LayoutParams; it
        // starts GONE and no method here makes it visible.
        View stepContainer = LayoutInflater.from(getContext()).inflate(R.layout.glucose_measure_anim_steps, this, false);
        stepContainer.setVisibility(View.GONE);

        firstStepTv = stepContainer.findViewById(R.id.first_step_tv);
        secondStepTv = stepContainer.findViewById(R.id.second_step_tv);
        thirdStepTv = stepContainer.findViewById(R.id.third_step_tv);
        fourStepTv = stepContainer.findViewById(R.id.four_step_tv);
        firstStepHintTv = stepContainer.findViewById(R.id.first_step_hint_tv);
        secondStepHintTv = stepContainer.findViewById(R.id.second_step_hint_tv);
        thirdStepHintTv = stepContainer.findViewById(R.id.third_step_hint_tv);

        // Added after the step container, so it sits below it in the vertical, horizontally
        // centered layout.
        measureAnimView = new MeasureAnimView(getContext());
        LayoutParams stepContainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams measureAnimViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        addView(stepContainer, stepContainerLp);
        addView(measureAnimView, measureAnimViewLp);
    }

    /**
     * 显示结果
     *
     * @param gluValue  血糖值
     * @param valueUnit 血糖单位
     */
    public void showResult(float gluValue, String valueUnit) {
        // The result counts as step four: all hints are hidden and the value is kept for the
        // getters, then drawn by BackgroundImageView.
        firstStepTv.setSelected(false);
        secondStepTv.setSelected(false);
        thirdStepTv.setSelected(false);
        fourStepTv.setSelected(true);

        firstStepHintTv.setVisibility(View.INVISIBLE);
        secondStepHintTv.setVisibility(View.INVISIBLE);
        thirdStepHintTv.setVisibility(View.INVISIBLE);

        this.gluValue = gluValue;
        this.valueUnit = valueUnit;

        measureAnimView.showResult(gluValue, valueUnit);
    }

    /**
     * 显示2/4步
     */
    public void showSecondStep() {
        firstStepTv.setSelected(false);
        secondStepTv.setSelected(true);
        thirdStepTv.setSelected(false);
        fourStepTv.setSelected(false);

        firstStepHintTv.setVisibility(View.INVISIBLE);
        secondStepHintTv.setVisibility(View.VISIBLE);
        thirdStepHintTv.setVisibility(View.INVISIBLE);

        // clearAnimation only stops view Animations; the running AnimatorSet is cancelled inside
        // showSecondStepAnim through stopAnimation.
        measureAnimView.clearAnimation();
        measureAnimView.showSecondStepAnim();
    }

    /**
     * 显示3/4步
     */
    public void showThirdStep() {
        firstStepTv.setSelected(false);
        secondStepTv.setSelected(false);
        thirdStepTv.setSelected(true);
        fourStepTv.setSelected(false);

        firstStepHintTv.setVisibility(View.INVISIBLE);
        secondStepHintTv.setVisibility(View.INVISIBLE);
        thirdStepHintTv.setVisibility(View.VISIBLE);

        // Replaces any indicator with the result background and starts BackgroundImageView's
        // self-timed count from 5 down to 1.
        measureAnimView.showCountdown();
    }

    /**
     * 显示4/4步
     */
    public void showFourthStep() {
        firstStepTv.setSelected(false);
        secondStepTv.setSelected(false);
        thirdStepTv.setSelected(false);
        fourStepTv.setSelected(true);

        firstStepHintTv.setVisibility(View.INVISIBLE);
        secondStepHintTv.setVisibility(View.INVISIBLE);
        thirdStepHintTv.setVisibility(View.INVISIBLE);

        measureAnimView.showErrorState();
    }

    /**
     * 显示1/4步
     */
    public void showFirstStep() {
        // Starting a new measurement clears the stored result, so the getters return 0 and null
        // until the next showResult.
        gluValue = 0;
        valueUnit = null;

        firstStepTv.setSelected(true);
        secondStepTv.setSelected(false);
        thirdStepTv.setSelected(false);
        fourStepTv.setSelected(false);

        firstStepHintTv.setVisibility(View.VISIBLE);
        secondStepHintTv.setVisibility(View.INVISIBLE);
        thirdStepHintTv.setVisibility(View.INVISIBLE);

        measureAnimView.showFirstStepAnim();
    }

    /**
     * 提示插入试纸（第1步）
     */
    public void showInsertStrip() {
        // Forwards to the step method only, like the other event-named methods below it.
        showFirstStep();
    }

    /**
     * 等待采血（第2步）
     */
    public void startBloodCollection() {
        showSecondStep();
    }

    /**
     * 采血完成，倒计时（第3步）
     */
    public void finishBloodCollection() {
        showThirdStep();
    }

    /**
     * 测量出错（第4步）
     */
    public void showError() {
        showFourthStep();
    }

    /**
     * 获取血糖值, 未测量时返回0
     */
    public float getGluValue() {
        return gluValue;
    }

    /**
     * 获取血糖单位, 未测量时返回null
     */
    public String getValueUnit() {
        return valueUnit;
    }

    /**
     * Stacks the centered background view and, during steps one and two, an indicator image pinned
     * to the top-right corner. Every state change first goes through stopAnimation, so at most one
     * indicator is attached and one AnimatorSet runs.
     */
    public class MeasureAnimView extends FrameLayout {

        public BackgroundImageView backgroundView;
        public ImageView indicatorView;
        public AnimatorSet animatorSet;

        public MeasureAnimView(@NonNull Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            backgroundView = new BackgroundImageView(getContext());
            backgroundView.setBackgroundResource(R.drawable.glucose_anim_first_step_1);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            backgroundView.setLayoutParams(params);
            addView(backgroundView);
        }

        public void showResult(float gluValue, String valueUnit) {
            showResultBackground();
            backgroundView.setValue(gluValue, valueUnit);
        }

        /**
         * Cancels the slide, clears all BackgroundImageView drawing flags and detaches the current
         * indicator; the field keeps its reference until the next step replaces it.
         */
        public final void stopAnimation() {
            if (animatorSet != null) animatorSet.cancel();
            backgroundView.reset();
            removeView(indicatorView);

        }

        public final void showResultBackground() {
            stopAnimation();
            backgroundView.setBackgroundResource(R.drawable.glucose_anim_result);
        }

        public void showSecondStepAnim() {
            stopAnimation();
            indicatorView = new ImageView(getContext());
            backgroundView.setBackgroundResource(R.drawable.glucose_anim_second_step_1);
            indicatorView.setBackgroundResource(R.drawable.glucose_anim_second_step_2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            indicatorView.setLayoutParams(params);
            addView(indicatorView);

            // The offsets come from the background view's laid-out size: a 300x400 view moves the
            // indicator 26.1 px left and 60 px down.
            float xDistance = backgroundView.getWidth() * 0.087F;
            float yDistance = backgroundView.getHeight() * 0.15F;

            // A new ImageView has zero translation, so the slide starts at its gravity position,
            // and the negative X moves it left from the right edge.
            float startX = indicatorView.getTranslationX();
            float startY = indicatorView.getTranslationY();

            ObjectAnimator xAnim = ObjectAnimator.ofFloat(indicatorView, "translationX", startX, -xDistance);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(indicatorView, "translationY", startY, yDistance);

            animatorSet = new AnimatorSet();
            // Both axes run together for 1500 ms with ease-in-out, and the indicator then stays at
            // its end position.
            animatorSet.play(xAnim).with(yAnim);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(1500);
            animatorSet.start();
        }

        public void showCountdown() {
            showResultBackground();
            backgroundView.startCountdown();
        }

        public void showErrorState() {
            showResultBackground();
            backgroundView.showError();
        }

        public void showFirstStepAnim() {
            stopAnimation();
            indicatorView = new ImageView(getContext());
            backgroundView.setBackgroundResource(R.drawable.glucose_anim_first_step_1);
            indicatorView.setBackgroundResource(R.drawable.glucose_anim_first_step_2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            indicatorView.setLayoutParams(params);
            addView(indicatorView);

            Drawable backgroundDrawable = backgroundView.getBackground();

            // Unlike step two, the offsets use the drawable's intrinsic size, so they do not
            // depend on layout: a 300x400 drawable gives 20.1 px left and 64 px down.
            float xDistance = backgroundDrawable.getIntrinsicWidth() * 0.067F;
            float yDistance = backgroundDrawable.getIntrinsicHeight() * 0.16F;

            float startX = indicatorView.getTranslationX();
            float startY = indicatorView.getTranslationY();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(indicatorView, "translationX", startX, -xDistance);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(indicatorView, "translationY", startY, yDistance);

            animatorSet = new AnimatorSet();
            animatorSet.play(xAnim).with(yAnim);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(1500);
            animatorSet.start();
        }
    }

    /**
     * Paints text or dots over its background according to three mode flags. All drawing shares
     * one Paint, so each draw method sets color, size and typeface before drawing.
     */
    public class BackgroundImageView extends AppCompatImageView {

        public Paint paint;
        public float downTimeTextSize;
        public float normalDotRadius, smallDotRadius;
        public float valueTextSize;
        public float unitTextSize;
        public float errorTextSize;

        /**
         * countdown and dotIndex advance inside onDraw rather than on a timer, so each redraw,
         * whatever its cause, moves them one step.
         */
        public int countdown = 5;
        public int dotIndex = 1;
        public String valueText = "_._";
        public String unitText = "mmol/L";
        public String errorText = "Error";

        public boolean countingDown = false;
        public boolean showingValue = false;
        public boolean showingError = false;

        public BackgroundImageView(Context context) {
            super(context);
            initSizes();
        }

        public void reset() {
            countingDown = false;
            showingValue = false;
            showingError = false;
            invalidate();
        }

        public void setValue(float value, String unit) {

            // Values above 33.3 show High and values below 0.6 show Low, both with no unit.
            // Otherwise the float's string form is shown with the given unit, e.g. 5.6f becomes
            // 5.6.
            if (value > 33.3) {
                this.valueText = "High";
                this.unitText = "";
            } else if (value < 0.6) {
                this.valueText = "Low";
                this.unitText = "";
            } else {
                valueText = "" + value;
                this.unitText = unit;
            }

            // Value mode turns off the other two flags, so onDraw paints only the result.
            countingDown = false;
            showingError = false;
            showingValue = true;
            invalidate();
        }

        public final void drawDots(Canvas canvas) {
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The dots sit on the line at three quarters of the height. Width 300 and radius 10
            // give x=145 and spacing 29, so the dots fall at 116, 145 and 174; the dot matching
            // dotIndex is drawn small.
            float x = (getWidth() - normalDotRadius) / 2;
            float dotXDistance = x / 5;
            float y = getHeight() / 2 + getHeight() / 4;

            canvas.drawCircle(x - dotXDistance, y, dotIndex == 1 ? smallDotRadius : normalDotRadius, paint);
            canvas.drawCircle(x, y, dotIndex == 2 ? smallDotRadius : normalDotRadius, paint);
            canvas.drawCircle(x + dotXDistance, y, dotIndex == 3 ? smallDotRadius : normalDotRadius, paint);
        }

        public final void initSizes() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // getDimensionPixelSize rounds each dimension to whole pixels before it is stored as a
            // float.
            downTimeTextSize = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_downtime_textSize);
            normalDotRadius = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_downtimedot_normal_radius);
            smallDotRadius = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_downtimedot_small_radius);
            valueTextSize = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_value_textSize);
            unitTextSize = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_unit_textSize);
            errorTextSize = getResources().getDimensionPixelSize(R.dimen.glucose_anim_backgroundimageview_error_textSize);
        }

        public final void drawCountdown(Canvas canvas) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(downTimeTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            String text = String.valueOf(countdown);
            float x = (getWidth() - paint.measureText(text)) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Adding half of (ascent magnitude minus descent) centers the glyphs on the
            // three-quarter line: ascent -40 and descent 10 lower the baseline by 15.
            float y = getHeight() / 2 + getHeight() / 4 + (Math.abs(fm.ascent) - fm.descent) / 2;
            canvas.drawText(text, x, y, paint);
        }

        public void startCountdown() {
            countdown = 5;
            dotIndex = 1;
            countingDown = true;
            invalidate();
        }

        public final void drawError(Canvas canvas) {
            paint.setColor(Color.RED);
            paint.setTextSize(errorTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            float x = (getWidth() - paint.measureText(errorText)) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = getHeight() / 2 + getHeight() / 4 + (Math.abs(fm.ascent) - fm.descent) / 2;
            canvas.drawText(errorText, x, y, paint);
        }

        public void showError() {
            countingDown = false;
            showingValue = false;
            showingError = true;
            invalidate();
        }

        public final void drawValue(Canvas canvas) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(valueTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            float x = (getWidth() - paint.measureText(valueText)) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The value line is centered at 0.73 of the height, and the unit line sits height/9
            // below it. For height 400 that is 292 plus the centering shift, then 44 more for the
            // unit.
            float y = getHeight() / 2 + getHeight() * 0.23F + (Math.abs(fm.ascent) - fm.descent) / 2;
            canvas.drawText(valueText, x, y, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(unitTextSize);
            paint.setTypeface(Typeface.DEFAULT);

            x = (getWidth() - paint.measureText(unitText)) / 2;
            y += getHeight() / 9;
            canvas.drawText(unitText, x, y, paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (countingDown) {
                // After startCountdown, the view paints 5, 4, 3, 2, 1 one second apart. It then
                // switches to dots, cycling dotIndex 2, 3, 1 every 500 ms until reset, setValue or
                // showError clears countingDown.
                if (countdown < 1) {
                    dotIndex = dotIndex == 3 ? 1 : ++dotIndex;
                    drawDots(canvas);
                    postInvalidateDelayed(500L);
                } else {
                    drawCountdown(canvas);
                    --countdown;
                    postInvalidateDelayed(1000L);
                }
            }
            // The flags are tested independently; startCountdown does not clear the other two, and
            // relies on showCountdown having already reset them through stopAnimation.
            if (showingValue) {
                drawValue(canvas);
            }
            if (showingError) {
                drawError(canvas);
            }
        }
    }
}
