package app.core;

@KeepAnnotation2
@Deprecated
public class CallbackHolder {
    /**
     * Empty generic interface declared inside a deprecated holder.
     */
    public interface Callback2<T> {

    }

}
