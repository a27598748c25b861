/*
 * Compresses and decompresses whole byte arrays in the GZIP format entirely in memory. Each method
 * pumps data through a 4096-byte buffer between a byte-array stream and a GZIP stream, returns the
 * collected bytes, and closes all three streams in finally while ignoring errors from each close.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    /**
     * 提供Gzip解压功能
     */
    public static byte[] decompress(byte[] data) throws IOException {

        byte[] ret = null;
        ByteArrayInputStream in = null;
        GZIPInputStream gzipIn = null;
        ByteArrayOutputStream out = null;
        try {
            in = new ByteArrayInputStream(data);
            gzipIn = new GZIPInputStream(in);

            int bufSize = 4 * 1024;
            byte[] buffer = new byte[bufSize];
            int rd;
            out = new ByteArrayOutputStream();
            // read returns -1 only at the end of the decompressed data; a short read writes just
            // rd bytes, so partial buffers are never padded.
            while ((rd = gzipIn.read(buffer, 0, bufSize)) != -1) {
                out.write(buffer, 0, rd);
            }
            out.flush();
            ret = out.toByteArray();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                gzipIn.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 提供Gzip压缩功能
     */
    public static byte[] compress(byte[] data) throws IOException {

        byte[] ret = null;
        ByteArrayInputStream in = null;
        GZIPOutputStream gzipOut = null;
        ByteArrayOutputStream out = null;
        try {
            in = new ByteArrayInputStream(data);
            out = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(out);
            byte[] buf = new byte[4096];
            int num;
            while ((num = in.read(buf)) != -1) {
                gzipOut.write(buf, 0, num);
            }
            gzipOut.flush();
            // finish writes the remaining compressed data and the GZIP trailer into out; it must
            // run before toByteArray, or the result would lack the trailer.
            gzipOut.finish();
            ret = out.toByteArray();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                gzipOut.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
