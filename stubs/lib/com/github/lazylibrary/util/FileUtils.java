// Stand-in for LazyLibrary's FileUtils (com.github.lazylibrary, not served by any registry):
// only the member the app calls.
package com.github.lazylibrary.util;

import java.io.File;

public class FileUtils {
    /** True when path names an existing plain file. */
    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
