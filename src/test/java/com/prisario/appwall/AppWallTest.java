/*
 * Tests the app-wall gift pipeline against a local GiftServer. The server runs over stub files
 * copied from stubs/giftserver into a temporary folder and is set up with useAsProxy. Each test
 * clears the AppWallManager and GiftAds statics, then start() inits the manager and blocks until
 * the gift source reports a finished load. server.requests() then shows which paths were fetched.
 * The assertions cover the backup-line fallback, the version check, picking the display gift,
 * clicked and installed state, dialogs, the display screen and the GiftAds rotation. The static
 * helpers setStatic and waitFor are also used by AdFacadeTest.
 */
package com.prisario.appwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.prisario.ads.core.AdListener2;
import com.prisario.ads.gift.GiftAds;
import com.prisario.appwall.data.GiftSource;
import com.prisario.appwall.dialog.GiftDialogHelper;
import com.prisario.appwall.dialog.PosterGiftDialogHelper;
import com.prisario.appwall.dialog.TextGiftDialogHelper;
import com.prisario.appwall.util.GiftUtils;

import giftserver.GiftServer;

import org.cocos2dx.cpp.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    /**
     * The rule gives each test a new root, deleted afterwards, into which the stub files are
     * copied.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private GiftServer server;
    private File wall;
    /**
     * Counts load ends reported to the gift source listener; an AtomicInteger keeps the count
     * visible to waitFor whichever thread the listener runs on.
     */
    private final AtomicInteger loadEnds = new AtomicInteger();

    /**
     * Writes a static field through reflection, past private access; the target is null because
     * the field is static. A missing name throws NoSuchFieldException, and an int field accepts
     * the boxed 0 passed for lastGiftId and shownCount.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Each of up to 500 rounds runs the main looper's due tasks, checks the condition and then
     * sleeps 20 ms, so it fails after about 10 s of sleeping. Idling lets posted main-thread work
     * meet the condition, and sleeping gives time to work outside the looper.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Before
    public void serve() throws Exception {
        // Every test starts with no manager, no current gift and both GiftAds rotation counters at
        // 0.
        setStatic(AppWallManager.class, "instance", null);
        setStatic(GiftAds.class, "currentGift", null);
        setStatic(GiftAds.class, "lastGiftId", 0);
        setStatic(GiftAds.class, "shownCount", 0);
        // Resolved against the working directory the tests run in.
        Path from = new File("stubs/giftserver").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields the root first; relativize then gives an empty path, so the target
            // is the temporary root itself, and createDirectories accepts it because it already
            // exists.
            for (Path path : (Iterable<Path>) files::iterator) {
                Path to = folder.getRoot().toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to);
                }
            }
        }
        wall = new File(folder.getRoot(), "wall");
        // The server serves the copied tree, and server.requests() later lists the paths it was
        // asked for.
        server = new GiftServer(folder.getRoot()).useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The listener is added after init, and start returns once at least one load has ended.
     */
    private GiftSource start() throws InterruptedException {
        AppWallManager.getInstance().init(app, new AppWallCallback());
        GiftSource source = AppWallManager.getInstance().getGiftSource();
        source.addLoadListener(new GiftSource.LoadListener() {
            public void onLoadEnd() {
                loadEnds.incrementAndGet();
            }

            public void onLoadBegin() {
            }
        });
        waitFor(() -> loadEnds.get() > 0);
        return source;
    }

    private static String cached(String url) {
        return GiftUtils.getCacheFilePath(url);
    }

    @Test
    public void firstDownloadFallsBackToTheBackupLineAndPreloadsImages() throws Exception {
        // The first line fails and the backup succeeds. So the last-succeeded URL and both
        // per-line counters, keyed by each line's base URL, point to the backup, and so does each
        // gift's image URL. Icons are preloaded: puzzle's reaches the cache file GiftUtils derives
        // from its URL, and racer's icon was requested.
        GiftSource source = start();
        assertEquals(3, source.getEntities().size());
        assertEquals(3, AppWallManager.getInstance().getNewAppCount());
        SharedPreferences preferences = source.getPreferences();
        assertEquals("http://gifts-backup.example/wall/gifts.xml", preferences.getString("preference_last_succeed_url", null));
        SharedPreferences counts = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, counts.getInt("gift_url_failed_https://gifts.example/wall/", 0));
        assertEquals(1, counts.getInt("gift_url_succeeded_http://gifts-backup.example/wall/", 0));
        GiftEntity puzzle = source.findGift("com.example.puzzle");
        assertEquals("http://gifts-backup.example/wall/icons/puzzle.png", puzzle.getImageUrl());
        waitFor(() -> new File(cached(puzzle.getImageUrl())).exists());
        assertTrue(server.requests().contains("/wall/icons/racer.png"));
    }

    @Test
    public void anUnchangedVersionDownloadsNothingAndCachedDataShowsFirst() throws Exception {
        // Cached XML and version "1" are stored before start.
        SharedPreferences preferences = app.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        preferences.edit().putString("preference_appwall_data",
                "<gifts><gift id=\"7\" package=\"com.example.cached\" title=\"Cached\" type=\"0\"/></gifts>")
                .putString("preference_gift_version", "1").apply();
        GiftSource source = start();
        // Only config.xml is requested: with the version unchanged the gift list isn't fetched,
        // and the cached gift is served with loading already over.
        assertEquals(List.of("/wall/config.xml"), server.requests());
        assertNotNull(source.findGift("com.example.cached"));
        assertFalse(source.isLoading());
    }

    @Test
    public void displayGiftSkipsTrackedAndOftenShownGiftsAndPreloadsPosters() throws Exception {
        GiftSource source = start();
        // With true, the chosen gift's poster is cached as well.
        assertEquals("com.example.puzzle", source.findDisplayGift(3, true).getPackageName());
        waitFor(() -> new File(cached("http://gifts-backup.example/wall/posters/puzzle.png")).exists());
        // A display count of 3 reaches the limit of 3 passed as the first argument, so puzzle is
        // skipped and racer comes next.
        source.getPreferences().edit().putInt("preference_display_count_com.example.puzzle", 3).apply();
        assertEquals("com.example.racer", source.findDisplayGift(3, false).getPackageName());
        source.getPreferences().edit().putInt("preference_display_count_com.example.racer", 3).apply();
        // the garden gift is tracked, so none is left
        assertNull(source.findDisplayGift(3, false));
        // With no gift left to display, the manager reports not ready.
        assertFalse(AppWallManager.getInstance().isReady());
    }

    @Test
    public void clickedGiftsAreKeptAcrossLoadsAndLeaveTheCount() throws Exception {
        GiftSource source = start();
        // Clicking leaves countAvailable at 3, while installing a gift lowers it, as the package
        // test shows.
        source.getClickedPackages().markClicked("com.example.racer");
        assertEquals(3, source.countAvailable());
        GiftSource again = new GiftSource(app);
        // Clicked packages are kept in preferences: a new source that loads them sees racer
        // clicked and puzzle not.
        again.getClickedPackages().load(source.getPreferences());
        assertTrue(again.getClickedPackages().isClicked("com.example.racer"));
        assertFalse(again.getClickedPackages().isClicked("com.example.puzzle"));
        // no gifts yet: the count is 5
        assertEquals(5, again.countAvailable());
    }

    @Test
    public void aPackageAddedAfterAnActivityStartedMarksTheGiftInstalled() throws Exception {
        GiftSource source = start();
        // An activity is started before the package is added.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The broadcast marks racer installed, and an installed gift drops out of the count, from
        // 3 to 2.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
        waitFor(() -> source.findGift("com.example.racer").isInstalled());
        assertEquals(2, source.countAvailable());
        // a package installed while the app was in the background is found when it comes back
        first.pause().stop();
        info.packageName = "com.example.puzzle";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Starting a new activity after the first one stopped finds the installed package without
        // any broadcast.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> source.findGift("com.example.puzzle").isInstalled());
        // Installed does not imply clicked.
        assertFalse(source.findGift("com.example.puzzle").isClicked());
    }

    @Test
    public void showOpensTheDialogCountsItAndAClickOpensTheGift() throws Exception {
        GiftSource source = start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> closed = new ArrayList<>();
        // Showing records one display of puzzle in its count.
        AppWallManager.getInstance().show(activity, () -> closed.add("closed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, source.getPreferences().getInt("preference_display_count_com.example.puzzle", 0));

        // The install button closes the dialog and runs the close callback. It also starts the
        // store page through the application context, marks puzzle clicked and lowers the new-app
        // count from 3 to 2.
        dialog.findViewById(R.id.appwall_dialog_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("closed"), closed);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzle", store.getDataString());
        assertTrue(source.findGift("com.example.puzzle").isClicked());
        assertEquals(2, AppWallManager.getInstance().getNewAppCount());
    }

    @Test
    public void showWithoutAGiftRunsTheCallbackAtOnce() throws Exception {
        final List<String> ran = new ArrayList<>();
        // Without start() there are no gifts, so show runs the callback before it returns.
        AppWallManager.getInstance().show(Robolectric.setupActivity(Activity.class), () -> ran.add("ran"));
        assertEquals(List.of("ran"), ran);
    }

    @Test
    public void dialogHelperUsesThePosterOnlyWhenItIsCached() throws Exception {
        GiftSource source = start();
        GiftEntity puzzle = source.findGift("com.example.puzzle");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Until the poster is cached, the helper uses the text layout.
        assertTrue(GiftDialogHelper.create(activity, puzzle) instanceof TextGiftDialogHelper);
        // findDisplayGift with true caches puzzle's poster; once that file exists the poster
        // helper is chosen, and it still shows the title.
        source.findDisplayGift(3, true);
        waitFor(() -> new File(cached(puzzle.getPosterUrl())).exists());
        GiftDialogHelper helper = GiftDialogHelper.create(activity, puzzle);
        assertTrue(helper instanceof PosterGiftDialogHelper);
        assertEquals("Puzzle Days", ((TextView) helper.getView().findViewById(R.id.appwall_name)).getText().toString());
    }

    @Test
    public void openAppWallFeaturesTheFirstAvailableGift() throws Exception {
        start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // openAppWall starts GiftDisplayActivity; the screen features puzzle in its title, lists
        // two entries and finishes when its close button is clicked.
        AppWallManager.getInstance().openAppWall(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GiftDisplayActivity screen = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
        assertEquals("Puzzle Days", ((TextView) screen.findViewById(R.id.gift_display_title)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) screen.findViewById(R.id.gift_display_list)).getChildCount());
        screen.findViewById(R.id.gift_display_close).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the gift screen from an intent the activity started and returns the title it shows.
     */
    private static String shownTitle(Activity activity) {
        GiftDisplayActivity screen = Robolectric.buildActivity(GiftDisplayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        return ((TextView) screen.findViewById(R.id.gift_display_title)).getText().toString();
    }

    @Test
    public void giftAdsRotateByIdAndTellOpenAndFailure() throws Exception {
        GiftSource source = start();
        // hasGift is true once the gifts have loaded.
        assertTrue(GiftAds.hasGift());
        final List<String> events = new ArrayList<>();
        AdListener2 listener = new AdListener2() {
            public void onAdOpened() {
                events.add("opened");
            }

            public void onAdFailed(String message) {
                events.add("failed");
            }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The first show opens puzzle and reports "opened" to the listener.
        GiftAds.show(activity, listener);
        assertEquals("Puzzle Days", shownTitle(activity));
        assertEquals(List.of("opened"), events);
        // A null listener is accepted.
        GiftAds.show(activity, null);
        GiftAds.show(activity, null);
        // after three showings the next gift by id comes
        GiftAds.show(activity, null);
        assertEquals("Tiny Racer", shownTitle(activity));

        // Marking every gift clicked leaves none to show: hasGift turns false and show reports
        // "failed" to the listener.
        for (GiftEntity gift : source.getEntities()) {
            gift.setClicked(true);
        }
        assertFalse(GiftAds.hasGift());
        GiftAds.show(activity, listener);
        assertEquals(List.of("opened", "failed"), events);
    }
}
