/*
 * Binds the screen-reader-focusable accessibility flag of a View to the generic
 * AccessibilityViewProperty machinery, reading and writing it through the Api28Impl helpers.
 */
package app.core;

import android.view.View;

class BooleanViewTagAdapter extends ViewCompat.AccessibilityViewProperty<Boolean> {
  public BooleanViewTagAdapter(int key, Class type, int minSdk, int maxSdk) {
    super(key, type, minSdk, maxSdk);
  }

  @Override
  public final Object frameworkGet(View view) {
    return ViewCompat.Api28Impl.isScreenReaderFocusable(view);
  }

  @Override
  public final void frameworkSet(View view, Object tag) {
    ViewCompat.Api28Impl.setScreenReaderFocusable(view, (Boolean) tag);
  }

  @Override
  public final boolean shouldUpdate(Object value1, Object value2) {
    Boolean b1 = (Boolean) value1;
    Boolean b2 = (Boolean) value2;
    // Null counts as false, so null versus FALSE reports no change while null versus TRUE does.
    return (b1 != null && b1) != (b2 != null && b2);
  }
}
