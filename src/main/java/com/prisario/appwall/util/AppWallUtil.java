/*
 * Loads the app wall's settings from a properties file in the assets, fetches bytes with an HTTP
 * GET, and reads a version description from XML. Every failure comes back as null rather than an
 * exception, so callers must test for null. downloadText decodes the result of download, and
 * loadVersionInfo parses the text from downloadText.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.util.Xml;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bean.VersionInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppWallUtil {
    public static boolean DEBUG = false;

    private static final String CONFIG_FILE = "appwall.properties";
    /**
     * Set separately as the connect timeout and the read timeout; the read timeout bounds each
     * wait for data, not the whole transfer.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * The settings file shipped in the assets, or null when it is missing or unreadable.
     */
    public static AppWallConfig loadConfig(Context context) {
        // Try-with-resources closes the asset stream on every path; a missing file or a bad number
        // ends in the catch, so the whole config becomes null.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            // Missing keys come through as null, except parse_option, which defaults to "0" and is
            // trimmed first, so " 5 " gives 5 while "five" makes the method return null.
            return new AppWallConfig(properties.getProperty("data_url"), properties.getProperty("image_base_url"),
                    properties.getProperty("backup_data_url"), properties.getProperty("backup_image_base_url"),
                    Integer.parseInt(properties.getProperty("parse_option", "0").trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads {@code <config version="3" updateInterval="86400000" subUpdateInterval="3600000"/>};
     * null when the download or the parse fails.
     */
    public static VersionInfo loadVersionInfo(String url) {
        String text = downloadText(url);
        if (text == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            // Only the first config tag counts; if updateInterval or subUpdateInterval is missing,
            // Long.parseLong throws and the catch returns null, while a missing version just
            // passes null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "config".equals(parser.getName())) {
                    return new VersionInfo(parser.getAttributeValue(null, "version"),
                            Long.parseLong(parser.getAttributeValue(null, "updateInterval")),
                            Long.parseLong(parser.getAttributeValue(null, "subUpdateInterval")));
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when the text parses but holds no config tag.
        return null;
    }

    /**
     * An HTTP GET; null on any failure or on a status other than 200.
     */
    public static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status but 200 gives null, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KB chunks until read returns -1, so the whole response is
                // held in memory.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String downloadText(String url) {
        byte[] data = download(url);
        // Always decodes as UTF-8, whatever charset the server declares.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String formatImageUrl(String url) {
        // Only strips surrounding whitespace; null stays null.
        return url == null ? null : url.trim();
    }

    /** A gift that counts as new: available and not clicked yet. */
    public static boolean isAvailable(GiftEntity entity) {
        return entity.isAvailable() && !entity.isClicked();
    }
}
