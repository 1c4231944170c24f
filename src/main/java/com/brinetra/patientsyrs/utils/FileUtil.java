package com.brinetra.patientsyrs.utils;

import java.io.File;
import java.net.URLConnection;

public class FileUtil {

    public static void checkandMakeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The mime type of a file from its name, e.g. image/jpeg or video/mp4.
     */
    public static String getContentTypeByPath(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Size of a file, or of all files under a directory, in bytes (1), KB (2), MB (3) or GB (4).
     */
    public static float getFileOrFilesSize(String path, int sizeType) {
        long size = getSize(new File(path));
        switch (sizeType) {
            case 2:
                return size / 1024f;
            case 3:
                return size / (1024f * 1024f);
            case 4:
                return size / (1024f * 1024f * 1024f);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
