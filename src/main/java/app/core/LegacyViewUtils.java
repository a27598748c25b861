package app.core;

import android.graphics.Matrix;
import android.view.View;

/**
 * Each method forwards straight to the matching View method, with no fallback.
 */
@KeepAnnotation
class LegacyViewUtils extends ViewUtilsBase {

    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    /**
     * Takes the visibility first, then the view, unlike the other methods here.
     */
    @Override
    public final void setTransitionVisibility(int visibility, View view) {
        ViewVisibilityHelper.setTransitionVisibility(visibility, view);
    }

    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    /**
     * The matrix is modified in place; pass a copy to keep the original.
     */
    @Override
    public final void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public LegacyViewUtils() {
    }
}
