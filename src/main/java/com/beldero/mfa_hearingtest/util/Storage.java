/*
 * Keeps one process-wide base directory and builds paths under it; call setBaseDir first.
 */
package com.beldero.mfa_hearingtest.util;

import java.io.File;

public final class Storage {
    private static String baseDir = null;
    public static void setBaseDir(String dir) {
        baseDir = dir;
        // The separator allows plain concatenation: "/data/x" and "a.txt" give "/data/x/a.txt".
        if (!baseDir.endsWith(File.separator)) {
            baseDir += File.separator;
        }
    }

    public static boolean createBaseDir() {
        return new File(baseDir).mkdirs();
    }

    public static String resolvePath(String file) {
        return baseDir + file;
    }
}
