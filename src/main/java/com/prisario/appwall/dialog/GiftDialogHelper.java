/*
 * Picks the content view for a gift dialog. create looks for a cached poster file and tries to
 * decode it. When the bitmap decodes, it returns a poster helper that shows it; otherwise it
 * returns a text helper. Each subclass inflates its own layout in its constructor and hands it out
 * through getView.
 */
package com.prisario.appwall.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

public abstract class GiftDialogHelper {
    protected Context context;
    protected GiftEntity gift;

    public GiftDialogHelper(Context context, GiftEntity gift) {
        this.context = context;
        this.gift = gift;
    }

    public abstract View getView();

    public static GiftDialogHelper create(Context context, GiftEntity gift) {
        // Use the poster layout only when the poster is cached and can be decoded
        if (gift.getPosterUrl() != null && FileUtil.exists(GiftUtils.getCacheFilePath(gift.getPosterUrl()))) {
            if (LogUtil.DEBUG) {
                Log.i("BaseGiftDialogHelper", "posterPath:" + gift.getPosterUrl());
            }
            Bitmap bitmap = ImageLoader.loadBitmap(gift.getPosterUrl());
            // A failed decode leaves bitmap null, so control falls through to the text layout even
            // though the file exists.
            if (bitmap != null) {
                return new PosterGiftDialogHelper(context, gift, bitmap);
            }
        }
        return new TextGiftDialogHelper(context, gift);
    }
}
