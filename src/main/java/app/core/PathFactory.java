/*
 * Subclasses return a Path from width, height, radius and an interpolated progress value.
 */
package app.core;

import android.graphics.Path;

/**
 * 由四个浮点参数创建路径的抽象类。
 */
public abstract class PathFactory {

    public abstract Path createPath(float width, float height, float radius,
         float interpolatedProgress);
}
