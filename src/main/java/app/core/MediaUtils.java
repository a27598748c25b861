/*
 * Static media helpers. bytesToHex renders bytes as lowercase hex, and toLongArray widens an int
 * or long array held as a Serializable. Two nested classes each forward single platform calls for
 * file descriptors and for MediaMetadataRetriever data sources.
 */
package app.core;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.Serializable;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

class MediaUtils {
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two hex digits, and negative bytes print as their unsigned
        // form. For example, -1 gives "ff" and 10 gives "0a".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }

    public static long[] toLongArray(Serializable value) {
        // An int[] is copied element by element into a new long[]. A long[] is returned as the
        // same array, not a copy. Any other value, including null, gives null.
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (value instanceof long[]) {
            return (long[]) value;
        }
        return null;
    }

    @RequiresApi
    public static class FileDescriptorHelper {
        @DoNotInline
        public static FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
            return Os.dup(fd);
        }

        @DoNotInline
        public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            // whence takes the lseek constants such as OsConstants.SEEK_SET. The resulting file
            // offset is returned.
            return Os.lseek(fd, offset, whence);
        }

        @DoNotInline
        public static void close(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }
    }

    @RequiresApi
    public static class MediaDataSourceHelper {
        @DoNotInline
        public static void setDataSource(MediaMetadataRetriever mmr, MediaDataSource dataSource) {
            mmr.setDataSource(dataSource);
        }
    }
}
