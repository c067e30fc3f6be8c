package com.alraro.funscan.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The dataset file of a book's data URL: the last path segment up to its first '_', plus
     * ".xml", e.g. ".../Book_55eea.zip" gives "Book.xml".
     */
    public static String getXMLFileName(String url) {
        if (isEmpty(url)) {
            return null;
        }
        return url.substring(url.lastIndexOf("/") + 1).split("_")[0] + ".xml";
    }
}
