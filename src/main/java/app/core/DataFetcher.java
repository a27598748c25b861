package app.core;

/**
 * Glide fetcher of the data of one load.
 */
public interface DataFetcher<T> extends com.bumptech.glide.load.data.DataFetcher<T> {
}
