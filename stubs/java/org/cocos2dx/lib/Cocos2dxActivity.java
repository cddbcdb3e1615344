// Stand-in for cocos2d-x's Cocos2dxActivity (the engine is not rebuilt): an Activity whose GL
// thread is played by a queue on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glQueue = new Handler(Looper.getMainLooper());

    /**
     * Queues the task as the GL thread would, to run after what is queued before it.
     */
    public void runOnGLThread(Runnable task) {
        // Runs on the main looper, unlike cocos2d-x, which queues to its GL thread.
        glQueue.post(task);
    }
}
