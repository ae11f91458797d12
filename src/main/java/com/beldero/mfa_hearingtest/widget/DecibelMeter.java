/*
 * Draws a semicircular dial gauge for a reading from 0 to 110 dB, where one decibel is one degree
 * of needle rotation. setDecibel clamps the value and invalidates. onDraw then recomputes the
 * geometry from the measured size and paints the bezel, the tick ring, the needle and the numeric
 * label in that order, each layer over the previous. The helpers share one Paint, scratch Rect,
 * RectF and Point objects, and the Canvas kept in a field, so a helper inherits any paint setting
 * an earlier one left.
 */
package com.beldero.mfa_hearingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

public class DecibelMeter extends View {
    private Paint paint;
    private Rect textBounds;
    private Canvas canvas;
    private String text;
    private RectF bounds;
    private Point size;
    private Point center;
    private float decibel;
    private float drawX, drawY;
    private boolean released;
    private int radius, innerRadius, ringRadius, bezelRadius;

    // Draw settings
    private int decibelStep;            // Degrees between ticks
    private int sweepAngle;             // 180 (semi-circle)

    // Tick settings
    private float textSize;
    private int tickLength;
    /**
     * Subtracted from a sweep position so that 90 points straight up and the dial spans the top
     * half from left to right.
     */
    private int startAngle;
    /**
     * 35 degrees are trimmed from each end of the 180 sweep, leaving 110 degrees, which is both
     * the labelled tick range and the decibel cap.
     */
    private int angleInset;
    private float labelTextSize;
    private float scale;
    private float labelOffset;

    // Path needles
    private Path needlePath;

    public DecibelMeter(Context context) {
        super(context);

        init(context);
    }

