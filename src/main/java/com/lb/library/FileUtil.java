/*
 * Whether a file or directory exists at path; false for null.
 */
package com.lb.library;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
