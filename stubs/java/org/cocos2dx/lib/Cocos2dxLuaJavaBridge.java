// Stand-in for cocos2d-x's Cocos2dxLuaJavaBridge (the engine is not rebuilt): keeps the last
// value handed to dialogdismiss for a caller to read.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static Boolean lastDialogDismiss;

    public static void dialogdismiss(boolean dismissed) {
        lastDialogDismiss = dismissed;
    }
}
