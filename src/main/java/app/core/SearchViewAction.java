package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.search.SearchView;

public final class SearchViewAction implements Runnable
{
    public final int action;
    public final SearchView searchView;
    
    public SearchViewAction(final SearchView searchView, final int action) {
        this.action = action;
        this.searchView = searchView;
    }
    
    @Override
    public final void run() {
        // Action 0 clears focus and hides the keyboard, 1 requests focus and shows it, and 2 calls
        // m(). Any other value calls k().
        switch (this.action) {
            default: {
                this.searchView.k();
                return;
            }
            case 0: {
                final SearchView searchView = this.searchView;
                searchView.j.clearFocus();
                // Focus is handed to u only when it is non-null.
                final View focusTarget = searchView.u;
                if (focusTarget != null) {
                    focusTarget.requestFocus();
                }
                KeyboardUtils.hideKeyboard(searchView.j, searchView.A);
                return;
            }
            case 1: {
                final SearchView searchView = this.searchView;
                final View inputView = searchView.j;
                // 8 = AccessibilityEvent.TYPE_VIEW_FOCUSED
                if (inputView.requestFocus()) {
                    inputView.sendAccessibilityEvent(8);
                }
                // When A is set and a controller is found, the keyboard is shown through it and
                // the InputMethodManager call is skipped.
                if (searchView.A) {
                    final ControllerHandle handle = ViewHelper.getController(inputView);
                    if (handle != null) {
                        handle.controller.showKeyboard();
                        return;
                    }
                }
                // 1 = InputMethodManager.SHOW_IMPLICIT
                ContextCompat.getSystemService(inputView.getContext(), InputMethodManager.class).showSoftInput(inputView, 1);
                return;
            }
            case 2: {
                this.searchView.m();
                return;
            }
        }
    }
}
