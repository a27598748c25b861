/*
 * Recolors the score binder's action text view: the primary button background color when enabled,
 * the ordinary button text color otherwise. Only the text color changes; the view's enabled state
 * is untouched.
 */
package com.pelmevia.piano.activity;

import android.widget.TextView;

import app.core.R;
import app.core.ColorResolver;
import app.core.MainScreenBinding;
import app.core.ScoreViewBinder;

/**
 * 按钮颜色更新器
 * 负责根据状态更新按钮的文字颜色
 */
public class ButtonColorUpdater {
    
    public final MainActivity activity;
    public final WaterfallPresenter.Dependencies state;
    
    public ButtonColorUpdater(MainActivity activity, WaterfallPresenter.Dependencies state) {
        this.activity = activity;
        this.state = state;
    }
    
    /**
     * 更新按钮颜色
     * @param isEnabled 是否启用
     */
    public void updateButtonColor(boolean isEnabled) {
        // Returns without effect until the score binder and its action text view exist, so calls
        // made before binding are simply ignored.
        ScoreViewBinder binder = state.scoreBinder;
        if (binder == null) {
            return;
        }
        MainScreenBinding.Views views = binder.views;
        TextView actionText = views != null ? views.actionText : null;
        if (actionText == null) {
            return;
        }
        
        if (isEnabled) {
            // 启用时使用应用主题色
            int primaryColor = ColorResolver.getColor(activity.getResources(), R.Color2.primary_button_background);
            actionText.setTextColor(primaryColor);
        } else {
            // 禁用时使用普通按钮文字颜色
            int textColor = ColorResolver.getColor(activity.getResources(), R.Color2.button_text);
            actionText.setTextColor(textColor);
        }
    }
}
