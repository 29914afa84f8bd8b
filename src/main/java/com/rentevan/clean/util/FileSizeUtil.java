package com.rentevan.clean.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Sizes come from FileInputStream.available() on each file, summed over directories recursively.
 */
public class FileSizeUtil {
    /**
     * 取得文件或文件夹大小
     *
     * @param path 路径
     * @param unit 单位    1 -> b   2 -> kb   3 -> mb    4 -> g
     * @return
     */
    public static double getFileSize(String path, int unit) {

        File f = new File(path);

        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatSize(size, unit);
    }

    private static long getDirectorySize(File f) throws Exception {
        long size = 0;
        // listFiles() returns null for an unreadable directory, which then adds nothing, so the
        // readable files around it are still counted.
        File flist[] = f.listFiles();
        for (int i = 0; flist != null && i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        } else {
            // A path that does not exist is created as an empty file and reported as size 0.
            f.createNewFile();
        }
        return size;
    }

    private static double formatSize(long size, int unit) {
        // Two decimals, for example 1536 bytes with unit 2 gives 1.5; a value below 1 prints as
        // ".50", which still parses to 0.5. The point is used whatever the device locale, so that
        // Double.valueOf can read the text back.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        Double fileSize = 0.00;
        switch (unit) {
            case 1:
                fileSize = Double.valueOf(df.format((double) size));
                break;
            case 2:
                fileSize = Double.valueOf(df.format(size / 1024.0));
                break;
            case 3:
                fileSize = Double.valueOf(df.format(size / (1024.0 * 1024)));
                break;
            case 4:
                fileSize = Double.valueOf(df.format(size / (1024.0 * 1024 * 1024)));
                break;
        }
        return fileSize;
    }
}
