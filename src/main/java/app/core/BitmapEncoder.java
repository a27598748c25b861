package app.core;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import app.core.aw1;
import app.core.b7;
import app.core.bs2;
import app.core.fk1;
import app.core.hb;
import app.core.ik1;
import app.core.jw1;
import app.core.p50;
import app.core.u51;

public class BitmapEncoder implements jw1<Bitmap> {
    public static final fk1 COMPRESSION_FORMAT;
    public static final fk1 COMPRESSION_QUALITY;
    public final hb bytePool;

    static {
        COMPRESSION_QUALITY = fk1.a(90, "com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionQuality");
        COMPRESSION_FORMAT = new fk1("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat", null, fk1.e);
    }

    public BitmapEncoder(hb pool) {
        this.bytePool = pool;
    }

    @Override
    public final p50 a(ik1 options) {
        return p50.TRANSFORMED;
    }

    @Override
    public final boolean b(Object object, File file, ik1 options) {
        Bitmap bitmap = (Bitmap) ((aw1) object).get();
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) options.c(COMPRESSION_FORMAT);
        if (format == null) {
            format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
        bitmap.getWidth();
        bitmap.getHeight();
        int logTime = u51.a;
        SystemClock.elapsedRealtimeNanos();
        int quality = (Integer) options.c(COMPRESSION_QUALITY);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            hb pool = this.bytePool;
            if (pool != null) {
                outputStream = new b7(outputStream, pool);
            }
            bitmap.compress(format, quality, outputStream);
            outputStream.close();
            success = true;
        } catch (IOException iOException) {
        } finally {
            // Close quietly; the stream may already be closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException iOException) {
                }
            }
        }
        if (Log.isLoggable("BitmapEncoder", 2)) {
            Objects.toString(format);
            bs2.c(bitmap);
            SystemClock.elapsedRealtimeNanos();
            Objects.toString(options.c(COMPRESSION_FORMAT));
            bitmap.hasAlpha();
        }
        return success;
    }
}
