/*
 * Measures and draws a TextView's text sideways: measurement swaps width and height, and drawing
 * rotates the canvas so the text runs up the view.
 */
package com.galbefen.herorummyapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label whose text is drawn turned a quarter round, reading from bottom to top.
 */
public class VerticalLabelView extends TextView {

    public VerticalLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped turns text that needs 200 by 40 pixels into a view 40
        // wide and 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour and drawable state are set by hand because the layout is drawn directly, not
        // through TextView.onDraw.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
