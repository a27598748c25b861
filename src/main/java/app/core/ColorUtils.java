/*
 * Integer ARGB color helpers built on android.graphics.Color: XYZ-to-sRGB conversion, linear
 * blending, alpha replacement and source-over compositing. compositeColors computes the combined
 * alpha first and passes it to compositeComponent for each of red, green and blue. ColorCompositor
 * does the same compositing on Color objects with float components, after converting the source
 * into the destination color space.
 */
package app.core;

import android.graphics.Color;

import java.util.Objects;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

/**
 * 提供颜色插值与透明度组合所需的基础实用方法。
 */
public final class ColorUtils {

    public static final ThreadLocal SHARED_COLOR_BUFFER = new ThreadLocal();

    /**
     * Expects XYZ on a 0 to 100 scale. The matrix gives linear sRGB, and the sRGB transfer curve
     * then maps it to display values; D65 white (95.047, 100, 108.883) gives linear r of about
     * 1.0, which maps to 255.
     */
    public static int xyzToColor(double x, double y, double z) {
        double r = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100;
        double g = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100;
        double b = (0.0557 * x + -0.204 * y + 1.057 * z) / 100;

        r = r > 0.0031308 ? 1.055 * Math.pow(r, 1 / 2.4) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, 1 / 2.4) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, 1 / 2.4) - 0.055 : 12.92 * b;

        // Out-of-gamut results are clamped into 0..255 rather than rejected.
        int ir = (int) Math.round(r * 255);
        ir = ir < 0 ? 0 : Math.min(ir, 0xFF);

        int ig = (int) Math.round(g * 255);
        ig = ig < 0 ? 0 : Math.min(ig, 0xFF);

        int ib = (int) Math.round(b * 255);
        ib = ib < 0 ? 0 : Math.min(ib, 0xFF);

        return Color.rgb(ir, ig, ib);
    }

    /**
     * 基于比例线性混合两个颜色。
     *
     * @param ratio 混合比例（0-1）
     * @param color1 起始颜色
     * @param color2 目标颜色
     * @return 返回插值后的颜色
     */
    public static int blendColors(float ratio, int color1, int color2) {
        // Each channel, alpha included, is interpolated and then truncated by the int cast. For
        // example, ratio 0.5 between opaque black and opaque white gives 127 per color channel and
        // 255 alpha.
        float inverseRatio = 1f - ratio;
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.argb( (int) a, (int) r, (int) g, (int) b);
    }

    /**
     * 计算两个颜色的合成结果，将前景颜色叠加在背景颜色之上。
     *
     * @param foregroundColor 前景颜色
     * @param backgroundColor 背景颜色
     * @return 合成后的颜色
     */
    public static int compositeColors(int foregroundColor, int backgroundColor) {
        final int bgAlpha = Color.alpha(backgroundColor);
        final int fgAlpha = Color.alpha(foregroundColor);
        // Source-over alpha in integer math. A foreground with alpha 128 over an opaque background
        // gives 255, and two fully transparent colors give 0.
        final int a = 0xFF - (((0xFF - fgAlpha) * (0xFF - bgAlpha)) / 0xFF);

        final int r = compositeComponent(Color.red(foregroundColor), fgAlpha,
                Color.red(backgroundColor), bgAlpha, a);
        final int g = compositeComponent(Color.green(foregroundColor), fgAlpha,
                Color.green(backgroundColor), bgAlpha, a);
        final int b = compositeComponent(Color.blue(foregroundColor), fgAlpha,
                Color.blue(backgroundColor), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    /**
     * 计算单个颜色通道的合成值。
     *
     * @param fg 前景颜色通道
     * @param fgAlpha 前景透明度
     * @param bg 背景颜色通道
     * @param bgAlpha 背景透明度
     * @param a 合成后的透明度
     * @return 对应通道的合成值
     */
    public static int compositeComponent(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        if (a == 0) return 0;
        // Weights each channel by its alpha and divides by the result alpha; a zero result alpha
        // returns 0 so there is no division by zero. Example: red 255 at alpha 128 over red 0 at
        // alpha 255, with a = 255, gives 255*255*128/(255*255) = 128.
        return ((0xFF * fg * fgAlpha) + (bg * bgAlpha * (0xFF - fgAlpha))) / (a * 0xFF);
    }

    /**
     * 设置颜色的透明度。
     *
     * @param color 原始颜色
     * @param alpha 透明度取值范围为 [0..255]
     * @return 应用透明度后的颜色
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 0xFF) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Clears the top byte and puts alpha there, so 0xFF112233 with alpha 0x80 becomes
        // 0x80112233.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    @RequiresApi
    public static class ColorCompositor {
        @DoNotInline
        public static Color compositeColor(Color src, Color dst) {
            // The two colors must share a color model, or an IllegalArgumentException is thrown.
            // src is then converted into dst's color space so the components line up, and the
            // result is in dst's space.
            if (!Objects.equals(src.getModel(), dst.getModel())) {
                throw new IllegalArgumentException(
                        "Color models must match (" + src.getModel() + " vs. " + dst.getModel() + ")");
            }

            if (!Objects.equals(dst.getColorSpace(), src.getColorSpace())) {
                src = src.convert(dst.getColorSpace());
            }

            float[] current = src.getComponents();
            float[] in = dst.getComponents();

            float alpha1 = src.alpha();
            float alpha2 = (1.0f - alpha1) * dst.alpha();
            // The last component holds alpha, so only the components before it are blended;
            // alpha's slot is overwritten with the combined alpha.
            int components = dst.getComponentCount() - 1;

            float alpha = alpha1 + alpha2;
            in[components] = alpha;

            // When the combined alpha is zero, both weights are already zero, so every color
            // component comes out as 0.
            if (alpha > 0.0f) {
                alpha1 /= alpha;
                alpha2 /= alpha;
            }

            for (int i = 0; i < components; i++) {
                final float v1 = current[i] * alpha1;
                final float v2 = in[i] * alpha2;
                in[i] = v1 + v2;
            }

            return Color.valueOf(in, dst.getColorSpace());
        }
    }
}
