/*
 * Gift helpers: a check for gifts neither installed nor clicked, the cache file for a URL, named
 * by the hex MD5 of the URL, and a details text led by an inline image.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lb.library.ApplicationHolder;
import com.prisario.appwall.GiftEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GiftUtils {
    public static boolean DEBUG = false;

    /** A gift that has been neither installed nor clicked. */
    public static boolean isQualified(GiftEntity entity) {
        return !entity.isInstalled() && !entity.isClicked();
    }

    /**
     * The file in the app's cache folder that holds the download of url.
     */
    public static String getCacheFilePath(String url) {
        // Builds the path only and does not create the gifts folder; the download in ImageLoader
        // makes it with mkdirs.
        File folder = new File(ApplicationHolder.getInstance().getApplication().getCacheDir(), "gifts");
        return new File(folder, md5(url)).getPath();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the name is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 is unavailable the name falls back to the decimal hash code, which can be
            // negative.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * The details with the drawable as an image in front.
     */
    public static CharSequence buildDetailsText(Context context, String details, int drawableRes) {
        // The single space is the character the ImageSpan draws over; the span covers only index 0
        // to 1, and exclusive ends keep appended text out of it.
        SpannableStringBuilder text = new SpannableStringBuilder(" ");
        text.setSpan(new ImageSpan(context, drawableRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (details != null) {
            // A space separates the image from the details; with null details only the image is
            // shown.
            text.append(' ').append(details);
        }
        return text;
    }
}
