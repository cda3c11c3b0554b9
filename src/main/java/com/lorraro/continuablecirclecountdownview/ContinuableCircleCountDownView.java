/*
 * Draws a square ring whose coloured arc shrinks as a countdown runs. setTimer sets the whole
 * time, and startFrom picks where in it to begin and may start a CountDownTimer. Each tick of that
 * timer updates millisLeft, redraws the view and reaches the listener. onDraw reads only timer and
 * millisLeft, so a change to either shows on the next invalidate.
 */
package com.lorraro.continuablecirclecountdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: the part of the time that is left is drawn as an arc in the progress colour,
 * with the seconds left written in the middle. It ticks about once a second and can start from
 * any point of its time.
 */
public class ContinuableCircleCountDownView extends View {

    public interface OnCountDownCompletedListener {
        void onTick(long millisUntilFinished);

        void onCompleted();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final int innerColor;
    private final int outerColor;
    private final int textColor;
    private final float textSize;
    private final float shapeRate;
    private int progressColor;

    private OnCountDownCompletedListener listener;
    private CountDownTimer countDownTimer;
    private long timer;
    private long millisLeft;

    public ContinuableCircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styled attributes come from the layout, each with a default. The default text size is 14
        // scaled pixels, turned into pixels with the display's scaledDensity.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContinuableCircleCountDownView);
        innerColor = a.getColor(R.styleable.ContinuableCircleCountDownView_innerColor, Color.WHITE);
        outerColor = a.getColor(R.styleable.ContinuableCircleCountDownView_outerColor, Color.LTGRAY);
        progressColor = a.getColor(R.styleable.ContinuableCircleCountDownView_progressColor, Color.GREEN);
        textColor = a.getColor(R.styleable.ContinuableCircleCountDownView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.ContinuableCircleCountDownView_textSize,
                14 * getResources().getDisplayMetrics().scaledDensity);
        shapeRate = a.getFloat(R.styleable.ContinuableCircleCountDownView_shapeRate, 0.8f);
        a.recycle();
    }

    public void setListener(OnCountDownCompletedListener listener) {
        this.listener = listener;
    }

    public void setPROGRESS_COLOR(int color) {
        progressColor = color;
        invalidate();
    }

    /**
     * The whole time of the ring, in milliseconds.
     */
    public void setTimer(long timer) {
        this.timer = timer;
        // Resets the time left to the whole time, so the ring shows full until startFrom is
        // called.
        millisLeft = timer;
        invalidate();
    }

    /**
     * Shows the ring with the given milliseconds of its time already gone, and counts down from
     * there when start is true.
     */
    public void startFrom(long millisGone, boolean start) {
        // Cancels any running countdown first, so two timers never write millisLeft at once.
        stop();
        // Timer 45000 with millisGone 10000 leaves 35000. A millisGone past the timer gives 0,
        // never a negative arc.
        millisLeft = Math.max(0, timer - millisGone);
        invalidate();
        if (!start) {
            return;
        }
        // Ticks about every 1000 ms. With 0 left, CountDownTimer finishes at once and the
        // listener's onCompleted runs.
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                invalidate();
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                countDownTimer = null;
                invalidate();
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        }.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is the largest circle centred in the view, so a 200 by 100 view gets a
        // 100-pixel ring.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        canvas.drawOval(ring, paint);
        // Skipped while timer is 0, so no arc is drawn before setTimer.
        if (timer > 0) {
            paint.setColor(progressColor);
            // The arc starts at the top (-90 degrees) and sweeps clockwise as a wedge from the
            // centre; 11250 of 45000 left sweeps 90 degrees.
            canvas.drawArc(ring, -90, 360f * millisLeft / timer, true, paint);
        }
        paint.setColor(innerColor);
        // The inner disc covers the wedge's middle and leaves a band; with shapeRate 0.8 the band
        // is the outer fifth of the radius.
        canvas.drawCircle(cx, cy, size / 2 * shapeRate, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Seconds are rounded up: 34001 ms shows 35, 1 ms shows 1 and 0 shows 0. Subtracting half
        // of ascent plus descent centres the text vertically on cy.
        canvas.drawText(String.valueOf((millisLeft + 999) / 1000), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
