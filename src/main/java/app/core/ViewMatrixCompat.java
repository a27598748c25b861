/*
 * Forwards animation-matrix and matrix-space transform calls to View, recording per method in a
 * static flag whether the call exists on this device. The first NoSuchMethodError clears that
 * method's flag, after which later calls do nothing for the rest of the process; the flags are
 * shared by every instance.
 */
package app.core;

import android.graphics.Matrix;
import android.view.View;
import androidx.annotation.RequiresApi;

@RequiresApi
class ViewMatrixCompat extends ViewTransformBase {

    public static boolean sHasMatrixExtension = true;
    public static boolean sHasToLocalExtension = true;
    public static boolean sHasToGlobalExtension = true;

    public ViewMatrixCompat() {
    }

    public void setAnimationMatrix(View view, Matrix matrix) {
        if (sHasMatrixExtension) {
            try {
                view.setAnimationMatrix(matrix);
            } catch (final NoSuchMethodError e) {
                sHasMatrixExtension = false;
            }
        }
    }

    /**
     * Converts the matrix in place; when the method is unavailable the matrix is left unchanged
     * and no error reaches the caller.
     */
    public void transformMatrixToGlobal(View view, Matrix globalMatrix) {
        if (sHasToGlobalExtension) {
            try {
                view.transformMatrixToGlobal(globalMatrix);
            } catch (final NoSuchMethodError e) {
                sHasToGlobalExtension = false;
            }
        }
    }

    public void transformMatrixToLocal(View view, Matrix localMatrix) {
        if (sHasToLocalExtension) {
            try {
                view.transformMatrixToLocal(localMatrix);
            } catch (final NoSuchMethodError e) {
                sHasToLocalExtension = false;
            }
        }
    }
}
