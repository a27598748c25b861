/*
 * Abstract Source of R values; its inner adapter implements SourceAdapter for the same R.
 */
package app.core;

public abstract class ResultSource<R> implements Source<R> {

    public final class ResultSourceAdapter implements SourceAdapter<R> {
        @Override
        public final boolean accepts(Object obj, AnimatableImageTarget imageView) {
            imageView.view.getResources();
            throw null;
        }
    }
}
