// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls,
// under the name its caller (AppUpdater) uses.
package com.vinpin.commonutils;

import java.io.File;

public final class d {

    private d() {
    }

    /** Makes the directory (and its parents) unless it exists; true when a directory is there afterwards. */
    public static boolean b(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** Deletes the file; true when no file is left at the path. */
    public static boolean c(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
