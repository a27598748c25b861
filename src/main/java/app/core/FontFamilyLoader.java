/*
 * Builds Typeface objects through reflection on the platform class android.graphics.FontFamily.
 * The static block looks up the class, its no-argument constructor, addFontWeightStyle and
 * Typeface.createFromFamiliesWithDefault once. Each factory method creates one family and adds
 * every font to it as a ByteBuffer through addFont, then turns it into a Typeface through
 * createTypeface; it returns null as soon as any font cannot be loaded or added. Resource fonts
 * are copied to a temp file and memory-mapped, while provider fonts are mapped from their URI
 * using a cache local to the call.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import androidx.collection.SimpleArrayMap;
import androidx.annotation.RequiresApi;

@RequiresApi
class FontFamilyLoader extends TypefaceCompatBase {

    /**
     * Reflection handles set once in the static initializer; if any lookup fails, all four are
     * null together.
     */
    public static final Constructor familyConstructor;
    public static final Class familyClass;
    public static final Method addFontMethod;
    public static final Method createTypefaceMethod;

    static {
        Class clazz = null;
        Constructor ctor = null;
        Method addFont = null;
        Method createTypeface = null;
        try {
            clazz = Class.forName("android.graphics.FontFamily");
            ctor = clazz.getConstructor();
            addFont = clazz.getMethod("addFontWeightStyle", ByteBuffer.class, int.class, List.class, int.class, boolean.class);
            // The parameter type is the FontFamily array class, taken from a one-element array
            // because the component type is only known at runtime.
            createTypeface = Typeface.class
                    .getMethod("createFromFamiliesWithDefault", Array.newInstance(clazz, 1).getClass());
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            clazz = null;
            ctor = null;
            addFont = null;
            createTypeface = null;
        }
        familyConstructor = ctor;
        familyClass = clazz;
        addFontMethod = addFont;
        createTypefaceMethod = createTypeface;
    }

    public FontFamilyLoader() {
    }

    /**
     * Calls addFontWeightStyle with a null List argument and returns false when the call cannot be
     * made or the target method throws.
     */
    public static boolean addFont(Object family, ByteBuffer buffer, int ttcIndex, int weight, boolean italic) {
        try {
            return (Boolean) addFontMethod.invoke(family, buffer, ttcIndex, null, weight, italic);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Puts the family into a one-element FontFamily array, as the reflected method expects, and
     * returns null on a reflection failure.
     */
    public static Typeface createTypeface(Object family) {
        try {
            Object array = Array.newInstance(familyClass, 1);
            Array.set(array, 0, family);
            return (Typeface) createTypefaceMethod.invoke(null, array);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Loads the family's font resources in order; a single resource that cannot be copied, mapped
     * or added makes the whole result null.
     */
    @Override
    public final Typeface createFromFontFamilyFiles(Context context, FontResources.FontFamilyFiles fontFamilyFiles, Resources resources, int style) {
        Object family;
        try {
            family = familyConstructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            family = null;
        }
        if (family == null) {
            return null;
        }
        for (FontResources.FontFile fontFile : fontFamilyFiles.files) {
            int resourceId = fontFile.resourceId;
            MappedByteBuffer resourceFontBuffer = null;
            // Each font gets its own temp file, deleted in finally after mapping; the mapped
            // buffer stays usable after the stream is closed.
            File tempFile = FontFileUtils.getTempFile(context);
            if (tempFile != null) {
                try {
                    if (FontFileUtils.copyToFile(tempFile, resources, resourceId)) {
                        FileInputStream fis = new FileInputStream(tempFile);
                        FileChannel channel = fis.getChannel();
                        try {
                            long size = channel.size();
                            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                            fis.close();
                            resourceFontBuffer = buffer;
                        } catch (Throwable throwable) {
                            try {
                                fis.close();
                            } catch (Throwable closeException) {
                                throwable.addSuppressed(closeException);
                            }
                            throw throwable;
                        }
                    }
                } catch (IOException e) {
                } finally {
                    tempFile.delete();
                }
            }
            // A null buffer, from a missing temp file or a failed copy, or a font the family
            // rejects aborts the whole family with null.
            if (resourceFontBuffer == null || !addFont(family, resourceFontBuffer,
                    fontFile.ttcIndex, fontFile.weight, fontFile.italic)) {
                return null;
            }
        }
        return createTypeface(family);
    }

    /**
     * Builds a family from fonts resolved by a font provider, then applies the requested style to
     * the result through Typeface.create.
     */
    @Override
    public final Typeface createFromFontInfo(Context context, FontsContractHelper.FontInfo[] fontArray, int style) {
        Object family;
        try {
            family = familyConstructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            family = null;
        }
        if (family == null) {
            return null;
        }
        // Caches buffers by URI for this call, so several entries pointing at the same file, such
        // as different ttc indices, map it only once.
        SimpleArrayMap cache = new SimpleArrayMap();
        for (FontsContractHelper.FontInfo fontInfo : fontArray) {
            Uri uri = fontInfo.uri;
            ByteBuffer buffer = (ByteBuffer) cache.getOrDefault(uri, null);
            if (buffer == null) {
                buffer = FontFileUtils.mmap(context, uri);
                cache.put(uri, buffer);
            }
            if (buffer == null || !addFont(family, buffer, fontInfo.ttcIndex, fontInfo.weight, fontInfo.italic)) {
                return null;
            }
        }
        Typeface typeface = createTypeface(family);
        if (typeface == null) {
            return null;
        }
        return Typeface.create(typeface, style);
    }
}
