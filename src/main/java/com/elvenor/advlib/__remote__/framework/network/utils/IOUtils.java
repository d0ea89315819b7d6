/*
 * Stream and file helpers: byte-wise comparison of two streams, reading a stream fully into
 * memory, and UTF-8 text conversion of whole files in both directions.
 */
package com.elvenor.advlib.__remote__.framework.network.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /** Reads both streams to the end; true when their bytes are the same. */
    public static boolean contentEquals(InputStream a, InputStream b) throws IOException {
        try {
            InputStream in1 = new BufferedInputStream(a);
            InputStream in2 = new BufferedInputStream(b);
            int c;
            // Example: "ab" against "abc" matches both bytes, then the final check reads 'c'
            // instead of -1 and gives false.
            while ((c = in1.read()) != -1) {
                if (c != in2.read()) {
                    return false;
                }
            }
            return in2.read() == -1;
        } finally {
            // Both streams are closed here even when reading throws or a mismatch returns early.
            a.close();
            b.close();
        }
    }

    /**
     * Leaves the stream open; the caller closes it.
     */
    public static byte[] toBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read returns -1.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The file as UTF-8 text; an unreadable file throws an unchecked exception. */
    public static String file2String(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return new String(toBytes(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes the text (UTF-8) to path, creating its directory; false when that fails. */
    public static boolean string2File(String content, String path) {
        File file = new File(path);
        // The mkdirs result is ignored; if the directory is still missing, FileOutputStream throws
        // and the method returns false.
        file.getParentFile().mkdirs();
        try {
            // Truncates any existing file before writing.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
