/*
 * Builds, once per construction, every Paint the waterfall view draws with, plus one reusable
 * RectF. Each paint after whitePaint comes from PaintHelper.derive applied to the paint built just
 * before it and then gets its own color, style and sizes. Reordering the steps therefore changes
 * which paint each one starts from. Sizes are given in dp and turned into pixels through
 * DialogWindowUtils.dpToPx, so lines and text follow screen density.
 */
package com.pelmevia.piano.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.core.DialogWindowUtils;
import app.core.PaintHelper;
import app.core.PianoKeyLayout;
import app.core.WaterfallColors;

public class WaterfallPaints {
    public final Paint boldTextPaint;
    public final Paint bluePaint;
    public final Paint blackKeyPaint;
    public final Paint blackPaint;
    /**
     * Kept for later use; the constructor uses it only for dp conversions.
     */
    public final Context context;
    public final Paint gridPaint;
    public final Paint labelPaint;
    public final Paint linePaint;
    public final RectF rectF;
    /**
     * Stored but not read anywhere in this constructor.
     */
    public final PianoKeyLayout theme;
    public final Paint textPaint;
    public final Paint whiteKeyPaint;
    public final Paint whitePaint;

    public interface PaintsListener {
    }

    public WaterfallPaints(Context context, PianoKeyLayout theme) {
        this.context = context;
        this.theme = theme;
        this.whitePaint = new Paint();
        this.whitePaint.setColor(Color.WHITE);
        this.whitePaint.setStyle(Paint.Style.FILL);
        // From here on each paint starts from the previous one, so whitePaint must already be
        // configured before this call.
        this.blackPaint = PaintHelper.derive(this.whitePaint, true);
        this.blackPaint.setColor(Color.BLACK);
        this.blackPaint.setStyle(Paint.Style.FILL);
        this.gridPaint = PaintHelper.derive(this.blackPaint, true);
        this.gridPaint.setColor(Color.GRAY);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        // A 1 dp stroke, for example 3 px on a screen whose dpToPx scale is 3.
        this.gridPaint.setStrokeWidth(DialogWindowUtils.dpToPx(context, 1.0f));
        this.bluePaint = PaintHelper.derive(this.gridPaint, true);
        this.bluePaint.setColor(Color.BLUE);
        this.bluePaint.setStyle(Paint.Style.FILL);
        this.whiteKeyPaint = PaintHelper.derive(this.bluePaint, true);
        this.whiteKeyPaint.setColor(WaterfallColors.whiteKeyColor);
        this.whiteKeyPaint.setStyle(Paint.Style.FILL);
        this.blackKeyPaint = PaintHelper.derive(this.whiteKeyPaint, true);
        this.blackKeyPaint.setColor(WaterfallColors.blackKeyColor);
        this.blackKeyPaint.setStyle(Paint.Style.FILL);
        // No setStyle call follows, so linePaint keeps whatever style derive gives it from
        // blackKeyPaint.
        this.linePaint = PaintHelper.derive(this.blackKeyPaint, true);
        this.linePaint.setColor(WaterfallColors.lineColor);
        this.linePaint.setStrokeWidth(DialogWindowUtils.dpToPx(context, 1.0f));
        this.labelPaint = PaintHelper.derive(this.linePaint, true);
        this.labelPaint.setColor(WaterfallColors.labelColor);
        this.labelPaint.setTextSize(DialogWindowUtils.dpToPx(context, 12.0f));
        // Derived from labelPaint, but its color and text size are both overridden below.
        this.textPaint = PaintHelper.derive(this.labelPaint, true);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(DialogWindowUtils.dpToPx(context, 9.0f));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Stroke style with a 1.5 dp width, round joins and round caps, so text drawn with this
        // paint comes out as an outline.
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStrokeWidth(DialogWindowUtils.dpToPx(context, 1.5f));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeJoin(Paint.Join.ROUND);
        this.textPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Built from a new Paint rather than derived, so none of the chain's settings reach it. It
        // gives filled white fake-bold text at the same 9 dp size as textPaint.
        this.boldTextPaint = new Paint();
        this.boldTextPaint.setColor(Color.WHITE);
        this.boldTextPaint.setTextSize(DialogWindowUtils.dpToPx(context, 9.0f));
        this.boldTextPaint.setTextAlign(Paint.Align.CENTER);
        this.boldTextPaint.setStyle(Paint.Style.FILL);
        this.boldTextPaint.setFakeBoldText(true);
        this.boldTextPaint.setAntiAlias(true);
        this.boldTextPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        // Scratch rectangle allocated once here so drawing code can reuse it instead of allocating
        // one per draw.
        this.rectF = new RectF();
    }
}
