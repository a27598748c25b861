package app.core;

import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Told the size of a target once it is known.
 */
public interface SizeCallback extends SizeReadyCallback {
}
