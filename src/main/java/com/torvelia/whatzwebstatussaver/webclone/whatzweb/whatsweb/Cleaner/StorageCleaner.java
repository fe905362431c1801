package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import java.io.File;

/**
 * Empties a directory tree: files are deleted, but directories themselves are kept.
 */
public class StorageCleaner {
    /**
     * Cumulative across calls and never reset here. A float holds every whole number only up to
     * 16,777,216 bytes.
     */
    public static float totalBytesFreed = 0.0f;

    public static void deleteRecursively(File file) {
        if (file.exists()) {
            File[] children = file.listFiles();
            // listFiles() returns null for unreadable or non-directory paths
            if (children == null) {
                return;
            }
            for (File file2 : children) {
                if (file2.isFile()) {
                    float length = file2.length();
                    // Only a file that was really deleted counts as freed.
                    if (file2.delete())
                        totalBytesFreed = length + totalBytesFreed;
                } else if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
            }
        }
    }
}
