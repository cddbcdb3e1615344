/*
 * Robolectric tests of the ad core: the loader cache built from settings, the interstitial and
 * rectangle loaders, the composite loaders, the weighted picker, AdMob request building and the
 * AdMob listener. Load results arrive as tasks on the main looper, so each test moves loads
 * forward by idling it. A test that sets the static AdRequest.standInErrorCode relies on reset to
 * put it back to 0.
 */
package com.prisario.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.prisario.ads.admob.AdmobInterstitialFactory;
import com.prisario.ads.admob.AdmobListener;
import com.prisario.ads.admob.AdmobProvider;
import com.prisario.ads.admob.AdmobRectangleFactory;
import com.prisario.ads.admob.AdmobRequests;
import com.prisario.ads.agent.BannerAgent;
import com.prisario.ads.agent.FullScreenAgent;
import com.prisario.ads.cache.CompositeInterstitialLoader;
import com.prisario.ads.cache.CompositeRectLoader;
import com.prisario.ads.cache.DefaultInterstitialLoader;
import com.prisario.ads.cache.DefaultRectLoader;
import com.prisario.ads.cache.InterstitialLoader;
import com.prisario.ads.cache.RectLoader;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.WeightedPicker;
import com.prisario.ads.core.WeightedPicker.WeightedItem;
import com.prisario.ads.core.cache.LoaderCache;
import com.prisario.ads.core.model.AdSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // The field is static, so a leftover error code would make later tests' loads fail.
        AdRequest.standInErrorCode = 0;
    }

    private static void idle() {
        // Runs every task due now on the main looper, which is where load results are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoaderCache cache(AdSettings settings, boolean fromForeground) {
        // Registers interstitial key "I" and banner key "B" before the cache builds its loaders
        // from the settings.
        settings.addAdUnit(new AdmobProvider().setInterstitialId("I", "unit-i").setBannerId("B", "unit-b"));
        LoaderCache cache = new LoaderCache();
        cache.updateLoaders(context, settings, fromForeground);
        return cache;
    }

    @Test
    public void providerLoadersPreloadAndShowThroughASlot() {
        LoaderCache cache = cache(new AdSettings(), false);
        // Type 3 is the interstitial type, as the fake loader's getType also reports; asking key
        // "I" for type 1 gives null, so a slot returns a loader only for the type its key was
        // registered with.
        InterstitialLoader loader = (InterstitialLoader) new AdSlot().setKey("I").getLoader(3, cache);
        assertNotNull(new AdSlot().setKey("B").getLoader(2, cache));
        assertNull(new AdSlot().setKey("I").getLoader(1, cache));
        // Not ready until the idle delivers the first load.
        assertFalse(loader.isReady());
        idle();
        assertTrue(loader.isReady());

        FullScreenAgent agent = loader.getInterstitialAd();
        final List<String> events = new ArrayList<>();
        agent.setListener(new AdListener2() {
            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        agent.show();
        // Two seconds of looper time let the shown ad open and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("opened", "closed"), events);
        // the next ad was loading meanwhile
        assertTrue(loader.isReady());
    }

    @Test
    public void updateLoadersFromForegroundWithoutForcingLeavesInterstitialsOff() {
        // Loaders built from the foreground with default settings leave the interstitial off: it
        // never becomes ready and hands out nothing.
        LoaderCache cache = cache(new AdSettings(), true);
        InterstitialLoader loader = cache.getInterstitialLoader("I");
        idle();
        assertFalse(loader.isReady());
        assertNull(loader.getInterstitialAd());

        // forcing banners leaves interstitials off; forcing interstitials turns them on
        LoaderCache banners = cache(new AdSettings().setForceBanner(true), true);
        // Even with preloading switched off, forcing interstitials still gets the loader ready
        // after idling.
        LoaderCache forced = cache(new AdSettings().setForceInterstitial(true).setPreloadEnabled(false), true);
        idle();
        assertFalse(banners.getInterstitialLoader("I").isReady());
        assertTrue(forced.getInterstitialLoader("I").isReady());
    }

    @Test
    public void interstitialLoaderHandsOutTheLoadedAgentAndLoadsTheNext() {
        DefaultInterstitialLoader loader = new DefaultInterstitialLoader(new AdmobInterstitialFactory(context, "a"));
        // Once enabled and allowed, the loader starts loading by itself, as the idle below shows
        // without any preload call.
        loader.setEnabled(true);
        loader.setLoadAllowed(true);
        assertNull(loader.getInterstitialAd());
        idle();
        // Handing out the agent leaves the loader not ready and starts the next load, which the
        // next idle answers with a different agent.
        FullScreenAgent first = loader.getInterstitialAd();
        assertNotNull(first);
        assertFalse(loader.isReady());
        idle();
        FullScreenAgent second = loader.getInterstitialAd();
        assertNotNull(second);
        assertNotSame(first, second);

        // Disabling drops the loaded agent as well.
        loader.setEnabled(false);
        assertNull(loader.getInterstitialAd());
        assertFalse(loader.isReady());
    }

    @Test
    public void interstitialLoaderTriesTheSecondAgentAfterAFailedFirstLoad() {
        DefaultInterstitialLoader loader = new DefaultInterstitialLoader(new AdmobInterstitialFactory(context, "a", "b"));
        loader.setEnabled(true);
        loader.setLoadAllowed(true);
        // A nonzero code makes the loads fail with it.
        AdRequest.standInErrorCode = 3;
        loader.preload();
        // Runs only the first queued task, delivering the first agent's failed load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(loader.isReady());
        // the failure started the second agent, whose load is answered next
        AdRequest.standInErrorCode = 0;
        idle();
        assertTrue(loader.isReady());
    }

    /**
     * Returns its agent only while ready, and counts every getInterstitialAd call in served, so
     * the test can see which loader was asked.
     */
    static class FakeInterstitialLoader implements InterstitialLoader {
        final FullScreenAgent agent;
        boolean ready;
        int served;

        FakeInterstitialLoader(boolean ready) {
            this.ready = ready;
            this.agent = new com.prisario.ads.admob.AdmobInterstitialAgent(RuntimeEnvironment.getApplication(), "x");
        }

        public int getType() {
            return 3;
        }

        public void setEnabled(boolean enabled) {
        }

        public FullScreenAgent getInterstitialAd() {
            served++;
            return ready ? agent : null;
        }

        public void setLoadAllowed(boolean allowed) {
        }

        public void preload() {
        }

        public boolean isReady() {
            return ready;
        }
    }

    @Test
    public void compositeInterstitialAsksPrimaryFirstAndRemembersTheReadyLoader() {
        FakeInterstitialLoader primary = new FakeInterstitialLoader(true);
        FakeInterstitialLoader child = new FakeInterstitialLoader(true);
        CompositeInterstitialLoader composite = new CompositeInterstitialLoader(primary,
                new ArrayList<>(List.of(new WeightedItem<InterstitialLoader>(child, 1))), false);
        // A ready primary serves directly and the child is never asked.
        assertSame(primary.agent, composite.getInterstitialAd());
        assertEquals(0, child.served);

        primary.ready = false;
        // Still ready, because the child is ready while the primary is not.
        assertTrue(composite.isReady());
        primary.ready = true;
        // isReady chose the child, so the child serves first
        assertSame(child.agent, composite.getInterstitialAd());
    }

    @Test
    public void rectLoadersHandOutALoadedAgentAndReplaceIt() {
        // Unlike the interstitial loader, no setLoadAllowed call is needed for loading to start
        // here.
        DefaultRectLoader loader = new DefaultRectLoader(new AdmobRectangleFactory(context, "r"));
        loader.setEnabled(true);
        assertNull(loader.getRectAd());
        idle();
        BannerAgent first = loader.getRectAd();
        assertNotNull(first);
        // replaced by a new load, which is not ready yet
        assertNull(loader.getRectAd());

        idle();
        // With false the call returns an agent that is not ready yet, although the loader has just
        // been idled.
        BannerAgent fresh = loader.getRectAdAsync(false);
        assertNotNull(fresh);
        assertFalse(fresh.isReady());
        idle();
        CompositeRectLoader composite = new CompositeRectLoader(loader, new ArrayList<WeightedItem<RectLoader>>(), false);
        // With true, the composite hands out the ready agent its primary had cached.
        BannerAgent cached = composite.getRectAdAsync(true);
        assertTrue(cached.isReady());
        // The cached agent is already handed out, so a second call gives a different one.
        assertNotSame(cached, composite.getRectAdAsync(true));
    }

    @Test
    public void weightedPickerLeavesOutZeroWeightsOnlyWhenWeighted() {
        List<WeightedItem<String>> items = List.of(new WeightedItem<>("a", 0), new WeightedItem<>("b", 2),
                new WeightedItem<>("c", 0));
        WeightedPicker<String> picker = new WeightedPicker<>();
        // With weighting on, zero-weight items are left out; with it off all items stay, in their
        // order.
        assertEquals(List.of("b"), picker.pick(items, true));
        assertEquals(List.of("a", "b", "c"), picker.pick(items, false));
    }

    @Test
    public void requestsCarryTestDevicesAndTheContentRating() {
        // The test devices and rating are static settings that every later request carries; the
        // rating goes into the AdMob network extras under max_ad_content_rating.
        AdmobRequests.setTestDevices(List.of("device-1"));
        AdmobRequests.setContentRating("G");
        AdRequest request = AdmobRequests.buildRequest();
        assertEquals(List.of("device-1"), request.getTestDevices());
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));

        // No test devices and a null rating leave the request with no AdMob extras bundle at all.
        AdmobRequests.setTestDevices(new ArrayList<String>());
        AdmobRequests.setContentRating(null);
        request = AdmobRequests.buildRequest();
        assertTrue(request.getTestDevices().isEmpty());
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void admobListenerWithoutListenerDoesNothing() {
        // Built with a null listener; the test passes as long as no callback throws.
        AdmobListener listener = new AdmobListener(null);
        listener.onAdLoaded();
        listener.onAdFailedToLoad(1);
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
