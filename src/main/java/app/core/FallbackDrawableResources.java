package app.core;

import android.graphics.drawable.Drawable;

import app.core.uw1;

class FallbackDrawableResources extends uw1 {
	@Override
	public final Drawable getDrawable(int resId) {
		a(resId);
		// Never returns a drawable: after a(resId), throw null raises NullPointerException.
		throw null;
	}
}
