package com.prisario.appwall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prisario.appwall.util.AppWallUtil;
import com.prisario.appwall.util.GiftUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads gift images into the cache folder on a worker thread and shows them from there.
 */
public class ImageLoader {
    /**
     * One daemon thread runs the downloads one at a time in order, so a second request for the
     * same url finds the file the first one wrote.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "gift-images");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bitmaps are handed to the target on the main thread, where views may be touched.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void preload(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        worker.execute(() -> download(url));
    }

    /** Runs on the worker: fetches url unless its file is cached. */
    private static File download(String url) {
        File file = new File(GiftUtils.getCacheFilePath(url));
        // The cache check is only whether the file exists, so a file in place is never fetched
        // again.
        if (file.exists()) {
            return file;
        }
        byte[] data = AppWallUtil.download(url);
        if (data == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        // The body goes to a .part file that is renamed when complete, so the exists() checks
        // never see a half-written image.
        File part = new File(file.getPath() + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(data);
        } catch (Exception e) {
            part.delete();
            return null;
        }
        // A failed rename reports no file, as if the download had failed.
        return part.renameTo(file) ? file : null;
    }

    /**
     * Shows a placeholder in the view at once, then the image, downloaded first when needed.
     */
    public static void loadImage(ImageView imageView, final String url) {
        final ImageTarget target = new ImageViewTarget(imageView, new ColorDrawable(Color.LTGRAY));
        target.setLoadTag(url);
        // The placeholder is shown even for an empty url, before the early return.
        target.showDefault(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        worker.execute(() -> {
            // Decoding runs on the worker, not the main thread; after a failed download or decode
            // the placeholder stays.
            final Bitmap bitmap = download(url) == null ? null : loadBitmap(url);
            if (bitmap != null) {
                handler.post(() -> target.showBitmap(url, bitmap));
            }
        });
    }

    /** The cached image of url, or null when it is not cached. */
    public static Bitmap loadBitmap(String url) {
        String path = GiftUtils.getCacheFilePath(url);
        // decodeFile gives null for a file it cannot decode.
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }
}
