/*
 * Holds a global debug switch, off unless a caller sets it.
 */
package com.lb.library;

public class LogUtil {
    public static boolean DEBUG = false;
}
