/*
 * Draws a horizontal playback bar: a dark background, an optional highlighted practice range, a
 * filled progress portion and vertical lines at measure positions. Progress is a 0 to 1 fraction
 * of the width, set from a duration and position, set directly, or set by touch. Touches turn the
 * x position into a time in milliseconds and report it to a seek listener unless practice mode is
 * on. Measure positions are fractions of the width, and practice range bounds are 1-based measure
 * numbers that index into them.
 */
package com.pelmevia.piano.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.core.PaintHelper;
import core.R;

public class MeasureProgressBar extends View {
    /**
     * Built in initPaints, where each paint is derived by PaintHelper.derive from the one before
     * and then given its own color and style.
     */
    public Paint bgPaint, progressPaint, gridPaint,cursorPaint;

    /**
     * Fraction of the width drawn as filled, kept within 0 to 1 by every setter here.
     */
    public float progress = 0f;
    public ProgressSeekListener seekListener;
    public GestureListener gestureListener;
    /**
     * While this is 0 or less, touch seeking is ignored and updateProgress leaves progress
     * unchanged.
     */
    public long durationMs = 0L;

    // 练习模式相关属性
    public int practiceStart = -1; // 练习的起始小节
    /**
     * Both bounds must be above 0 for the practice band to be drawn.
     */
    public int practiceEnd = -1; // 练习的终止小节
    /**
     * Only gates touch handling; drawing the practice band depends on the bounds, not on this
     * flag.
     */
    public boolean practiceMode = false; // 是否处于练习模式

    public MeasureProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public MeasureProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MeasureProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called from every constructor, so all paints exist before the first onDraw.
     */
    public final void initPaints() {
        // 硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // 背景
        bgPaint = new Paint();
        bgPaint.setColor(0xFF1E1E1E);
        bgPaint.setStyle(Paint.Style.FILL);

        // 进度
        progressPaint = PaintHelper.derive(bgPaint, true);
        progressPaint.setColor(0xFF00B400);
        progressPaint.setStyle(Paint.Style.FILL);

        // 分割线
        gridPaint = PaintHelper.derive(progressPaint, true);
        gridPaint.setColor(0xFF333333);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);

        // 光标
        cursorPaint = PaintHelper.derive(gridPaint, true);
        //color_accent
        cursorPaint.setColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        // The cursor copies the grid's 1-pixel stroke width.
        cursorPaint.setStrokeWidth(gridPaint.getStrokeWidth());
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);

    }





    /**
     * Position is capped at the duration and then clamped to 0 to 1. For example, 50000 of 200000
     * ms gives 0.25, and a negative position gives 0.
     */
    public final void updateProgress(long duration, long position) {
        this.durationMs = duration;
        if (duration > 0) {
            float newProgress = (float) Math.min(position, duration) / durationMs;
            // 确保进度值在0-1之间
            newProgress = Math.max(0f, Math.min(1f, newProgress));

            // Redraws only when the change exceeds 0.0001, so frequent position updates with no
            // visible change don't trigger a redraw.
            if (Math.abs(progress - newProgress) > 0.0001f) {
                progress = newProgress;
                invalidate();
            }
        }
    }

    // 小节位置列表
    public List<Float> measurePositions;

    /**
     * Keeps the list by reference, so later changes the caller makes to it show on the next draw.
     */
    public void setMeasurePositions(List<Float> positions) {
        this.measurePositions = positions;
        invalidate();
    }
    
    public List<Float> getMeasurePositions() {
        return measurePositions;
    }

    /**
     * Layers are drawn in this order, so the progress fill covers the practice band wherever they
     * overlap.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 背景
        canvas.drawRect(0, 0, width, height, bgPaint);
        
        // 如果处于练习模式，绘制练习区域背景
        if (measurePositions != null && practiceStart > 0 && practiceEnd > 0) {
            float startX = 0;
            float endX = width;
            
            // Measure n starts at index n-1. If practiceStart is past the list, the band starts at
            // the left edge.
            if (practiceStart <= measurePositions.size()) {
                startX = measurePositions.get(practiceStart - 1) * width;
            }
            
            // The end of measure practiceEnd is the start of the next one. For positions [0, .25,
            // .5, .75] with range 2 to 3, the band spans 0.25 to 0.75 of the width; for the last
            // measure it runs to the right edge.
            if (practiceEnd < measurePositions.size()) {
                endX = measurePositions.get(practiceEnd) * width;
            }
            
            // 绘制练习区域背景色
            Paint practicePaint = new Paint();
            practicePaint.setColor(Color.rgb(200, 200, 255));
            canvas.drawRect(startX, 0, endX, height, practicePaint);
        }

        // 进度指示区域
        canvas.drawRect(0, 0, width * progress, height, progressPaint);

        // 绘制小节分割线
        if (measurePositions != null) {
            for (int i = 0; i < measurePositions.size(); i++) {
                float pos = measurePositions.get(i) * width;
                canvas.drawLine(pos, 0, pos, height, gridPaint);
            }
        }
    }

    /**
     * All x coordinates scale with the width, so a size change needs a full redraw.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }


    /**
     * Returning false in practice mode leaves the gesture unconsumed. Down, move and up always
     * return true, so later events of the gesture keep arriving even without a listener.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 在练习模式下禁用进度条的触摸事件
        if (practiceMode) {
            return false;
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (seekListener != null && durationMs > 0) {
                    float x = event.getX();
                    // For example, on a 400-pixel bar x = 100 gives 0.25, which is 50000 ms of a
                    // 200000 ms duration.
                    float estimatedProgress = Math.max(0f, Math.min(1f, x / getWidth()));
                    long estimatedMs = (long) (durationMs * estimatedProgress);
                    // 传递给外部更新
                    seekListener.onSeek(estimatedMs, estimatedProgress);
                    // 同时更新本地视图进度
                    progress = estimatedProgress;
                    invalidate();

                    // 调试信息（结果未使用）
                    String.format("进度跳转: %.2f%% -> %dms / %dms", estimatedProgress * 100f,
                            estimatedMs, durationMs);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface GestureListener {
    }

    public interface ProgressSeekListener {
        void onSeek(long positionMs, float progress);
    }

    public void setOnGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnProgressSeekListener(ProgressSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Values outside 0 to 1 are clamped, e.g. 1.5 draws a full bar.
     */
    public void setProgress(float value) {
        this.progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    // 设置练习模式的小节范围
    public void setPracticeRange(int startMeasure, int endMeasure) {
        // Passing a bound of 0 or less clears the band and turns practice mode off, which
        // re-enables seeking by touch.
        this.practiceStart = startMeasure;
        this.practiceEnd = endMeasure;
        this.practiceMode = (startMeasure > 0 && endMeasure > 0);
        invalidate();
    }
    
    // 启用或禁用练习模式
    public void setPracticeMode(boolean enabled) {
        // Changes only the touch gate and doesn't redraw, so the band stays visible while both
        // bounds are positive.
        this.practiceMode = enabled;
    }
}
