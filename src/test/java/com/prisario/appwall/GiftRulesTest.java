/*
 * Checks appwall rules that need no server: how GiftParser joins URLs, caps the list and rejects
 * broken XML, the asset config and its line swap, and the order in which the GiftQueue strategies
 * pick gifts. It also checks queue ordering and filtering, how ScheduledTask pauses and resumes,
 * and how ImageViewTarget drops stale loads. The helpers build gifts whose id and index equal
 * their position and record which index a strategy picks at each step.
 */
package com.prisario.appwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prisario.appwall.image.ImageViewTarget;
import com.prisario.appwall.strategy.GiftQueue;
import com.prisario.appwall.strategy.GiftStrategy;
import com.prisario.appwall.strategy.ScheduledTask;
import com.prisario.appwall.util.AppWallUtil;
import com.prisario.appwall.util.GiftParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    @Test
    public void parserJoinsRelativeImagesLimitsAndRejectsBadLists() {
        // Gift 1 has a relative icon, an absolute poster and track set; gift 2 has type 3 and an
        // end date in the past.
        String xml = "<gifts><gift id=\"1\" package=\"p.a\" title=\"A\" icon=\"icons/a.png\" poster=\"http://x/p.png\" track=\"true\"/>"
                + "<gift id=\"2\" package=\"p.b\" title=\"B\" type=\"3\" end=\"2000-01-01\"/></gifts>";
        List<GiftEntity> gifts = GiftParser.parse(xml, "http://host/wall/", 0);
        assertEquals(2, gifts.size());
        GiftEntity a = gifts.get(0);
        // The relative icon is joined to the base URL, while the absolute poster is kept as it is.
        assertEquals("http://host/wall/icons/a.png", a.getImageUrl());
        assertEquals("http://x/p.png", a.getPosterUrl());
        assertTrue(a.isActivationTracked());
        assertFalse(a.isExpired());
        // The past end date makes gift 2 expired and unavailable.
        assertTrue(gifts.get(1).isExpired());
        assertFalse(gifts.get(1).isAvailable());
        assertEquals(3, gifts.get(1).getType());
        // The last argument caps the list: 1 keeps one gift where 0 kept both.
        assertEquals(1, GiftParser.parse(xml, "http://host/wall", 1).size());
        // Truncated XML yields an empty list rather than an exception.
        assertTrue(GiftParser.parse("<gifts><gift id=", "http://host/", 0).isEmpty());
    }

    @Test
    public void configComesFromTheAssetsAndSwapsLines() {
        // The config is loaded from the app's assets.
        AppWallConfig config = AppWallUtil.loadConfig(RuntimeEnvironment.getApplication());
        assertEquals("https://gifts.example/wall/gifts.xml", config.getDataUrl());
        // swapUrls exchanges the main and backup lines for both the data URL and the image base.
        config.swapUrls();
        assertEquals("http://gifts-backup.example/wall/gifts.xml", config.getDataUrl());
        assertEquals("http://gifts-backup.example/wall/", config.getImageBaseUrl());
        assertEquals("https://gifts.example/wall/", config.getBackupImageBaseUrl());
        // loadVersionInfo returns null when the fetch fails.
        assertNull(AppWallUtil.loadVersionInfo("http://127.0.0.1:9/config.xml"));
    }

    private static List<GiftEntity> gifts(int count) {
        List<GiftEntity> gifts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The index equals the position, so picks reports positions in the list.
            GiftEntity gift = new GiftEntity(i, "p." + i, "G" + i, null, 0, null, null, false, 0);
            gift.setIndex(i);
            gifts.add(gift);
        }
        return gifts;
    }

    /**
     * Calls selectNext and then records the index of getCurrent, repeated times times.
     */
    private static List<Integer> picks(GiftStrategy strategy, List<GiftEntity> gifts, int times) {
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            strategy.selectNext(gifts);
            picked.add(strategy.getCurrent().getIndex());
        }
        return picked;
    }

    @Test
    public void strategiesChooseTheirGifts() {
        List<GiftEntity> gifts = gifts(3);
        // Over three gifts the asserts show: 0 cycles 0, 1, 2; 2 stays on the first gift; 1 brings
        // the first back between each of the others; 3 skips the first; create(4, 2) alternates
        // the first two.
        assertEquals(List.of(0, 1, 2, 0), picks(GiftQueue.create(0, 0), gifts, 4));
        assertEquals(List.of(0, 0), picks(GiftQueue.create(2, 0), gifts, 2));
        assertEquals(List.of(0, 1, 0, 2, 0), picks(GiftQueue.create(1, 0), gifts, 5));
        assertEquals(List.of(1, 2, 1), picks(GiftQueue.create(3, 0), gifts, 3));
        assertEquals(List.of(0, 1, 0), picks(GiftQueue.create(4, 2), gifts, 3));

        // once the first gift is clicked, it loses its place
        gifts.get(0).setClicked(true);
        // With the first gift clicked, 2 picks it only once and then moves on, and create(4, 2)
        // stays on gift 1.
        assertEquals(List.of(0, 1), picks(GiftQueue.create(2, 0), gifts, 2));
        assertEquals(List.of(1, 1), picks(GiftQueue.create(4, 2), gifts, 2));
        gifts.get(1).setInstalled(true);
        // The installed gift 1 is skipped, while 0 still picks the clicked first gift.
        assertEquals(List.of(0, 2), picks(GiftQueue.create(0, 0), gifts, 2));
    }

    @Test
    public void queueKeepsIndexOrderDropsDuplicatesAndInvalidGifts() {
        List<GiftEntity> gifts = gifts(3);
        GiftQueue queue = new GiftQueue();
        AtomicInteger changes = new AtomicInteger();
        queue.addListener(list -> changes.incrementAndGet());
        // Added out of order, the gifts come back sorted by index.
        queue.add(gifts.get(2));
        queue.add(gifts.get(0));
        queue.add(gifts.get(1));
        // Same package as gift 0 under another id: it is rejected, so the listener fires only for
        // the three accepted adds.
        queue.add(new GiftEntity(9, "p.0", "again", null, 0, null, null, false, 0));
        assertEquals(List.of(gifts.get(0), gifts.get(1), gifts.get(2)), queue.getGifts());
        assertEquals(3, changes.get());
        // replaceGifts keeps gift 1 and leaves out the entry whose title is null.
        queue.replaceGifts(List.of(gifts.get(1), new GiftEntity(5, "p.5", null, null, 0, null, null, false, 0)));
        assertEquals(List.of(gifts.get(1)), queue.getGifts());
    }

    @Test
    public void scheduledTaskResumesWithTheTimeLeft() {
        AtomicInteger runs = new AtomicInteger();
        // Once resumed, the task runs every 1000 ms.
        ScheduledTask task = new ScheduledTask(runs::incrementAndGet, 1000);
        task.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, runs.get());
        // Paused 300 ms into the second period, so 700 ms are left. The 5000 ms pause runs
        // nothing, and after resuming the task runs at 700 ms, not at 699.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        task.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, runs.get());
        task.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, runs.get());
    }

    @Test
    public void imageTargetDropsAStaleBitmap() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorDrawable placeholder = new ColorDrawable();
        ImageViewTarget target = new ImageViewTarget(view, placeholder);
        // The load tag marks the URL the view is currently waiting for.
        target.setLoadTag("http://a");
        target.showDefault("http://a");
        target.setLoadTag("http://b");
        // The bitmap for a arrives after the tag moved to b, so it is dropped and the placeholder
        // stays; the bitmap for b is then shown.
        target.showBitmap("http://a", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertSame(placeholder, view.getDrawable());
        target.showBitmap("http://b", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertNotSame(placeholder, view.getDrawable());
    }
}
