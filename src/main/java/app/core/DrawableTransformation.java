/*
 * Lets a bitmap transformation act on a Drawable resource. transform converts the drawable to a
 * bitmap using Glide's bitmap pool, runs the wrapped transformation, and wraps a changed result
 * back into a drawable. The disk cache key, equality and hash all come from the wrapped
 * transformation alone, so two instances that differ only in required compare equal.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

/**
 * Applies a wrapped bitmap transformation to a {@link Drawable} by first converting it to a bitmap.
 */
public class DrawableTransformation implements Transformation<Drawable> {
    public final Transformation wrapped;
    public final boolean required;

    public DrawableTransformation(Transformation wrapped, boolean required) {
        this.wrapped = wrapped;
        this.required = required;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        // When conversion yields no bitmap, required decides between throwing and passing the
        // original resource through untouched.
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();

        Drawable drawable = (Drawable) resource.get();
        BitmapResource bitmapResource = DrawableConverter.toBitmap(bitmapPool, drawable, width, height);

        if (bitmapResource != null) {
            // 如果资源能转换为Bitmap，则应用变换
            Resource bitmapTransformed = wrapped.transform(context, bitmapResource, width, height);

            // 检查变换后的资源是否与原始资源相同
            if (bitmapTransformed.equals(bitmapResource)) {
                // A result equal to the input bitmap means the wrapped step changed nothing, so
                // the intermediate bitmap is recycled and the caller keeps the original drawable
                // resource.
                bitmapTransformed.recycle();
                return resource; // 如果相同，则回收并返回原始资源
            }

            // 否则返回一个新创建的ResourceBitmapDrawable
            return new ResourceBitmapDrawable(context.getResources(), bitmapTransformed);
        } else {
            // 如果无法将资源转换为Bitmap，则根据是否必须执行变换来决定如何处理
            if (required) {
                throw new IllegalArgumentException(
                        "Unable to convert " + drawable + " to a Bitmap");
            }
            // 如果不强制要求变换，则直接返回原始资源
            return resource;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }
}
