/*
 * Draws a column of ten frequency bars on a white rounded panel, 20000 Hz at the top down to 2000
 * Hz. The bar whose value equals the highlight frequency gets a larger label. onDraw stores the
 * canvas and measured size in fields and runs drawBackground before drawBars, because the former
 * sets the stroke inset the latter uses. release() drops all drawing state and stops further
 * drawing.
 */
package com.beldero.mfa_hearingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FrequencyBar extends View {
    private ArrayList<Integer> frequencies = null;
    private Paint paint = null;
    private String text = null;
    private Canvas canvas = null;
    private Rect textBounds = null;
    private Point size = null;
    private PointF barSize = null;
    private RectF bounds = null;
    private float cornerRadius = 6;
    private float strokeInset = 0;
    private int padding = 14;
    /**
     * Zero matches none of the listed frequencies, so no label is enlarged until one is set.
     */
    private int highlightFrequency = 0;
    private boolean released = false;

    public FrequencyBar(Context context) {
        super(context);

        init();
    }

    public FrequencyBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FrequencyBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }

        // This local array shadows the field; the loop below copies it into the field's list,
        // keeping this top-to-bottom order.
        int[] frequencies = {
                20000,
                18000,
                16000,
                14000,
                12000,
                10000,
                8000,
                6000,
                4000,
                2000
        };

        paint = new Paint();
        paint.setTextSize(16f);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

        barSize = new PointF();
        size = new Point();
        bounds = new RectF();
        textBounds = new Rect();

        this.frequencies = new ArrayList<>();

        for (int freq : frequencies) {
            this.frequencies.add(freq);
        }
    }

    private void drawBackground() {
        // Half the 2 px stroke width; drawBars adds the same amount to the first bar's top.
        strokeInset = paint.getStrokeWidth() / 2f;

        bounds.set(strokeInset, strokeInset, size.x - strokeInset, size.y - strokeInset);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    /**
     * Splits the height into equal bars with a padding gap above, between and below them. With a
     * height of 600, (600 - 14 * 11) / 10 gives 44 px per bar by integer division. Each bar is a
     * translucent outline plus a same-colored fill 3 px inside it, then its centred label.
     */
    private void drawBars() {
        int color;
        int inset = 3;
        int red = 0, green = 255, blue = 0;

        barSize.x = size.x - padding * 2;
        barSize.y = (size.y - (padding * (frequencies.size() + 1))) / frequencies.size();

        bounds.set(padding, padding + strokeInset, padding + barSize.x, padding + barSize.y);

        // Colors shift from green to red down the column: 255 / 10 = 25 per bar, so red goes
        // 0..225, green 255..30, and blue rises by 7 per bar.
        int colorStep = 255 / frequencies.size();

        for (int freq : frequencies) {
            text = freq + "";

            // Frame
            color = Color.argb(155, red, green, blue);

            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // Background
            paint.setStyle(Paint.Style.FILL);

            // Shrinking by 3 px leaves a gap between fill and outline; the next four lines undo it
            // so the step below starts from the outer bounds.
            bounds.left += inset;
            bounds.right -= inset;
            bounds.top += inset;
            bounds.bottom -= inset;

            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // Unroll roundRect
            bounds.left -= inset;
            bounds.right += inset;
            bounds.top -= inset;
            bounds.bottom += inset;

            // Text
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // Only an exact match enlarges the label; any other value leaves every label at 26.
            paint.setTextSize(freq == highlightFrequency ? 36f : 26f);
            paint.getTextBounds(text, 0, text.length(), textBounds);

            // Centred horizontally in the bar; the baseline sits half the text height below the
            // bar's middle, which makes the text look vertically centred.
            canvas.drawText(text,
                    bounds.left + (barSize.x - textBounds.width()) / 2f,
                    bounds.top + barSize.y / 2 + textBounds.height() / 2,
                    paint);

            bounds.top += barSize.y + padding;
            bounds.bottom += padding + barSize.y;

            red += colorStep;
            green -= colorStep;
            blue += (int)(colorStep * 0.3f);
        }
    }

    /**
     * Repeated calls do nothing; once released, onDraw returns early, so the cleared list and
     * nulled fields are not read again.
     */
    public void release() {
        if (released) {
            return;
        }

        released = true;

        if (paint != null) {
            paint.reset();
        }

        paint = null;

        frequencies.clear();
        frequencies = null;

        canvas = null;
        size = null;
        barSize = null;
        bounds = null;
        textBounds = null;

        text = null;
    }

    public void setHighlightFrequency(int frequency) {
        highlightFrequency = frequency;

        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || released) {
            return;
        }

        this.canvas = canvas;

        size.x = getMeasuredWidth();
        size.y = getMeasuredHeight();

        drawBackground();
        drawBars();
    }
}
