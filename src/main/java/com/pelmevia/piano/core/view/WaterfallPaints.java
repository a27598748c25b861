package com.pelmevia.piano.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.HashMap;

import app.core.DialogWindowUtils;
import app.core.PaintHelper;
import app.core.PianoKeyLayout;
import app.core.WaterfallColors;

public class WaterfallPaints {
    public final Paint boldTextPaint;
    public final Paint bluePaint;
    public final Paint blackKeyPaint;
    public final Paint blackPaint;
    public final Context context;
    public final Paint gridPaint;
    public final Paint labelPaint;
    public final Paint linePaint;
    public final RectF rectF;
    public final PianoKeyLayout theme;
    public final Paint textPaint;
    public final Paint whiteKeyPaint;
    public final Paint whitePaint;

    public interface PaintsListener {
    }

    public WaterfallPaints(Context context2, PianoKeyLayout theme2) {
        Context context3 = context2;
        new Path();
        new Path();
        new RectF();
        this.context = context3;
        PianoKeyLayout pianoKeyLayout = theme2;
        this.theme = pianoKeyLayout;
        Paint paint = new Paint();
        this.whitePaint = paint;
        this.whitePaint.setColor(Color.WHITE);
        this.whitePaint.setStyle(Paint.Style.FILL);
        Paint paint2 = PaintHelper.derive(paint, true);
        this.blackPaint = paint2;
        this.blackPaint.setColor(Color.BLACK);
        this.blackPaint.setStyle(Paint.Style.FILL);
        Paint paint3 = PaintHelper.derive(paint2, true);
        this.gridPaint = paint3;
        this.gridPaint.setColor(Color.GRAY);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(DialogWindowUtils.dpToPx(context3, 1.0f));
        Paint paint4 = PaintHelper.derive(paint3, true);
        this.bluePaint = paint4;
        this.bluePaint.setColor(Color.BLUE);
        this.bluePaint.setStyle(Paint.Style.FILL);
        Paint paint5 = PaintHelper.derive(paint4, true);
        this.whiteKeyPaint = paint5;
        int i2 = WaterfallColors.whiteKeyColor;
        this.whiteKeyPaint.setColor(i2);
        this.whiteKeyPaint.setStyle(Paint.Style.FILL);
        Paint paint6 = PaintHelper.derive(paint5, true);
        this.blackKeyPaint = paint6;
        int i = WaterfallColors.blackKeyColor;
        this.blackKeyPaint.setColor(i);
        this.blackKeyPaint.setStyle(Paint.Style.FILL);
        Paint paint7 = PaintHelper.derive(paint6, true);
        this.linePaint = paint7;
        this.linePaint.setColor(WaterfallColors.lineColor);
        this.linePaint.setStrokeWidth(DialogWindowUtils.dpToPx(context3, 1.0f));
        Paint paint8 = PaintHelper.derive(paint7, true);
        this.labelPaint = paint8;
        this.labelPaint.setColor(WaterfallColors.labelColor);
        this.labelPaint.setTextSize(DialogWindowUtils.dpToPx(context3, 12.0f));
        Paint paint9 = PaintHelper.derive(paint8, true);
        this.textPaint = paint9;
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(context2 == null ? DialogWindowUtils.dpToPx(context3, 9.0f) : DialogWindowUtils.dpToPx(context3, 9.0f));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStrokeWidth(DialogWindowUtils.dpToPx(context3, 1.5f));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeJoin(Paint.Join.ROUND);
        this.textPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        Paint paint10 = new Paint();
        this.boldTextPaint = paint10;
        paint10.setColor(Color.WHITE);
        this.boldTextPaint.setTextSize(context2 == null ? DialogWindowUtils.dpToPx(context3, 9.0f) : DialogWindowUtils.dpToPx(context3, 9.0f));
        this.boldTextPaint.setTextAlign(Paint.Align.CENTER);
        this.boldTextPaint.setStyle(Paint.Style.FILL);
        this.boldTextPaint.setFakeBoldText(true);
        this.boldTextPaint.setAntiAlias(true);
        this.boldTextPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        new Paint().setColor(i2);
        new Paint().setColor(i);
        new Paint().setColor(Color.rgb(255, 240, 180));
        new Paint().setColor(i2);
        new Paint().setColor(i);
        new Paint().setColor(Color.rgb(150, 100, 50));
        new Paint().setColor(Color.rgb(50, 50, 50));
        new Paint().setColor(i2);
        new Paint().setColor(i);
        new Paint().setColor(Color.WHITE);
        new Paint(this.gridPaint).setStyle(Paint.Style.STROKE);
        this.rectF = new RectF();
        new HashMap();
    }
}
