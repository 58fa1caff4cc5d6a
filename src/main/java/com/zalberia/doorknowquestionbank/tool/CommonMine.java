/*
 * Reads the app's version name through LibUtils and orders dotted version strings numerically.
 * number turns each dotted part into a long for the comparison.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;

/**
 * The installed version and version comparison, for the about page and the update check.
 */
public class CommonMine {

    /**
     * The installed versionName, or "" when it cannot be read (also for a null context).
     */
    public static String getVersion(Context context) {
        if (context == null) return "";
        String name = LibUtils.getVersionName(context);
        return name == null ? "" : name;
    }

    /**
     * Compares dotted versions part by part as numbers: -1 when version1 is older than version2,
     * 1 when newer, 0 when equal. Missing parts count as 0 ("3.0" equals "3.0.0"), and a part that
     * is not a number counts by its leading digits ("2b" as 2).
     */
    public static int compareVersion(String version1, String version2) {
        // A null version has no parts, so it compares equal to "0". split drops trailing empty
        // parts, so "3." is read as "3".
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns 1, where
        // plain text order would have ranked it older.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x < y) return -1;
            if (x > y) return 1;
        }
        return 0;
    }

    private static long number(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
