/*
 * Returns the external storage root under which the scan screen builds its funScan data path.
 */
package com.alraro.funscan.utils;

import android.os.Environment;

public class FileUtils {

    /**
     * The external storage folder.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
