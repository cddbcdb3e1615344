/*
 * Filters Android log output by a static level: errors print only at level 1 or 2 and debug lines
 * only at level 1, and the one-argument forms use a fixed tag.
 */
package com.prisario.ads;

import android.util.Log;

public class AdLog {

    // 1 输出全部日志, 2 只输出错误日志, 3 不输出
    private static int level = 3;

    public static void setLevel(int debugLevel) {
        level = debugLevel;
    }

    public static void logError(String msg) {
        logError("CompanyLibrary", msg);
    }

    public static void logError(String tag, String msg) {
        if (2 >= level) {
            Log.e(tag, msg);
        }
    }

    public static void logDebug(String msg) {
        logDebug("CompanyLibrary", msg);
    }

    public static void logDebug(String tag, String msg) {
        if (1 >= level) {
            Log.d(tag, msg);
        }
    }
}
