/*
 * Draws its text as one character per equal-width cell, separated by fixed gaps, above a dashed
 * line whose dashes line up with the cells. onSizeChanged works out the cell count from getMaxEms,
 * the cell width, the dash pattern, the underline and the baseline. onDraw then centres each
 * character in its cell and draws the line, without calling the TextView's own drawing.
 */
package com.valdevan.faceim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class VerifyEditText extends android.support.v7.widget.AppCompatTextView {

    float letterSpacing;
    float width;
    float baseline;

    private String currentChar;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path underlinePath = new Path();
    private Paint borderPaint = new Paint();

    public VerifyEditText(Context context) {
        this(context,null);
    }

    public VerifyEditText(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VerifyEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setColor(ContextCompat.getColor(context,com.valdevan.faceim.style.R.color.colorInfo));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Text size is copied once from the view here; later changes to the view's text size do
        // not reach textPaint.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        //禁用系统的下划线
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // n is at least 1. Example: maxEms 4, measured width 300 px, density 3 give a gap of 21 px
        // and a cell of (300 - 63) / 4 = 59.25 px, and the dash pattern {59.25, 21} puts one dash
        // under each cell.
        int n = Math.max(1,getMaxEms());
        letterSpacing = dpToPx(7);
        width = (getMeasuredWidth() - letterSpacing*(n-1))/n;
        DashPathEffect effect = new DashPathEffect(new float[]{width,letterSpacing},0);
        borderPaint.setPathEffect(effect);
        borderPaint.setStrokeWidth(dpToPx(0.5f));
        //底边框
        underlinePath.reset();
        underlinePath.moveTo(0,getMeasuredHeight()-10);
        underlinePath.lineTo(getMeasuredWidth(),getMeasuredHeight()-10);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Places the text's vertical middle at the view's middle: height 120 with top -40 and
        // bottom 10 gives 60 - 5 + 20 = 75.
        baseline = getMeasuredHeight()/2-fontMetrics.bottom/2-fontMetrics.top/2;
        invalidate();
    }

    /**
     * Sums each glyph width rounded up; null or empty text gives 0.
     */
    private int measureTextWidth(String text){
        int textWidth = 0;
        if(text!=null && text.length()>0){
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text,widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    //dp转px
    private int dpToPx(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String content = getText().toString();
        for (int i = 0; i < content.length(); i++) {
            currentChar = Character.toString(content.charAt(i));
            // Cell centre minus half the character's width; with cells of 59.25 and gaps of 21, i
            // = 1 and a glyph 30 px wide give 29.625 + 80.25 - 15 = 94.875.
            float x = width/2 + (width+letterSpacing)*i - measureTextWidth(currentChar)/2;
            canvas.drawText(currentChar,x,baseline,textPaint);
        }
        canvas.drawPath(underlinePath,borderPaint);
    }
}
