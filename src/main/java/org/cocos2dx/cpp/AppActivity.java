/*
 * Starts the ad, app wall and leaderboard helpers, with this activity passed to each, once the
 * base activity is created. It routes the sign-in result back to the leaderboard helper and
 * disconnects it when the activity is destroyed.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.AppWall_SDK;
import org.cocos2dx.sdk.GoogleAdmob;

/**
 * The game's activity: it joins the ads, the app wall and the leaderboards.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAdmob.getInstance().init(this);
        AppWall_SDK.getInstance().init(this);
        RankGoogleServer.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The connecting flag is cleared for any result of the sign-in request, but login runs
        // only on RESULT_OK.
        if (requestCode == RankGoogleServer.RC_SIGN_IN) {
            RankGoogleServer.setIsConnecting(false);
            if (resultCode == RESULT_OK) {
                RankGoogleServer.login();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The leaderboard helper disconnects before the base activity tears down.
        RankGoogleServer.disconnect();
        super.onDestroy();
    }
}
