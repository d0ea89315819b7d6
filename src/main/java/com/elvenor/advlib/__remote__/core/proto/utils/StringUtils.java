package com.elvenor.advlib.__remote__.core.proto.utils;

public class StringUtils {
    /**
     * Keeps the first dot of a version and drops the later ones, so "3.4.30" gives "3.430"; the
     * result reads as a number.
     */
    public static String TrimVersion(String version) {
        int dot = version.indexOf('.');
        if (dot < 0) {
            return version;
        }
        return version.substring(0, dot + 1) + version.substring(dot + 1).replace(".", "");
    }
}
