/*
 * Exercises the AdManager facade under Robolectric. Each test clears the static singletons, calls
 * init with an AdMob provider that holds an interstitial and a rewarded unit, and then moves the
 * main looper's virtual clock forward. This makes opening, closing, progress-dialog and time-out
 * paths run in a fixed order. AdListener events and the plain Runnable callback write to one
 * shared list, so every assertion checks which events fired and in what order. Setting
 * AdRequest.standInErrorCode to 2 makes the next ad load fail, and tearDown sets it back to 0.
 * Gift and app-wall paths get their data from giftsCached, which seeds preferences.
 */
package com.prisario.ads;

import static com.prisario.appwall.AppWallTest.setStatic;
import static com.prisario.appwall.AppWallTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.lb.library.a.MessageDialog;
import com.prisario.ads.admob.AdmobProvider;
import com.prisario.ads.admob.AdmobRectangleFactory;
import com.prisario.ads.cache.DefaultRectLoader;
import com.prisario.ads.core.AdListener;
import com.prisario.ads.core.model.AdSlot;
import com.prisario.ads.gift.GiftAds;
import com.prisario.appwall.AppWallCallback;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One ordered log shared by recorder and callback, so each assertEquals on it checks which
     * events fired, how often and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private final Runnable callback = () -> events.add("callback");
    private Activity activity;

    /**
     * Records only opening and closing, so a log of ["opened"] alone means the ad is still open at
     * that moment.
     */
    private final AdListener recorder = new AdListener() {
        public void onAdOpened() {
            events.add("opened");
        }

        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clearing these statics by reflection gives every test an uninitialised AdManager and
        // AppWallManager and no current gift, so one test's init or cached gifts cannot carry into
        // the next.
        setStatic(AdManager.class, "instance", null);
        setStatic(AppWallManager.class, "instance", null);
        setStatic(GiftAds.class, "currentGift", null);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // Setting the code back to 0 undoes any forced load failure a test set, so the next test's
        // ads load again.
        AdRequest.standInErrorCode = 0;
    }

    /**
     * Advances the paused main looper's clock by millis and runs each task due by then; with 0 it
     * runs only what is already due, which lets posted loads finish.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The key "I" is the one init maps to the interstitial unit, so each call gives a manager
     * bound to that interstitial slot.
     */
    private static AdManager slot() {
        return AdManager.with(new AdSlot().setKey("I"));
    }

    private void init(AdSettings settings) {
        // with(null) is enough to reach init; the AdMob provider maps key "I" to an interstitial
        // unit and "R" to a rewarded one.
        AdManager.with(null).init(app, settings.addAdUnit(new AdmobProvider().setInterstitialId("I", "unit-i")
                .setRewardedId("R", "unit-r")));
        idleFor(0);
    }

    private void init() {
        init(new AdSettings());
    }

    /**
     * Stores one gift as XML, with a last-update time of now and an update interval of 86,400,000
     * ms, then starts the app wall and waits until its gift source holds that gift, so gift and
     * app-wall paths have a gift to show.
     */
    private void giftsCached() throws Exception {
        SharedPreferences preferences = app.getSharedPreferences("music_preference", 0);
        preferences.edit().putString("preference_appwall_data",
                "<gifts><gift id=\"1\" package=\"com.example.a\" title=\"A\" type=\"0\"/></gifts>")
                .putLong("preference_last_appwall_update", System.currentTimeMillis())
                .putLong("preference_update_interval", 86400000L).apply();
        AppWallManager.getInstance().init(app, new AppWallCallback());
        waitFor(() -> !AppWallManager.getInstance().getGiftSource().isEmpty());
    }

    /**
     * Without the progress dialog the ad opens and closes within 1000 ms; with it, the dialog
     * shows first, the ad is open by 2000 ms and the dialog is gone by 2500 ms.
     */
    @Test
    public void showInterstitialWithAndWithoutTheProgressDialog() {
        init();
        slot().showInterstitialAdv(activity, false, recorder);
        idleFor(1000);
        assertEquals(List.of("opened", "closed"), events);

        events.clear();
        // Runs any work left over from the first show before the second one starts.
        idleFor(0);
        slot().showInterstitialAdv(activity, true, recorder);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Only "opened" is logged here: the ad has opened but not yet closed while the dialog
        // still shows.
        idleFor(2000);
        assertEquals(List.of("opened"), events);
        idleFor(500);
        assertFalse(progress.isShowing());
    }

    @Test
    public void enterInterstitialRunsTheCallbackAfterCloseOrAfterATimeout() {
        init();
        // An ad is shown, so the call returns true and the callback waits for the close, which
        // comes at 1000 ms.
        assertTrue(slot().showEnterInterstitialAdv(activity, false, callback));
        idleFor(0);
        assertTrue(events.isEmpty());
        idleFor(1000);
        assertEquals(List.of("callback"), events);
        // past the first call's time-out, which reads the shared pending flag
        idleFor(2000);

        // the next ad is loaded, but it never opens
        events.clear();
        AdRequest.standInErrorCode = 2;
        assertTrue(slot().showEnterInterstitialAdv(activity, false, callback));
        // The ad never opens, so only the time-out can run the callback: nothing at 2999 ms, then
        // the callback at exactly 3000 ms.
        idleFor(2999);
        assertTrue(events.isEmpty());
        idleFor(1);
        assertEquals(List.of("callback"), events);

        // no ad is loaded
        events.clear();
        // With no ad loaded the call returns false and runs the callback before it returns.
        assertFalse(slot().showEnterInterstitialAdv(activity, false, callback));
        assertEquals(List.of("callback"), events);
    }

    @Test
    public void exitInterstitialShowsTheLeaveDialogWhileOpen() {
        init();
        // True means an ad was shown; the leave dialog appears once idleFor(0) runs the posted
        // work.
        assertTrue(slot().showExitInterstitialAdv(activity, callback, true));
        // the next ad fails to load
        AdRequest.standInErrorCode = 2;
        idleFor(0);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // The message view tells the leave dialog apart from the progress dialog.
        assertNotNull(leave.findViewById(org.cocos2dx.cpp.R.id.adv_leave_message));
        // By 3000 ms the ad has closed, the dialog is dismissed and the callback has run once.
        idleFor(1000 + 2000);
        assertFalse(leave.isShowing());
        assertEquals(List.of("callback"), events);
        // The reload failed, so no ad is ready and the call returns false.
        assertFalse(slot().showExitInterstitialAdv(activity, callback, true));

        // the old dialog's late dismiss leaves the one shown over it alone
        AdDialog.showProgress(activity);
        AdDialog.showLeave(activity);
        // Runs whatever dismiss work the progress dialog queued; the newest dialog, the leave one,
        // must still be showing after that.
        idleFor(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialOrGiftFallsBackToTheGiftThenToTheCallback() throws Exception {
        init();
        // A loaded interstitial makes both checks true.
        assertTrue(slot().isInterstitialReady());
        assertTrue(slot().isAdAvailable());
        slot().showInterstitialOrGift(activity, false, callback);
        // Set after the show, so only the following reload fails; the shown ad still closes and
        // runs the callback at 1000 ms.
        AdRequest.standInErrorCode = 2;
        idleFor(1000);
        assertEquals(List.of("callback"), events);
        // past the first call's time-out, which reads the shared pending flag
        idleFor(2000);

        // the next ad failed: no gift yet, so the callback runs at once
        events.clear();
        // The failed reload leaves no interstitial ready.
        assertFalse(slot().isInterstitialReady());
        slot().showInterstitialOrGift(activity, false, callback);
        assertEquals(List.of("callback"), events);

        events.clear();
        giftsCached();
        // Cached gifts make an ad available even with no interstitial ready.
        assertTrue(slot().isAdAvailable());
        slot().showInterstitialOrGift(activity, false, callback);
        // The gift fallback starts GiftDisplayActivity through an intent rather than showing a
        // dialog.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // the gift opens only after the time-out ran the callback: its close runs it no more
        idleFor(3000);
        // Building and destroying the screen acts as closing the gift; the log must still hold a
        // single callback.
        Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().destroy();
        assertEquals(List.of("callback"), events);
    }

    /**
     * The lambda ignores both arguments and returns the same loader. With false a view comes back
     * at once; with true none comes until idleFor(0) has run the loader's posted work, and a null
     * slot gives none at all.
     */
    @Test
    public void rectAdViewComesFromTheProvidersRectLoader() {
        init();
        final DefaultRectLoader loader = new DefaultRectLoader(new AdmobRectangleFactory(app, "unit-r"));
        loader.setEnabled(true);
        assertNotNull(AdManager.with((type, cache) -> loader).getRectAdView(false));
        assertNull(AdManager.with((type, cache) -> loader).getRectAdView(true));
        idleFor(0);
        assertNotNull(AdManager.with((type, cache) -> loader).getRectAdView(true));
        assertNull(AdManager.with(null).getRectAdView(true));
    }

    @Test
    public void rewardVideoLoadsAndNativeAdsStayOffWithoutAUnit() {
        init();
        // The rewarded video counts as loaded only after loadRewardVideo and an idle; a provider
        // with no native unit gives no native view.
        assertFalse(slot().getRewardVideo(activity).isLoaded());
        slot().loadRewardVideo(activity);
        idleFor(0);
        assertTrue(slot().getRewardVideo(activity).isLoaded());
        assertNull(slot().getNativeAdView(0, 0));

        NativeAdManager natives = new NativeAdManager(app, "unit-n");
        natives.setEnabled(true);
        natives.setLoadOnStart(true);
        natives.setAdCount(2);
        // Nothing is ready until the looper runs the load. After that, the asserts fix the mapping
        // of the two ad views: (0, 0) and (1, 2) share one view, and (1, 1) gets the other.
        natives.loadAds();
        assertNull(natives.getNativeAdView(0, 0));
        idleFor(0);
        assertNotSame(natives.getNativeAdView(0, 0), natives.getNativeAdView(1, 1));
        assertSame(natives.getNativeAdView(0, 0), natives.getNativeAdView(1, 2));
    }

    /**
     * Finds views whose text contains the label, keeps only exact matches and returns the first;
     * it throws IndexOutOfBoundsException when none matches.
     */
    private static TextView button(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.removeIf(view -> !text.equals(((TextView) view).getText().toString()));
        return (TextView) views.get(0);
    }

    @Test
    public void rateDialogRatesOrPostponesOrClosesQuietly() {
        init();
        slot().showRateDialog(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        // LATER closes the dialog and runs the callback.
        button(dialog, "LATER").performClick();
        assertEquals(List.of("callback"), events);

        // The rate dialog shows even with a null slot.
        AdManager.with(null).showRateDialog(activity, callback);
        // RATE opens the store page for this app's package and also runs the callback, so the log
        // now holds two entries.
        button(ShadowDialog.getLatestDialog(), "RATE").performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("callback", "callback"), events);

        slot().showRateDialog(activity, callback);
        // Cancelling runs no callback, even after idling: the count stays at 2.
        ShadowDialog.getLatestDialog().cancel();
        idleFor(0);
        assertEquals(2, events.size());
    }

    @Test
    public void appWallShowsAtOnceOrAfterTheProgressDialog() throws Exception {
        init();
        giftsCached();
        assertTrue(slot().isAppWallReady());
        // Without the progress dialog the gift dialog shows at once; its dismiss runs the callback
        // after an idle.
        slot().showAppWall(activity, false, callback);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.dismiss();
        idleFor(0);
        assertEquals(List.of("callback"), events);

        // With the progress dialog, after 2000 ms that dialog is gone and a different dialog is
        // showing in its place.
        slot().showAppWall(activity, true, callback);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleFor(2000);
        assertFalse(progress.isShowing());
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showProbabilityAndTheOneLaunchAdFreeFlag() throws Exception {
        // The ad_free flag in "ad_state" is written before the first init reads settings.
        app.getSharedPreferences("ad_state", 0).edit().putBoolean("ad_free", true).apply();
        init(new AdSettings().setShowProbability(1));
        // an ad-free launch shows no ad
        assertFalse(slot().shouldShowAd());
        // a second init is ignored
        init(new AdSettings().setShowProbability(0));
        // The probability stays 1 from the first init; a delta of 0 demands an exact float match.
        assertEquals(1f, slot().getSettings().getShowProbability(), 0);

        // Only after the singleton is cleared does init take new settings: probability 0 gives
        // false and probability 1 gives true, so by the third init the ad_free flag no longer
        // blocks ads.
        setStatic(AdManager.class, "instance", null);
        init(new AdSettings().setShowProbability(0));
        assertFalse(slot().shouldShowAd());
        setStatic(AdManager.class, "instance", null);
        init(new AdSettings().setShowProbability(1));
        assertTrue(slot().shouldShowAd());
    }
}
