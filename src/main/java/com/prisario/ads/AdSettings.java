/*
 * Holds the ad configuration that AdManager.init reads, through setters that each return this so
 * they chain. Flags default to on except debug, autoShowEnabled, the force flags and adPending.
 * Delays are in milliseconds, and ad units sit in a map keyed by name. Fields without a setter
 * here keep the defaults shown.
 */
package com.prisario.ads;

import com.prisario.ads.core.init.AdInitializer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdSettings {

    private boolean debug;

    private boolean enabled = true;
    private boolean enterAdEnabled = true;
    private boolean nativeEnabled = true;
    private boolean rewardEnabled = true;
    private boolean bannerEnabled = true;
    private boolean interstitialEnabled = true;
    private boolean preloadEnabled = true;
    private boolean exitEnabled = true;
    private boolean reloadEnabled = true;
    private boolean autoShowEnabled = false;

    /**
     * Passed to NativeAdManager.setAdCount at init.
     */
    private int nativeAdCount = 1;
    private int appWallDelayMillis = 2000; // 应用墙弹窗 loading 时间
    private int interstitialDelayMillis = 2000; // 插屏弹窗 loading 时间
    private int dialogDelayMillis = 500; // 插屏显示后关闭 loading 的延迟时间

    private float showProbability = 1; // 0.75 代表 75% 的概率出广告

    private boolean forceInterstitial = false;
    private boolean forceBanner = false;
    private boolean forceNative = false;
    private boolean adPending;

    /**
     * Passed to NativeAdManager.setLoadOnStart at init.
     */
    private boolean nativeLoadOnStart = true;

    private Map<String, AdInitializer> adUnits = new HashMap<>();


    /**
     * AdManager.init sets the log level to 1 when this is true and to 3 otherwise.
     */
    public AdSettings setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Master switch: AdManager combines it with the native and reward flags, so turning it off
     * disables both.
     */
    public AdSettings setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdSettings setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
        return this;
    }

    public AdSettings setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
        return this;
    }

    public AdSettings setForceInterstitial(boolean forceInterstitial) {
        this.forceInterstitial = forceInterstitial;
        return this;
    }

    public AdSettings setForceBanner(boolean forceBanner) {
        this.forceBanner = forceBanner;
        return this;
    }

    public AdSettings setForceNative(boolean forceNative) {
        this.forceNative = forceNative;
        return this;
    }

    /**
     * Compared after scaling by 100 against a draw of 0 to 100, so values at or below 0 never show
     * an ad and 1.01 or more always do.
     */
    public AdSettings setShowProbability(float showProbability) {
        this.showProbability = showProbability;
        return this;
    }

    public AdSettings setAdPending(boolean adPending) {
        this.adPending = adPending;
        return this;
    }

    /**
     * Keyed by getName, so a unit whose name is already present replaces the earlier one;
     * AdManager.init looks up the unit named ADMOB.
     */
    public AdSettings addAdUnit(AdInitializer unit) {
        adUnits.put(unit.getName(), unit);
        return this;
    }

    public boolean isExitEnabled() {
        return exitEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isReloadEnabled() {
        return reloadEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isAdPending() {
        return adPending;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnterAdEnabled() {
        return enterAdEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isForceInterstitial() {
        return forceInterstitial;
    }

    public boolean isForceBanner() {
        return forceBanner;
    }

    public float getShowProbability() {
        return showProbability;
    }

    public int getAppWallDelayMillis() {
        return appWallDelayMillis;
    }

    /**
     * Serves both as the wait before a progress-covered interstitial shows and as the wait after
     * an exit interstitial closes.
     */
    public int getInterstitialDelayMillis() {
        return interstitialDelayMillis;
    }

    public AdInitializer getAdUnit(String name) {
        return adUnits.get(name);
    }

    /**
     * A HashMap values view: its iteration order is unspecified and it reflects later addAdUnit
     * calls.
     */
    public Collection<AdInitializer> getAdUnits() {
        return adUnits.values();
    }

    public int getNativeAdCount() {
        return nativeAdCount;
    }

    public boolean isNativeLoadOnStart() {
        return nativeLoadOnStart;
    }

    /**
     * Used by AdManager to close the progress dialog after an interstitial has been shown.
     */
    public int getDialogDelayMillis() {
        return dialogDelayMillis;
    }
}
