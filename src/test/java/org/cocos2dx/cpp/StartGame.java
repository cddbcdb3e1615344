package org.cocos2dx.cpp;

import static com.prisario.appwall.AppWallTest.waitFor;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.data.GiftSource;

import giftserver.GiftServer;

import org.cocos2dx.sdk.AppWall_SDK;
import org.cocos2dx.sdk.GoogleAdmob;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=StartGame`. Plays the host's part: serves the gift server
 * stand-in, starts AppActivity, lets the first loads finish and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        GiftServer server = new GiftServer(new File("stubs/giftserver")).useAsProxy();
        // The server is stopped in finally, so it goes down even when setup or the wait throws.
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            GiftSource source = AppWallManager.getInstance().getGiftSource();
            // Waits so the counts printed below come from finished loads.
            waitFor(() -> !source.isEmpty() && !source.isLoading());
            System.out.println("interstitial ready: " + GoogleAdmob.isInterstitialAdvLoaded());
            System.out.println("gifts loaded: " + source.getEntities().size() + ", new apps: " + AppWall_SDK.getNum());
            System.out.println("games client connected: " + RankGoogleServer.mGoogleApiClient.isConnected());
        } finally {
            server.stop();
        }
    }
}
