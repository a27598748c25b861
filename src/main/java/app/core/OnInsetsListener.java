package app.core;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

/**
 * Implementations return the insets left after handling. Returning the argument unchanged consumes
 * nothing.
 */
public interface OnInsetsListener {

    /**
     * 处理视图的窗口 inset，返回处理后的 inset。
     *
     * @param v 视图
     * @param insets 传入的 inset
     * @return 处理后的 inset
     */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
