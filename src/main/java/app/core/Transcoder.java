package app.core;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Glide transcoder from resources of Z to resources of R.
 */
public interface Transcoder<Z, R> extends ResourceTranscoder<Z, R> {
}
