/*
 * Static helpers for cache directories: size formatting, recursive size and clearing, touching
 * files, and reading text. Each lookup resolves a name against a base directory with new
 * File(base, name).
 */
package com.telnonix.ants.tool;

import com.telnonix.BurroDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.NumberFormat;

import org.nutz.lang.Lang;
import org.nutz.lang.Streams;

public abstract class FileUtils {

    private FileUtils() {
    }

    /**
     * Example: 512 gives "512B", 1536 gives "1.5K", 5,242,880 gives "5M". Decimals are capped at
     * two and use the default locale's number format.
     */
    public static String fomatSize(long i) {
        String re = null;
        if (i < 1024) {
            re = i + "B";
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            if (i < 1024 * 1024) {
                re = nf.format((float) i / 1024) + "K";
            } else {
                re = nf.format((float) i / (1024 * 1024)) + "M";
            }
        }
        return re;
    }

    /**
     * Sums file lengths recursively. It returns 0 for a null or missing base, or one that cannot
     * be listed. Each regular file is logged when cache debugging is on.
     */
    public static int size(File base) {
        int size = 0;
        if (base == null || !base.exists() || base.listFiles() == null) {
            return 0;
        }
        for (File file : base.listFiles()) {
            if (file.isDirectory()) {
                size += size(file);
            } else {
                size += file.length();
                if (BurroDebug.cacheEable()) BurroDebug.cachef("[List]:%s Size %s", file.getAbsolutePath(), fomatSize(file.length()));
            }
        }
        return size;
    }

    public static boolean exists(File base, String name) {
        File f = new File(base, name);
        return f.exists();
    }

    public static File getFile(File base, String name) {
        return getFile(base, name, false);
    }

    /**
     * With modify set, an existing file's last-modified time is reset to now. A missing file is
     * returned untouched and is not created.
     */
    public static File getFile(File base, String name, boolean modify) {
        File f = new File(base, name);
        if (modify && f.exists()) {
            f.setLastModified(System.currentTimeMillis());
        }
        return f;
    }

    /**
     * Returns true whenever the file existed, whatever File.delete reports.
     */
    public static boolean delete(File base, String name) {
        File f = new File(base, name);
        if (f.exists()) {
            f.delete();
            return true;
        }
        return false;
    }

    /**
     * Subdirectories are always removed after being emptied. The base itself is removed only when
     * isDeleteBase is true. Null or missing bases are ignored.
     */
    public static void clear(File base, boolean isDeleteBase) {
        if (base == null || !base.exists()) {
            return;
        }
        File[] file = base.listFiles();
        if (Lang.isEmpty(file)) {
            if (isDeleteBase)
                base.delete();
            return;
        }
        for (File f : file) {
            if (f.isDirectory()) {
                clear(f, true);
            } else {
                f.delete();
            }
        }
        if (isDeleteBase)
            base.delete();
    }

    /**
     * Reads a file as UTF-8 text; returns an empty string if it is missing or a directory.
     *
     * @param file
     * @return
     */
    public static String readStrFromFile(File file) {
        String str = "";
        try {
            if (file != null && file.exists() && !file.isDirectory()) {
                str = Streams.readAndClose(Streams.utf8r(new FileInputStream(file)));
            }
        } catch (FileNotFoundException e) {
        }
        return str;
    }
}
