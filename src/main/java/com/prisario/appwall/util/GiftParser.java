/*
 * Turns the gift list XML into GiftEntity objects, one for each gift start tag, reading its
 * attributes, joining relative image paths to a base URL and turning the end day into an expiry
 * time. Parsing stops early once the limit from parseOption is reached. Any failure, such as a
 * missing id or a malformed date, empties the list rather than returning the gifts read so far.
 */
package com.prisario.appwall.util;

import android.util.Xml;

import com.prisario.appwall.GiftEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the gift list:
 * {@code <gifts><gift id="1" package="com.example.a" title="A" details="..." type="0"
 * icon="icons/a.png" poster="posters/a.png" track="true" end="2027-01-31"/></gifts>}.
 */
public class GiftParser {
    /**
     * 86,400,000 ms, added to the start of the end day so the gift lasts through that day.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Relative image paths are joined to imageBaseUrl; at most parseOption gifts are kept (0 keeps
     * all); a list that does not parse gives an empty list.
     */
    public static List<GiftEntity> parse(String xml, String imageBaseUrl, int parseOption) {
        List<GiftEntity> gifts = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"gift".equals(parser.getName())) {
                    continue;
                }
                // Checked before adding, so with parseOption 2 the third gift tag ends the loop
                // with two gifts kept; zero or a negative value keeps them all.
                if (parseOption > 0 && gifts.size() >= parseOption) {
                    break;
                }
                // With no end attribute the expiry is 0.
                String end = parser.getAttributeValue(null, "end");
                // The date is parsed in the device's default time zone, so the expiry is local
                // midnight after the end day.
                gifts.add(new GiftEntity(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        parser.getAttributeValue(null, "package"),
                        parser.getAttributeValue(null, "title"),
                        parser.getAttributeValue(null, "details"),
                        Integer.parseInt(value(parser, "type", "0")),
                        join(imageBaseUrl, parser.getAttributeValue(null, "icon")),
                        join(imageBaseUrl, parser.getAttributeValue(null, "poster")),
                        Boolean.parseBoolean(parser.getAttributeValue(null, "track")),
                        // the gift expires once its end day is over
                        end == null ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(end).getTime() + DAY_MILLIS));
            }
        } catch (Exception e) {
            // One bad gift discards all of them, so the caller gets either the full list or an
            // empty one.
            gifts.clear();
        }
        return gifts;
    }

    private static String value(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : value;
    }

    private static String join(String baseUrl, String path) {
        // Paths already holding "://" count as absolute and are kept, as is any path when there is
        // no base.
        if (path == null || path.contains("://") || baseUrl == null) {
            return path;
        }
        // Adds a slash only when the base lacks one, so "base" and "icons/a.png" give
        // "base/icons/a.png".
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }
}
