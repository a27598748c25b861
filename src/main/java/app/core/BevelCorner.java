/*
 * Builds a corner with size zero. The zero factor cancels the interpolation term, so the first
 * segment runs from interpolatedProgress to itself and the second from interpolatedProgress to
 * lineTo, both with zero offset.
 */
package app.core;

/**
 * 尺寸为0的路径处理
 */
public class BevelCorner extends CornerShape {

	@Override
    public final void buildPath(float lineTo, float interpolatedProgress, float interpolation, CornerPoint cornerPoint) {
        // 偏移量按尺寸0计算
        cornerPoint.addSegment(interpolatedProgress - 0.0f * interpolation, interpolatedProgress,
            -0.0f * interpolation);
        cornerPoint.addSegment(interpolatedProgress + 0.0f * interpolation, lineTo,
            0.0f);
    }
}
