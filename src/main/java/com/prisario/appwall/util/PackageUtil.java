/*
 * Reports whether a package is installed by asking the package manager for its info; a null name
 * or an unknown package gives false.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