    public DecibelMeter(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DecibelMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Red rises with dB, green comes from what red leaves and blue from what green leaves: 0 dB
     * gives (0,204,35) and 55 dB gives (127,102,107). The needle variant returns each channel's
     * complement, e.g. (128,153,148) at 55 dB. The 255/110 scale keeps red within 255 only up to
     * the 110 dB cap.
     */
    private int gradientColor(float dBm, boolean isNeedle) {
        final int dbmColor = (int)(scale * dBm);

        final int greenColor = (int)((255 - dbmColor) * 0.8f);
        final int blueColor = (int)((255 - greenColor) * 0.7f);

        if (isNeedle) {
            return Color.argb(255, 255 - dbmColor, 255 - greenColor, 255 - blueColor);
        }

        return Color.argb(255, dbmColor, greenColor, blueColor);
    }

    private void init(Context context) {
        // In the layout editor the drawing objects stay null; onDraw checks the same condition, so
        // they are never dereferenced there.
        if (isInEditMode()) {
            return;
        }

        needlePath = new Path();
        textBounds = new Rect();

        bounds = new RectF();
        size = new Point();
        center = new Point();

        textSize = context.getResources().getDimension(R.dimen.hearing_decibel_meter_text_size);

        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

        decibelStep = 5;

        // Defaults
        sweepAngle = 180;
        startAngle = 90;
        tickLength = 60;
        angleInset = decibelStep * 7;
        text = "0";

        paint.getTextBounds(text, 0, text.length(), textBounds);

        labelOffset = textBounds.height() * 2;
        // Zero marks the large readout size as not yet computed; drawLabel fills it in on the
        // first draw.
        labelTextSize = 0;

        decibel = 0;
        scale = 255f/110f;
    }

    /**
     * Paints a black disc at the centre, then dark translucent bands with white outlines above and
     * below a horizontal gap of bezelRadius/2, then a white-rimmed black lens over the centre. The
     * 4 px stroke width doubles as the inset that keeps each outline inside its band.
     */
    private void drawBezel() {
        int horModInset;
        int black = Color.argb(220, 0, 0, 0);

        paint.setStrokeWidth(4);
        final float incr = paint.getStrokeWidth();

        // Background
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(center.x, center.y, bezelRadius, paint);

        horModInset = bezelRadius / 4;

        // Top
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(black);

        bounds.left = 0;
        bounds.right = size.x;
        bounds.top = 0;
        bounds.bottom = center.y - horModInset;

        canvas.drawRoundRect(bounds, 4, 4, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        bounds.left = incr;
        bounds.right = size.x - incr;
        bounds.top = incr;
        bounds.bottom = center.y - horModInset - incr;

        canvas.drawRoundRect(bounds, 4, 4, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(black);

        // Bottom
        bounds.left = 0;
        bounds.right = size.x;
        bounds.top = center.y + horModInset;
        bounds.bottom = size.y;

        canvas.drawRoundRect(bounds, 4, 4, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        bounds.left = incr;
        bounds.right = size.x - incr;
        bounds.top = center.y + horModInset + incr;
        bounds.bottom = size.y - incr;

        canvas.drawRoundRect(bounds, 4, 4, paint);

        // Lens

            // Border
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(center.x, center.y, bezelRadius - 2, paint);

            // Inner lens
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(center.x, center.y, bezelRadius - 2 - incr, paint);
    }

    /**
     * i steps by 5 and skips the 35 degrees at each end, so it runs 35..145 and yields 23 ticks
     * labelled 0 to 110. Each tick rotates the canvas about the centre by i - 90 (from -55 to +55
     * degrees). It draws its label and line straight up, then rotates back so the next rotation
     * starts upright.
     */
    private void drawTicks() {
        float ox;
        int pointer = 0;
        paint.setStrokeWidth(8);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < sweepAngle; i += decibelStep) {
            if (i < angleInset || i > (sweepAngle - angleInset)) {
                continue;
            }

            float angle = i - startAngle;

            canvas.rotate(angle, center.x, center.y);

            // Text
            text = pointer + "";

            paint.getTextBounds(text, 0, text.length(), textBounds);

            drawX = center.x - textBounds.width() / 2;

            drawY = center.y - radius + labelOffset - textBounds.height() / 2;

            paint.setColor(Color.WHITE);
            canvas.drawText(text, drawX, drawY, paint);

            // Lines
            drawX = ox = center.x;
            drawY = center.y - radius + labelOffset + tickLength;

            paint.setColor(gradientColor(pointer, false));
            // Because i runs 35 ahead of the label, i % 10 == 0 matches labels 5, 15, 25 and so
            // on, which get a half-length line; multiples of ten get the full tickLength drawn
            // outward from the inner end.
            canvas.drawLine(drawX, drawY, ox, i % 10 == 0 ? (drawY - tickLength / 2) : (drawY - tickLength), paint);

            canvas.rotate(-angle, center.x, center.y);

            pointer += decibelStep;
        }
    }

    /**
     * A disc in the complementary needle color sits under a smaller disc and a triangle, both in
     * the plain gradient color. The rotation decibel + 35 - 90 matches the ticks: 0 dB gives -55
     * degrees like the 0 label, and 110 dB gives +55.
     */
    private void drawNeedle() {
        int mainColor = gradientColor(decibel, true);

        paint.setColor(mainColor);
        paint.setStyle(Paint.Style.FILL);

        // The first circle
        canvas.drawCircle(center.x, center.y, ringRadius, paint);

        // The second circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gradientColor(decibel, false));

        canvas.drawCircle(center.x, center.y, innerRadius, paint);

        // Needle
        float angle = decibel + angleInset - startAngle;

        canvas.rotate(angle, center.x, center.y);

        drawX = center.x;
        // The tip stops 10 px inside the inner end of the tick lines; the base spans innerRadius,
        // centred on the hub.
        drawY = center.y - radius + labelOffset + tickLength + 10;

        // compute the two base corners for the path
        needlePath.reset();
        needlePath.moveTo(drawX, drawY);
        needlePath.lineTo(center.x - innerRadius / 2, center.y);
        needlePath.lineTo(center.x + innerRadius / 2, center.y);
        needlePath.lineTo(drawX, drawY);
        needlePath.close();

        canvas.drawPath(needlePath, paint);

        canvas.rotate(-angle, center.x, center.y);
    }

    /**
     * Prints the value with one decimal as outlined text, three quarters of the way down the view.
     * String.format uses the default locale, so the decimal separator can differ.
     */
    private void drawLabel() {
        text = String.format("%.1f", decibel) + " dB";

        // First draw only: starting from the size drawTicks left on the paint, grow by textSize
        // until the text's width or height exceeds half the smaller view side, then back off half
        // a step. The size is measured on the text shown at that moment and is reused for all
        // later values and view sizes.
        if (labelTextSize == 0f) {
            int maxSize;

            labelTextSize = textSize;

            maxSize = (size.x > size.y ? size.y : size.x) / 2;

            while (true) {
                // Text is too big for screen
                paint.getTextBounds(text, 0, text.length(), textBounds);

                if (textBounds.width() > maxSize || textBounds.height() > maxSize) {
                    break;
                }

                // Text is size tolerable for screen
                labelTextSize += textSize;
                paint.setTextSize(labelTextSize);
            }

            // Step back half a text size
            labelTextSize -= textSize / 2;
        }

        paint.setStrokeWidth(5);
        paint.setTextSize(labelTextSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        drawX = center.x - textBounds.width() / 2;
        drawY = center.y + center.y / 2 + textBounds.height() / 2;

        paint.setColor(gradientColor(decibel, false));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(text, drawX, drawY, paint);
    }

    /**
     * Repeated calls do nothing; once released, onDraw returns early, so the nulled fields are not
     * touched again.
     */
    public void release() {
        if (released) {
            return;
        }

        released = true;

        if (needlePath != null) {
            needlePath.reset();
        }

        needlePath = null;
        canvas = null;
        paint = null;
        center = null;
        text = null;
        size = null;
        textBounds = null;
        bounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || released) {
            return;
        }

        size.x = getMeasuredWidth();
        size.y = getMeasuredHeight();

        center.x = size.x / 2;
        center.y = size.y / 2;

        // Half the smaller side; the hub, ring and bezel radii below are 20%, 25% and 30% of it.
        radius = size.x > size.y ? size.y : size.x;
        radius /= 2;

        innerRadius = (int)(radius * 0.2f);
        ringRadius = (int)(radius * 0.25f);
        bezelRadius = (int)(radius * 0.3f);

        this.canvas = canvas;

        drawBezel();
        drawTicks();
        drawNeedle();
        drawLabel();
    }

    /**
     * Clamps to 0..110 (180 minus twice 35), so 150 becomes 110 and -3 becomes 0, then requests a
     * redraw.
     */
    public void setDecibel(float decibel) {
        if (decibel < 0) {
            this.decibel = 0;
        } else if (decibel > sweepAngle - angleInset * 2) {
            this.decibel = sweepAngle - angleInset * 2;
        } else {
            this.decibel = decibel;
        }

        // Render the new view
        invalidate();
    }
}
