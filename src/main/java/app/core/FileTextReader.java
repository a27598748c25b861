/*
 * Reads a whole UTF-8 text file into a single string.
 */
package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileTextReader {
    /**
     * Returns null when the file doesn't exist. Line separators are dropped, so a file holding
     * "a", a newline and "b" yields "ab". An I/O error during the read is swallowed, and the lines
     * read up to that point are returned, possibly as an empty string.
     */
    public static String readTextFile(String path, String fileName) {
        BufferedReader reader = null;
        File file;
        StringBuilder sb = new StringBuilder();
        try{
            file = new File(path, fileName);
            if (!file.exists()) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }catch(IOException e){

        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable th) {
                }
            }
        }
        return sb.toString();
    }
}
