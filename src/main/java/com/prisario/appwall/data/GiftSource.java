/*
 * Keeps the gift list that the wall shows, cached as raw data in SharedPreferences and parsed into
 * GiftEntity objects. start loads click and record state and then parses the cache on a worker
 * thread; checkUpdate or checkSubUpdate then runs netTask when the cache is missing or stale.
 * netTask fetches version info, downloads new data only when the version changed, stores it, and
 * posts the parsed list to the main thread. Every swap of entities and every listener callback is
 * posted through the main-looper handler, while the loading flag, under one lock, keeps two
 * fetches from overlapping.
 */
package com.prisario.appwall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.AppWallCallback;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bean.VersionInfo;
import com.prisario.appwall.strategy.GiftQueue;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.util.AppWallUtil;
import com.prisario.appwall.util.GiftParser;
import com.prisario.appwall.util.PackageUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftSource implements PackageModel.PackageListener {
    private Context context;
    private SharedPreferences preferences;
    private AppWallConfig config;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler;

    /**
     * Fallback intervals for when netTask has not yet stored any; they stay 0 until the setters
     * run, so any elapsed time counts as stale.
     */
    private long defaultUpdateInterval;
    private long defaultSubUpdateInterval;

    private boolean loading = false;
    /**
     * The live gift list; replaceEntities swaps its contents, and it only ever runs from runnables
     * posted to the main thread.
     */
    private final List<GiftEntity> entities = new ArrayList<>();
    private final ClickedPackages clickedPackages;
    private final PackageModel packageModel;
    private final GiftRecorder recorder;
    private final GiftQueue imageQueue;

    /**
     * Parses the cached data off the main thread and posts the result; checkUpdate then runs on
     * this same worker thread, so any fetch it starts runs inline here.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            String data = preferences.getString("preference_appwall_data", null);
            final List<GiftEntity> list = parseGifts(data);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    replaceEntities(list);
                }
            });
            //下载不成功、或者超过更新时间
            checkUpdate();
        }
    };

    /**
     * Every early exit clears the loading flag and posts a load-end, so listeners always see a
     * load-begin matched by a load-end.
     */
    private final Runnable netTask = new Runnable() {
        @Override
        public void run() {
            if (AppWallUtil.DEBUG)
                Log.i("DataSource", "mNetDataTask: run");
            if (!NetworkUtil.isNetworkAvailable(context)) {
                if (AppWallUtil.DEBUG)
                    Log.i("DataSource", "mNetDataTask: No network allowed");
                setLoading(false);
                notifyLoadEnd();
                return;
            }
            VersionInfo versionInfo = requestConfig();
            if (versionInfo == null || TextUtils.isEmpty(versionInfo.getVersion())) {
                if (AppWallUtil.DEBUG)
                    Log.i("DataSource", "NetDataTask: getVersion failed");
                setLoading(false);
                notifyLoadEnd();
                return;
            }

            if (AppWallUtil.DEBUG)
                Log.i("DataSource", "NetDataTask: getVersion:" + versionInfo.getVersion());
            // The timestamp and intervals are stored as soon as version info arrives, even if the
            // data is later unchanged or fails to download, so the next check waits a full
            // interval.
            preferences.edit().
                    putLong("preference_last_appwall_update", System.currentTimeMillis()).
                    putLong("preference_update_interval", versionInfo.getUpdateInterval()).
                    putLong("preference_update_subinterval", versionInfo.getSubUpdateInterval()).
                    apply();
            // A matching version keeps the cached data and skips the download.
            if (versionInfo.getVersion().equals(preferences.getString("preference_gift_version", null))) {
                if (AppWallUtil.DEBUG)
                    Log.i("DataSource", "NetDataTask: version not changed");
                setLoading(false);
                notifyLoadEnd();
                return;
            }
            if (AppWallUtil.DEBUG)
                Log.i("DataSource", "NetDataTask: version changed");

            //版本发生变化
            GiftResult result = loadFromNet();
            // On failure the stored version stays as it was, so a later run still sees a changed
            // version and tries again.
            if (result == null || result.data == null) {
                if (AppWallUtil.DEBUG)
                    Log.i("DataSource", "NetDataTask: get data failed");
                setLoading(false);
                notifyLoadEnd();
                return;
            }
            if (AppWallUtil.DEBUG)
                Log.i("DataSource", "NetDataTask: result.imageBaseUrl:" + result.imageBaseUrl);
            //下载数据成功缓存
            preferences.edit().
                    putString("preference_gift_version", versionInfo.getVersion()).
                    putString("preference_appwall_data", result.data).
                    putString("preference_image_base_url", result.imageBaseUrl).
                    apply();

            // Parsing happens on this worker thread; only the swap is posted to the main thread.
            final List<GiftEntity> list = parseGifts(result.data);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    replaceEntities(list);
                    AppWallCallback callback = AppWallManager.getInstance().getCallback();
                    if (callback != null)
                        GiftSource.this.onPackageChanged(callback.getPackageName(), true);
                    notifyLoadEnd();
                }
            });
            // Cleared on the worker thread, so isLoading can turn false before the posted swap has
            // run.
            setLoading(false);
        }
    };
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    private final List<LoadListener> loadListeners = new ArrayList<>();

    /**
     * A null list empties entities; images are preloaded only for gifts not yet clicked.
     */
    private void replaceEntities(List<GiftEntity> list) {
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "updateQueue:" + (list == null ? "NULL" : list.size()));
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        for (GiftEntity entity : entities) {
            if (!entity.isClicked()) {
                ImageLoader.preload(entity.getImageUrl());//没有点击过的，缓存图片
            }
        }
        //发送通知
        notifyChanged();
    }

    /**
     * Returns the flag as it was before this call.
     */
    private synchronized boolean setLoading(boolean loading) {
        boolean wasLoading = this.loading;
        this.loading = loading;
        return wasLoading;
    }

    /**
     * Returns null when the data is empty or no config loaded. Each entity gets its install and
     * click state, an encoded image URL and its position in parse order starting at 0; installed
     * gifts with activation tracking are also passed to the recorder.
     */
    private List<GiftEntity> parseGifts(String xml) {
        if (!TextUtils.isEmpty(xml) && config != null) {
            // The image base URL saved by the last download wins over the one in the config.
            List<GiftEntity> list = GiftParser.parse(xml, preferences.getString("preference_image_base_url", config.getImageBaseUrl()), config.getParseOption());
            int index = 0;
            for (GiftEntity entity : list) {
                entity.setInstalled(PackageUtil.isInstalled(context, entity.getPackageName()));
                entity.setClicked(clickedPackages.isClicked(entity.getPackageName()));

                entity.setImageUrl(UrlUtil.encode(AppWallUtil.formatImageUrl(entity.getImageUrl())));
                if (entity.isActivationTracked() && entity.isInstalled()) {
                    recorder.record(context, entity);
                }
                entity.setIndex(index++);
            }
            return list;
        }
        return null;
    }

    /**
     * Listener callbacks are posted, so they run on the main thread even when a worker thread
     * calls this.
     */
    private void notifyLoadBegin() {
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "notifyLoadBegined");
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LoadListener listener : loadListeners) {
                    if (listener != null) {
                        listener.onLoadBegin();
                    }
                }
            }
        });
    }

    private void notifyLoadEnd() {
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "notifyLoadFinished");
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LoadListener listener : loadListeners) {
                    if (listener != null) {
                        listener.onLoadEnd();
                    }
                }
            }
        });
    }

    /**
     * The config is read once here; if it is null, parseGifts returns null and loadFromNet returns
     * an empty result.
     */
    public GiftSource(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        this.handler = new Handler(Looper.getMainLooper());
        this.config = AppWallUtil.loadConfig(context);
        this.clickedPackages = new ClickedPackages();
        this.recorder = new GiftRecorder();
        this.packageModel = new PackageModel(this.context);
        this.imageQueue = new GiftQueue();
    }

    /**
     * Tries the data URL and then the backup, recording each image base URL with a success flag.
     * If the last success was the backup, the config swaps its URLs first, so that line is tried
     * first. If both fail, the result holds whatever the second download returned.
     */
    private GiftResult loadFromNet() {
        GiftResult result = new GiftResult();
        if (config == null)
            return result;
        //下载成功过的地址，优先下载
        String lastUrl = preferences.getString("preference_last_succeed_url", null);
        if (lastUrl != null && lastUrl.equals(config.getBackupDataUrl())) {
            config.swapUrls();//交换线路
        }
        //尝试主线路下载xml数据
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "loadGiftXmlFromNet:" + config.getDataUrl());
        // The image base URL that belongs to the data URL being used.
        result.imageBaseUrl = config.getImageBaseUrl();
        result.data = AppWallUtil.downloadText(config.getDataUrl());
        if (!TextUtils.isEmpty(result.data)) {
            GiftRecorder.recordUrl(context, result.imageBaseUrl, true);
            preferences.edit().putString("preference_last_succeed_url", config.getDataUrl()).apply();
            return result;
        }

        //主线路失败，切换备用线路
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "loadGiftXmlFromNet:" + config.getBackupImageBaseUrl());
        GiftRecorder.recordUrl(context, result.imageBaseUrl, false);
        result.imageBaseUrl = config.getBackupImageBaseUrl();
        result.data = AppWallUtil.downloadText(config.getBackupDataUrl());
        if (!TextUtils.isEmpty(result.data)) {
            GiftRecorder.recordUrl(context, result.imageBaseUrl, true);
            preferences.edit().putString("preference_last_succeed_url", config.getBackupDataUrl()).apply();
            return result;
        }
        //还是不行，算下载失败
        GiftRecorder.recordUrl(context, result.imageBaseUrl, false);
        return result;
    }

    /**
     * The backup address is asked only when the first returns null.
     */
    private VersionInfo requestConfig() {
        VersionInfo versionInfo = AppWallUtil.loadVersionInfo("https://gifts.example/wall/config.xml");
        if (versionInfo == null)
            versionInfo = AppWallUtil.loadVersionInfo("http://gifts-backup.example/wall/config.xml");
        return versionInfo;
    }

    public ClickedPackages getClickedPackages() {
        return clickedPackages;
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public boolean isEmpty() {
        return entities.isEmpty();
    }

    /**
     * Returns the live list and not a copy.
     */
    public List<GiftEntity> getEntities() {
        return entities;
    }

    /**
     * filter leaves out accepted entities, so the image queue gets only the gifts that are not
     * installed.
     */
    public void notifyChanged() {
        GiftFilter filter = new GiftFilter() {
            @Override
            public boolean accept(GiftEntity entity) {
                return entity.isInstalled();
            }
        };
        imageQueue.replaceGifts(filter(filter));
        for (ChangeListener listener : changeListeners) {
            if (listener != null)
                listener.onChanged();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "checkUpdate");
        // With no stored timestamp the subtraction starts from 0, so elapsed is huge and counts as
        // stale.
        long elapsed = System.currentTimeMillis() - preferences.getLong("preference_last_appwall_update", 0);
        long interval = preferences.getLong("preference_update_interval", defaultUpdateInterval);
        // Missing cached data forces a download whatever the interval.
        // setLoading checks and sets the flag under one lock, so two callers never both start.
        if ((!preferences.contains("preference_appwall_data") || elapsed > interval) && !setLoading(true)) {
            // Example: interval 3600000 with the last update 1800000 ms ago and data cached means
            // no fetch. A call on the main thread gets its own thread, while other callers run
            // netTask inline and block until it ends.
            notifyLoadBegin();
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {//主线程
                new Thread(netTask).start();
            } else {
                netTask.run();
            }
        }
    }

    /**
     * 检查更新
     */
    public void checkSubUpdate() {
        // Same rule as checkUpdate but with the sub-interval; both share the timestamp and the
        // loading flag, so neither starts while the other is fetching.
        if (AppWallUtil.DEBUG)
            Log.i("DataSource", "checkSubUpdate");
        long elapsed = System.currentTimeMillis() - preferences.getLong("preference_last_appwall_update", 0);
        long interval = preferences.getLong("preference_update_subinterval", defaultSubUpdateInterval);
        if ((!preferences.contains("preference_appwall_data") || elapsed > interval) && !setLoading(true)) {
            notifyLoadBegin();
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {//主线程
                new Thread(netTask).start();
            } else {
                netTask.run();
            }
        }
    }


    /**
     * Returns the first gift whose package name matches, or null.
     */
    public GiftEntity findGift(String packageName) {
        if (packageName == null)
            return null;
        for (GiftEntity entity : entities) {
            if (packageName.equals(entity.getPackageName()))
                return entity;
        }
        return null;
    }

    /**
     * Candidates are gifts that are not installed, not activation-tracked and of type 2 or lower,
     * since filter drops those accepted. Example with max 3 and counts [3, 1, 2]: the first is
     * skipped and the second chosen; the third has count 2, so its poster is preloaded before the
     * loop stops.
     */
    public GiftEntity findDisplayGift(int maxDisplayCount, boolean preloadPoster) {
        GiftEntity result = null;
        List<GiftEntity> candidates = filter(new GiftFilter() {
            @Override
            public boolean accept(GiftEntity entity) {
                return entity.getType() > 2 || entity.isActivationTracked() || entity.isInstalled();
            }
        });
        for (GiftEntity entity : candidates) {
            int displayCount = preferences.getInt("preference_display_count_" + entity.getPackageName(), 0);
            if (displayCount >= maxDisplayCount)
                continue;
            if (result == null) {
                if (preloadPoster && entity.getPosterUrl() != null)
                    ImageLoader.preload(entity.getPosterUrl());
                result = entity;
                continue;
            }
            // the next candidate's poster is preloaded only when it has one display left
            if (preloadPoster && entity.getPosterUrl() != null && displayCount == maxDisplayCount - 1)
                ImageLoader.preload(entity.getPosterUrl());
            break;
        }
        return result;
    }

    /**
     * Click state and recorder data are loaded before the parsing thread starts, because
     * parseGifts reads both.
     */
    public void start() {
        clickedPackages.load(preferences);
        recorder.load(preferences);
        packageModel.setListener(this);
        new Thread(updateTask).start();
    }

    /**
     * Only gifts already in the list are updated; other package names are ignored.
     */
    @Override
    public void onPackageChanged(String packageName, boolean isAdded) {
        GiftEntity entity = findGift(packageName);
        if (entity != null) {
            entity.setInstalled(isAdded);
            notifyChanged();
        }
    }

    @Override
    public void onPackagesChanged() {
        // Skipped while a fetch is in progress; the list that fetch posts will rebuild install
        // state anyway.
        if (isLoading())
            return;
        // The copy shares the entity objects, so the worker thread flips install flags on the same
        // entities the main thread holds.
        final List<GiftEntity> packages = new ArrayList<>(entities);
        new Thread() {
            @Override
            public void run() {
                boolean installChanged = false;
                for (GiftEntity entity : packages) {
                    if (entity.isInstalled() != PackageUtil.isInstalled(context, entity.getPackageName())) {
                        entity.setInstalled(!entity.isInstalled());
                        installChanged = true;
                    }
                }
                if (installChanged) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyChanged();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * A listener already present is not added twice.
     */
    public void addLoadListener(LoadListener loadListener) {
        if (!loadListeners.contains(loadListener))
            loadListeners.add(loadListener);
    }

    public void removeLoadListener(LoadListener loadListener) {
        loadListeners.remove(loadListener);
    }

    public void addChangeListener(ChangeListener onChangeListener) {
        if (!changeListeners.contains(onChangeListener))
            changeListeners.add(onChangeListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    public void setUpdateInterval(long interval) {
        this.defaultUpdateInterval = interval;
    }

    public void setSubUpdateInterval(long interval) {
        this.defaultSubUpdateInterval = interval;
    }

    public interface GiftFilter {

        boolean accept(GiftEntity giftEntity);
    }

    // entities accepted by the filter are left out of the result
    public List<GiftEntity> filter(GiftFilter filter) {
        List<GiftEntity> filtered = new ArrayList<>();
        for (GiftEntity entity : entities) {
            if (filter.accept(entity))
                continue;
            filtered.add(entity);
        }
        return filtered;
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface LoadListener {
        void onLoadEnd();

        void onLoadBegin();
    }

    /**
     * Pairs the downloaded data with the image base URL of the line it came from.
     */
    private final class GiftResult {
        String imageBaseUrl;
        String data;
    }

    /**
     * Reports 5 while no gifts are loaded; otherwise counts the entities AppWallUtil.isAvailable
     * accepts.
     */
    public int countAvailable() {
        if (entities.isEmpty())
            return 5;
        int count = 0;
        for (GiftEntity entity : entities) {
            if (AppWallUtil.isAvailable(entity))
                count++;
        }
        return count;
    }

    public GiftQueue getImageQueue() {
        return imageQueue;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
