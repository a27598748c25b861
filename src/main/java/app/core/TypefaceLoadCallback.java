package app.core;

import android.graphics.Typeface;

import app.core.n9;
import app.core.ni;

class TypefaceLoadCallback implements n9.a {

    public final ni owner;

    /**
     * Keeps owner for the callback; i(false) runs only when o(typeface) returns true.
     */
    public TypefaceLoadCallback(ni owner) {
        this.owner = owner;
    }

    @Override
    public final void a( Typeface typeface) {
        ni target = this.owner;
        if (target.o(typeface)) {
            target.i(false);
        }
    }
}
