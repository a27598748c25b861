package app.core;

public class DelegateActivityAdapter extends androidx.appcompat.app.l.a {

    /**
     * Protected, so only subclasses can create it.
     */
    protected DelegateActivityAdapter() {
        super(null);
    }

    @Override
    public final androidx.appcompat.app.l a() {
        super.a().getWindow().getDecorView();
        throw null;
    }
}
