package app.core;

import java.io.File;
import java.io.IOException;

import app.core.eo0;
import app.core.mh1;
import app.core.oc1;
import app.core.ow0;
import app.core.s11;

/**
 * Any call throws: the passed IOException is rethrown unchanged, so callers can receive a checked
 * exception that this signature never declares.
 */
@oc1
final class ThrowAction extends s11 implements eo0 {
    public static final ThrowAction INSTANCE = new ThrowAction();

    public ThrowAction() {
        super(2);
    }

    @Override
    public Object invoke(Object file, Object exception) {
        return invoke((File) file, (IOException) exception);
    }

    @mh1
    public final Void invoke(@mh1 File file, @mh1 IOException exception) {
        ow0.e(file, "<anonymous parameter 0>");
        ow0.e(exception, "exception");
        // Control never returns normally from here; Void is only a formal return type.
        throw sneakyThrow(exception);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
