package org.cocos2dx.cpp;

import static com.prisario.appwall.AppWallTest.setStatic;
import static com.prisario.appwall.AppWallTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.lb.library.a.MessageDialog;
import com.prisario.ads.AdManager;
import com.prisario.ads.gift.GiftAds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.data.GiftSource;

import giftserver.GiftServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.sdk.AppWall_SDK;
import org.cocos2dx.sdk.GoogleAdmob;
import org.cocos2dx.sdk.ShadowGoogleAdmob;
import org.cocos2dx.sdk.advDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Serves stubs/giftserver as the proxy for the app's HTTP calls; stop() must run so the proxy
     * properties do not outlive the test.
     */
    private GiftServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // These instances live in static fields across tests in one JVM, so they are cleared
        // before AppActivity is built; otherwise a test would reuse the previous test's managers
        // and gift.
        setStatic(AdManager.class, "instance", null);
        setStatic(AppWallManager.class, "instance", null);
        setStatic(GiftAds.class, "currentGift", null);
        // Both logs are static and compared with whole-list equality below, so they must start
        // empty.
        ShadowGoogleAdmob.calls.clear();
        Games.Leaderboards.received.clear();
        // The proxy has to be in place before setup(), because the activity starts loading gifts
        // while it is created.
        server = new GiftServer(new File("stubs/giftserver")).useAsProxy();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        GiftSource source = AppWallManager.getInstance().getGiftSource();
        // Every test then starts with gifts loaded; the counted full-screen test depends on a gift
        // standing ready.
        waitFor(() -> !source.isEmpty() && !source.isLoading());
    }

    @After
    public void stop() {
        server.stop();
        AdRequest.standInErrorCode = 0;
        GoogleApiClient.standInErrorCode = 0;
    }

    /**
     * Runs the main-looper tasks due within the given time, moving the clock forward; idleFor(0)
     * runs only what is due now.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theStartPreloadsAdsStartsTheGiftsAndBuildsTheGamesClient() {
        assertTrue(GoogleAdmob.isInterstitialAdvLoaded());
        assertTrue(GoogleAdmob.isAdvLoaded());
        assertEquals(3, AppWall_SDK.getNum());
        assertNotNull(RankGoogleServer.mGoogleApiClient);
        assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
    }

    @Test
    public void enterAdShowsTheInterstitialThenTheGiftOnTheSecondCount() {
        GoogleAdmob._showEnterAdv();
        idleFor(1000);
        assertEquals(List.of("1,0,false"), ShadowGoogleAdmob.calls);
        idleFor(2000);

        // The second call shows a gift dialog rather than an interstitial, and its log entry only
        // appears once that dialog is dismissed and the looper runs.
        GoogleAdmob._showEnterAdv();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.dismiss();
        idleFor(0);
        assertEquals(List.of("1,0,false", "1,0,false"), ShadowGoogleAdmob.calls);
        // Both calls counted: 1 after the first, 2 after the second.
        assertEquals(2, activity.getPreferences(Activity.MODE_PRIVATE).getInt("preference_show_count", 0));
    }

    @Test
    public void plainAndCountedFullScreenAds() {
        GoogleAdmob._showfullScreenAdv();
        // the loaded ad is shown, and the next one loads
        assertFalse(GoogleAdmob.isInterstitialAdvLoaded());
        idleFor(1000);
        assertTrue(GoogleAdmob.isInterstitialAdvLoaded());

        GoogleAdmob._showCountfullScreenAdv(5, 2);
        // Set after the show has already passed its loaded check, so the ad still opens and
        // closes, but every load answered during the next idle fails with code 3.
        AdRequest.standInErrorCode = 3;
        idleFor(1000);
        // the next ad failed to load, but a gift stands ready, so it reports success
        assertEquals(List.of("5,2,true"), ShadowGoogleAdmob.calls);
        assertFalse(GoogleAdmob.isInterstitialAdvLoaded());
    }

    @Test
    public void exitShowsTheRateDialog() {
        GoogleAdmob._showExitAdv();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Throws if the id is not found or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetsOnASmallScreen() {
        GoogleAdmob._showWinWidget(10, 20, 30);
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof advDialog);
        assertEquals("You Win!", text(win, R.id.adv_title));
        assertEquals("Score: 10", text(win, R.id.adv_score));
        assertEquals("Best: 20", text(win, R.id.adv_best_score));
        assertEquals("Total: 30", text(win, R.id.adv_total_score));
        // The bridge stub records the last value given to dialogdismiss; showing the win widget
        // handed it true.
        assertEquals(Boolean.TRUE, Cocos2dxLuaJavaBridge.lastDialogDismiss);
        win.findViewById(R.id.adv_close).performClick();
        assertFalse(win.isShowing());

        GoogleAdmob._showLoseWidget();
        assertEquals("You Lose", text(ShadowDialog.getLatestDialog(), R.id.adv_title));
        GoogleAdmob._showPauseWidget();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertEquals("Paused", text(pause, R.id.adv_title));
        // getTextSize is in pixels; the 0.5 tolerance absorbs rounding, and the large-screen test
        // expects 36 for the same title.
        assertEquals(24f, ((TextView) pause.findViewById(R.id.adv_title)).getTextSize(), 0.5f);
    }

    @Test
    @Config(qualifiers = "w900dp-h1200dp")
    public void widgetsOnALargeScreenAreLarger() {
        GoogleAdmob._showPauseWidget();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertEquals("Paused", text(pause, R.id.adv_title));
        assertEquals(36f, ((TextView) pause.findViewById(R.id.adv_title)).getTextSize(), 0.5f);
    }

    @Test
    public void appWallScreenAndCount() {
        AppWall_SDK.IntentActivity();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, AppWall_SDK.getNum());
    }

    private static List<Long> received(String leaderboard) {
        return Games.Leaderboards.received.get(leaderboard);
    }

    @Test
    public void offlineScoresWaitForSignInAndAreSentOnConnect() {
        GoogleApiClient.standInErrorCode = ConnectionResult.SIGN_IN_REQUIRED;
        RankGoogleServer.commitscore(100);
        RankGoogleServer.commitscore(50);
        RankGoogleServer.commitlevel(7);
        RankGoogleServer.commitexp(9);
        // After 100 and then 50, the saved total stays 100: the smaller later score neither
        // replaces it nor adds to it.
        assertEquals(100, activity.getSharedPreferences("zuma_save", 0).getInt("total_score", 0));
        idleFor(0);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionResult.ACTION_SIGN_IN, signIn.getAction());
        assertNull(received("YOUR_SCORE_LEADERBOARD_ID"));

        GoogleApiClient.standInErrorCode = 0;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        idleFor(0);
        assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
        assertEquals(List.of(100L), received("YOUR_SCORE_LEADERBOARD_ID"));
        assertEquals(List.of(7L), received("YOUR_LEVEL_LEADERBOARD_ID"));
        assertEquals(List.of(9L), received("YOUR_EXP_LEADERBOARD_ID"));
        // The default here is -1, so reading 0 shows the saved total was reset to 0 after sending,
        // not removed.
        assertEquals(0, activity.getSharedPreferences("zuma_save", 0).getInt("total_score", -1));

        // connected: sent at once
        RankGoogleServer.commitlevel(8);
        // Connected, the score is submitted in the same call, with no idle needed.
        assertEquals(List.of(7L, 8L), received("YOUR_LEVEL_LEADERBOARD_ID"));
    }

    @Test
    public void leaderboardsPlayersAndDisconnect() {
        RankGoogleServer.showLeaderboards("board-1");
        // The posted connect() answer has not run yet, so no leaderboard screen starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(0);
        assertTrue(RankGoogleServer.getConnectedPlayers());
        RankGoogleServer.showLeaderboards("board-1");
        assertEquals("board-1", shadowOf(activity).getNextStartedActivity().getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        RankGoogleServer.getAllLeaderboards();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
        idleFor(0);

        controller.pause().stop().destroy();
        // Destroying the activity disconnects the client, and the connected-players flag follows
        // it.
        assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
        assertFalse(RankGoogleServer.getConnectedPlayers());
    }

    @Test
    public void missingGoogleServicesShowAToast() {
        GoogleApiClient.standInErrorCode = ConnectionResult.SERVICE_MISSING;
        RankGoogleServer.login();
        idleFor(0);
        assertEquals("This device is not installed google server", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
