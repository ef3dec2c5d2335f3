/*
 * Returns a file's size in whole KiB or MiB, truncated by integer division; a missing file gives
 * 0.
 */
package com.melmefen.utils;

import java.io.File;

public class FileUtils {

    public static int getFileSizeKb(String path)
    {
        return (int) (new File(path).length() / 1024);
    }

    public static int getFileSizeMb(String path)
    {
        return getFileSizeKb(path) / 1024;
    }

}
