package app.core;

class ToolbarAdapter extends androidx.appcompat.widget.ac {
    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected ToolbarAdapter() {
        super(null);
    }

    @Override // androidx.appcompat.widget.ac
    public final ShowableMenu b() {
        throw null;
    }

    @Override // androidx.appcompat.widget.ac
    public final boolean c() {
        throw null;
    }

    @Override // androidx.appcompat.widget.ac
    public final boolean d() {
        throw null;
    }


}
