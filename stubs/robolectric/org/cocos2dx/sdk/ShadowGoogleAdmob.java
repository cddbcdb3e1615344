// Stand-in for the game's native side of GoogleAdmob.AdvShowCompelete (the cocos2d-x game is not
// rebuilt): a Robolectric shadow, named in robolectric.properties, that keeps each call.
package org.cocos2dx.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleAdmob.class)
public class ShadowGoogleAdmob {
    /** Each call as "level,type,success", in order. */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void AdvShowCompelete(int level, int type, boolean success) {
        calls.add(level + "," + type + "," + success);
    }
}
