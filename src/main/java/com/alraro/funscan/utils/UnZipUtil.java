/*
 * Extracts a zip archive to a folder, creating its folders as needed.
 */
package com.alraro.funscan.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipUtil {

    /**
     * Extracts every entry of the zip file into targetDir, which ends with a separator.
     */
    public static void Unzip(String zipPath, String targetDir) {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Plain string joining, so targetDir needs its trailing separator: "/data/" plus
                // "Book/a.dat" gives /data/Book/a.dat.
                File file = new File(targetDir + entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // File entries may come before their folder's entry, so parents are made here too.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8192-byte chunks until read returns no more bytes.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
            zipFile.close();
        } catch (IOException e) {
            // An I/O error ends extraction there, with earlier entries left written and only a log
            // line.
            UtilsLog.d("unzip failed: " + e);
        }
    }
}
