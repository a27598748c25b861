/*
 * Pushes each animated value into an app bar's MaterialShapeDrawable, with mode choosing how the
 * value is used. Mode 0 treats it as elevation and applies it as well to the app bar background
 * when that background is a MaterialShapeDrawable; any other mode treats it as alpha. Both paths
 * notify the app bar's lift listeners on every frame, but the alpha path does so only while the
 * drawable has a fill color.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;


import java.util.ArrayList;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AppBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable drawable;

    public AppBarAnimatorListener(AppBarLayout appBarLayout, MaterialShapeDrawable materialShapeDrawable, int mode) {
        this.mode = mode;
        this.appBarLayout = appBarLayout;
        this.drawable = materialShapeDrawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        int mode = this.mode;
        int index = 0;
        MaterialShapeDrawable materialShapeDrawable = this.drawable;
        AppBarLayout appBarLayout = this.appBarLayout;
        switch (mode) {
            case 0: {
                // The animator must supply Float values; any other type fails this cast.
                float elevation = ((Float) animation.getAnimatedValue()).floatValue();
                materialShapeDrawable.setElevation(elevation);
                Drawable background = appBarLayout.background;
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setElevation(elevation);
                }
                ArrayList listeners = appBarLayout.liftListeners;
                int size = listeners.size();
                // The size is read once before the loop, so listeners added during a callback are
                // not called in this frame.
                while (index < size) {
                    Object listener = listeners.get(index);
                    index++;
                    ((AppBarLayout.LiftListener) listener).onUpdate();
                }
                return;
            }
            default: {
                // The float is truncated toward zero, so 127.9 becomes 127; Drawable alpha uses
                // the 0 to 255 range.
                int alpha = (int) ((Float) animation.getAnimatedValue()).floatValue();
                materialShapeDrawable.setAlpha(alpha);
                ArrayList listeners = appBarLayout.liftListeners;
                int size = listeners.size();
                while (index < size) {
                    Object item = listeners.get(index);
                    index++;
                    AppBarLayout.LiftListener listener = (AppBarLayout.LiftListener) item;
                    ColorStateList colorStateList = materialShapeDrawable.getFillColor();
                    if (colorStateList != null) {
                        colorStateList.withAlpha(alpha).getDefaultColor();
                        listener.onUpdate();
                    }
                }
                return;
            }
        }
    }
}
