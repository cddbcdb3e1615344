/*
 * Coordinates ad display through one lazily created instance. Callers pick a loader source with
 * with(provider), and each loader-based show or query method reads that provider and sets
 * pendingLoader back to null, so with() must come right before each such call. init must run
 * first: it sets settings, the main-thread handler, the loader cache and the native and reward
 * managers that later calls use. The enter and gift interstitial flows share the
 * interstitialPending flag with a 3000 ms handler time-out, so a callback still runs when an ad
 * never opens, and AdDialog covers the waits.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.ads.admob.AdmobProvider;
import com.prisario.ads.core.AdListener;
import com.prisario.ads.agent.BannerAgent;
import com.prisario.ads.agent.FullScreenAgent;
import com.prisario.ads.cache.BaseLoader;
import com.prisario.ads.cache.InterstitialLoader;
import com.prisario.ads.core.cache.LoaderCache;
import com.prisario.ads.cache.RectLoader;
import com.prisario.ads.gift.GiftAds;
import com.prisario.ads.core.listener.LoaderProvider;
import com.prisario.appwall.AppWallManager;
import com.lb.library.ApplicationHolder;

import java.util.Random;

public class AdManager {

    private static AdManager instance;

    /**
     * Set once by init before the rest of setup, so any later call returns at once, even after a
     * first call that threw partway.
     */
    private volatile boolean initialized = false;

    /**
     * Passed to every getLoader call and refreshed by init through updateLoaders.
     */
    final LoaderCache loaderCache = new LoaderCache();
    /**
     * Posts to the main looper; it is null until init, so the delayed flows need init first.
     */
    private Handler handler;
    private AdSettings settings;
    private NativeAdManager nativeManager;
    private RewardVideoManager rewardManager;

    /**
     * True while an enter or gift interstitial has been asked to show but has not yet opened or
     * failed; the 3000 ms time-outs read it.
     */
    private boolean interstitialPending;
    private boolean canShowAd = true;
    /**
     * One-shot loader source set by with(); each loader-based method takes it and clears it.
     */
    private LoaderProvider pendingLoader;
    /**
     * Read from AdState at init; while true, shouldShowAd returns false.
     */
    private boolean adFree = false;

    /**
     * Reset at the start of each enter interstitial and set when that ad opens.
     */
    private boolean enterAdShown = false;

    private AdManager() {
        settings = new AdSettings();
    }

    /**
     * Stores the provider on the shared instance and returns that instance so calls chain, as in
     * with(provider).showInterstitial(...); the provider lasts only until the next loader-based
     * call.
     */
    public static AdManager with(LoaderProvider loader) {
        getInstance().pendingLoader = loader;
        return getInstance();
    }

    /**
     * Native ads are enabled only when both the master switch and the native flag are on, yet
     * loadAds is called either way; the reward manager only gets its enabled flag here.
     */
    private void initAds(boolean enabled) {
        nativeManager.setEnabled(enabled && this.settings.isNativeEnabled());
        nativeManager.setLoadOnStart(this.settings.isNativeLoadOnStart());
        nativeManager.setAdCount(this.settings.getNativeAdCount());
        nativeManager.loadAds();
        rewardManager.setEnabled(enabled && this.settings.isRewardEnabled());
    }

    /**
     * Without a gift, the activity is finished when compulsory and the callback runs at once with
     * false returned; otherwise true is returned and the callback runs once the gift closes,
     * fails, or stays unopened for 3000 ms.
     */
    private boolean showInterstitialWithGift(Activity activity, boolean compulsory, final Runnable callback) {
        // Clears the provider as the other loader-based methods do, though this path never reads
        // it.
        this.pendingLoader = null;
        if (!GiftAds.hasGift()) {
            if (compulsory && activity != null) {
                activity.finish();
            }
            callback.run();
            return false;
        }
        // Cleared by onAdOpened, onAdFailed or the 3000 ms check below, whichever runs first; the
        // check reads it to decide whether the callback still needs running.
        this.interstitialPending = true;
        GiftAds.show(activity, new AdListener() {
            // Set when the gift opens after the time-out has already run the callback.
            private boolean openedLate;

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLog.logError("AdvManager --> showInterstitialWithGift onClosed");
                if (!openedLate)
                    callback.run();
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                AdLog.logError("AdvManager --> showInterstitialWithGift onFailed");
                AdManager.this.interstitialPending = false;
                callback.run();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLog.logError("AdvManager --> showInterstitialWithGift onOpened");
                if (compulsory && activity != null) {
                    activity.finish();
                }
                // Pending is already false here only if the time-out or onAdFailed ran first and
                // ran the callback; for example, a gift opening at 4000 ms sets openedLate, so its
                // close does not run the callback a second time.
                openedLate = !AdManager.this.interstitialPending;
                AdManager.this.interstitialPending = false;
            }
        });
        // 超时后仍未打开广告则强制执行回调
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing once the gift has opened or failed, since both clear the flag
                // first.
                if (AdManager.this.interstitialPending) {
                    AdLog.logError("AdvManager --> showInterstitialWithGift compulsory execution");
                    AdManager.this.interstitialPending = false;
                    callback.run();
                }
            }
        }, 3000);
        return true;
    }

    /**
     * Creates the instance on first use, checking again under the class lock so two first callers
     * end up with one instance.
     */
    static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Closes every AdDialog on the main thread after dialogDelayMillis, 500 ms by default.
     */
    private void dismissDialogLater() {
        handler.postDelayed(new Runnable() {
            public void run() {
                AdDialog.dismissAll();
            }
        }, settings.getDialogDelayMillis());
    }

    /**
     * Returns the view of a rect banner from loader key 1, or null when with() was not called or
     * no banner is available; isOnCreate picks getRectAd over getRectAdAsync(true).
     */
    public View getRectAdView(boolean isOnCreate) {
        RectLoader rectLoader;
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            return null;
        }
        rectLoader = (RectLoader) pendingLoader.getLoader(1, loaderCache);
        pendingLoader = null;
        BannerAgent banner = null;
        if (isOnCreate) {
            banner = rectLoader.getRectAd();
        } else {
            banner = rectLoader.getRectAdAsync(true);
        }
        if (banner != null) {
            return banner.getView();
        } else {
            return null;
        }
    }

    public NativeAdView getNativeAdView(int styleIndex, int position) {
        return nativeManager.getNativeAdView(styleIndex, position);
    }

    public RewardedVideoAd getRewardVideo(Activity activity) {
        return rewardManager.getRewardVideo(activity);
    }

    public AdSettings getSettings() {
        return settings;
    }

    /**
     * When with() was not called, provider is still null and RateDialog.show receives null.
     */
    public void showRateDialog(Activity activity, Runnable callback) {
        LoaderProvider provider;
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            provider = pendingLoader;
        } else {
            // The loader is fetched only to log its class name; RateDialog receives the provider
            // itself.
            RectLoader rectLoader = (RectLoader) pendingLoader.getLoader(1, loaderCache);
            if (rectLoader != null)
                AdLog.logError("AdvManager", "showRateDialog:loader-->" + rectLoader.getClass().getSimpleName());
            provider = pendingLoader;
            pendingLoader = null;
        }
        RateDialog.show(provider, activity, callback);
    }

    /**
     * Passes no listener, so the agent keeps whatever listener it already holds.
     */
    public void showInterstitial(Activity activity, boolean dialogWithProgress) {
        showInterstitialAdv(activity, dialogWithProgress, null);
    }

    public void showInterstitialAdv(Activity activity, boolean dialogWithProgress, AdListener listener) {
        AdLog.logError("AdvManager --> showInterstitialAdv");
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            return;
        }
        // Key 3 is cast to InterstitialLoader here and in the other interstitial methods.
        InterstitialLoader interstitialLoader = (InterstitialLoader) pendingLoader.getLoader(3, loaderCache);
        pendingLoader = null;

        final FullScreenAgent interstitialAd = interstitialLoader.getInterstitialAd();
        if (interstitialAd == null) {
            AdLog.logError("AdvManager --> showInterstitialAdv failed");
            return;
        }
        if (listener != null) interstitialAd.setListener(listener);
        if (!dialogWithProgress) {
            interstitialAd.show();
            return;
        }
        // With the progress dialog, the ad shows after interstitialDelayMillis and the dialog
        // closes dialogDelayMillis later, so with the defaults of 2000 and 500 the progress screen
        // stays up about 2500 ms.
        AdDialog.showProgress(activity);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
                dismissDialogLater();
            }
        }, settings.getInterstitialDelayMillis());
    }

    /**
     * Must run before the show methods and the native and reward calls, which use the handler and
     * managers set here.
     */
    public void init(Context context, AdSettings adSettings) {
        if (initialized) {
            return;
        }
        initialized = true;
        settings = adSettings == null ? new AdSettings() : adSettings;
        // Keeps the application context, so the managers created below are built from it rather
        // than from an Activity.
        context = context.getApplicationContext();
        if (context instanceof Application) {
            ApplicationHolder.getInstance().init((Application) context);
        }
        handler = new Handler(Looper.getMainLooper());
        AdLog.setLevel(settings.isDebug() ? 1 : 3);
        AdState.getInstance().init(context);
        // The stored ad-free flag is read into adFree and then cleared in AdState, so AdState
        // reports false afterwards while this instance keeps the value.
        adFree = AdState.getInstance().isAdFree();
        if (adFree)
            AdState.getInstance().setAdFree(false);

        loaderCache.updateLoaders(context, settings, adFree);

        // settings must hold a unit named ADMOB of type AdmobProvider; its first native and
        // rewarded unit ids seed the two managers.
        AdmobProvider admobUnit = (AdmobProvider) settings.getAdUnit("ADMOB");
        nativeManager = new NativeAdManager(context, admobUnit.getFirstNativeUnitId());
        rewardManager = new RewardVideoManager(context, admobUnit.getFirstRewardedUnitId());
        // Must follow the manager creation above, because initAds uses both.
        initAds(settings.isEnabled());
    }

    /**
     * Returns false without running callback when with() was not called or no interstitial is
     * available, so the caller has to handle false; otherwise the callback runs only after the ad
     * closes.
     */
    public boolean showExitInterstitialAdv(final Activity activity, final Runnable callback, final boolean exitApp) {
        AdLog.logError("AdvManager --> showExitInterstitialAdv");
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you do not call with() before showRectAdvDialogAsync()");
            return false;
        }

        BaseLoader loader = pendingLoader.getLoader(3, loaderCache);

        if (loader != null)
            AdLog.logError("AdvManager", "showRateDialog:loader-->" + loader.getClass().getSimpleName());
        InterstitialLoader interstitialLoader = null;
        // Unlike the other methods, a loader of another type is ignored here rather than cast.
        if (loader != null && loader instanceof InterstitialLoader) {
            interstitialLoader = (InterstitialLoader) loader;
        }
        pendingLoader = null;
        FullScreenAgent interstitialAd = null;
        if (interstitialLoader != null)
            interstitialAd = interstitialLoader.getInterstitialAd();

        if (interstitialAd == null) {
            AdLog.logError("AdvManager --> showExitInterstitialAdv failed");
            return false;
        }
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Dialog dismissal and the callback wait interstitialDelayMillis after the close,
                // 2000 ms by default.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdDialog.dismissAll();
                        callback.run();
                    }
                }, settings.getInterstitialDelayMillis());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // exitApp picks between the leave layout with a message and the one without; the
                // delayed close runnable above dismisses it.
                if (exitApp) {
                    AdDialog.showLeave(activity);
                } else {
                    AdDialog.showLeaveNoMessage(activity);
                }
            }
        });
        interstitialAd.show();
        return true;
    }

    /**
     * The callback runs on every early-return path as well; a true result only means that show was
     * requested.
     */
    public boolean showEnterInterstitialAdv(final Activity activity, final boolean compulsory, final Runnable callback) {
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            callback.run();
            return false;
        }
        InterstitialLoader interstitialLoader = (InterstitialLoader) pendingLoader.getLoader(3, loaderCache);
        pendingLoader = null;
        enterAdShown = false;

        AdLog.logError("AdvManager --> showEnterInterstitialAdv");

        final FullScreenAgent interstitialAd = interstitialLoader.getInterstitialAd();

        if (interstitialAd == null) {
            AdLog.logError("AdvManager --> showEnterInterstitialAdv failed");
            callback.run();
            return false;
        }
        // Raised before show so the time-out can tell whether onAdOpened has arrived yet.
        this.interstitialPending = true;
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLog.logError("AdvManager --> showEnterInterstitialAdv onClosed");
                callback.run();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLog.logError("AdvManager --> showEnterInterstitialAdv onOpened");
                if (compulsory && activity != null) {
                    activity.finish();
                }
                // Opening clears the flag, which leaves the callback to onAdClosed instead of the
                // time-out.
                enterAdShown = true;
                AdManager.this.interstitialPending = false;
            }
        });
        interstitialAd.show();

        // 超时后仍未打开广告则移除监听并强制执行回调
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdManager.this.interstitialPending) {
                    AdLog.logError("AdvManager --> showEnterInterstitialAdv compulsory execution");
                    // Dropping the listener means an ad that opens after 3000 ms neither finishes
                    // the activity nor runs the callback again.
                    interstitialAd.setListener(null);
                    callback.run();
                }
            }
        }, 3000);
        return true;
    }

    public void loadRewardVideo(Activity activity) {
        rewardManager.loadRewardVideo(activity);
    }

    public void showInterstitialOrGift(Activity activity, boolean compulsory, Runnable callback) {
        // The provider is saved first because isInterstitialReady clears pendingLoader;
        // with(provider) puts it back for whichever show method is chosen.
        LoaderProvider provider = pendingLoader;
        if (isInterstitialReady()) {
            with(provider).showEnterInterstitialAdv(activity, compulsory, callback);
        } else {
            with(provider).showInterstitialWithGift(activity, compulsory, callback);
        }
    }

    /**
     * Consumes the provider as a show would, so with() is needed again before any show that
     * follows.
     */
    public boolean isInterstitialReady() {
        if (pendingLoader == null) {
            AdLog.logError("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
            return false;
        }
        InterstitialLoader interstitialLoader = (InterstitialLoader) pendingLoader.getLoader(3, loaderCache);
        pendingLoader = null;

        return interstitialLoader.isReady();
    }

    public void showAppWall(final Activity activity, boolean delay, final Runnable callback) {
        if (!delay) {
            AppWallManager.getInstance().show(activity, callback);
        } else {
            // With delay, a progress dialog stays up for appWallDelayMillis, 2000 ms by default,
            // and is closed before the wall shows.
            AdDialog.showProgress(activity);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdDialog.dismissAll();
                    AppWallManager.getInstance().show(activity, callback);
                }
            }, settings.getAppWallDelayMillis());
        }
    }

    /**
     * Through isInterstitialReady this also consumes pendingLoader; GiftAds is checked only when
     * no interstitial is ready.
     */
    public boolean isAdAvailable() {
        return isInterstitialReady()
                || GiftAds.hasGift();
    }

    public boolean shouldShowAd() {
        // adFree users never pass; others pass with probability from showProbability. AdState
        // disabling wins over both.
        Random random = new Random();
        // nextInt(101) draws 0 to 100 and the probability is scaled by 100, so 0.75 gives 75 and
        // passes for 75 of the 101 values, while 0 never passes.
        return AdState.getInstance().isEnabled() && (!adFree && random.nextInt(101) < settings.getShowProbability() * 100);
    }

    public boolean isAppWallReady() {
        return AppWallManager.getInstance().isReady();
    }
}
