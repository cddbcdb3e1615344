/*
 * Robolectric tests of the library's message dialog, dialog dismissal, pager adapter, permission
 * settings holder activity, progress view and lifecycle monitor. The dialog tests take the latest
 * shown dialog from ShadowDialog and find labels and buttons with findText, by their exact text.
 * The settings holder tests register state in ObjectRegistry before building the activity, which
 * then reads it while it is set up.
 */
package com.lb.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;



import com.lb.library.a.BaseDialog;
import com.lb.library.a.MessageDialog;
import com.lb.library.b.BasePagerAdapter;
import com.lb.library.permission.AppSettingsDialogHolderActivity;
import com.lb.library.permission.PermissionState;
import com.lb.library.progress.CommenProgressView;
import com.lb.library.progress.SweepCircleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Depth-first search: the view itself is checked first, then each child in order, and the
     * first TextView whose text matches exactly, case included, is returned; null when none
     * matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View content(Dialog dialog) {
        // The decor view holds the whole window, so title, message and buttons are all reachable
        // from it.
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void messageDialogShowsTitleMessageAndButtons() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MessageDialog.AlertParams params = new MessageDialog.AlertParams();
        params.title = "Title";
        params.message = "Message";
        params.positiveButtonText = "ok";
        params.negativeButtonText = "no";
        final List<Integer> clicks = new ArrayList<>();
        params.positiveButtonListener = (dialog, which) -> clicks.add(which);
        // Far wider than any screen, so the cap applies: on a 480 px wide screen the expected
        // width is 432.
        params.width = 100000;
        MessageDialog.showDialog(activity, params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(content(dialog), "Title"));
        assertNotNull(findText(content(dialog), "Message"));
        // the width is capped at 90% of the screen
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (screen * .9f), dialog.getWindow().getAttributes().width);

        // The parameter text was "ok", yet the test expects the button to show "OK", and findText
        // is case-sensitive.
        findText(content(dialog), "OK").performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // With its own listener, the positive button reports BUTTON_POSITIVE and leaves the dialog
        // showing.
        assertTrue(dialog.isShowing());
        // no listener: the button dismisses
        findText(content(dialog), "NO").performClick();
        assertFalse(dialog.isShowing());

        // the same params show a new dialog once the old one is gone, the same one while it stays
        MessageDialog.showDialog(activity, params);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        MessageDialog.showDialog(activity, params);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dismissActivityDialogsDismissesOnlyThatActivitysDialogs() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        MessageDialog.AlertParams params = new MessageDialog.AlertParams();
        params.title = "a";
        MessageDialog.showDialog(first, params);
        Dialog a = ShadowDialog.getLatestDialog();
        MessageDialog.AlertParams other = new MessageDialog.AlertParams();
        other.title = "b";
        MessageDialog.showDialog(second, other);
        Dialog b = ShadowDialog.getLatestDialog();

        // The dialog shown for the second activity stays open.
        BaseDialog.dismissActivityDialogs(first);
        assertFalse(a.isShowing());
        assertTrue(b.isShowing());
    }

    /**
     * A small adapter that counts createPage calls; isPageValid returns true only for holders in
     * the invalid list, and the test expects such a holder to be reported as POSITION_NONE.
     */
    static class Pages extends BasePagerAdapter {
        int count = 3;
        int created;
        final List<PageHolder> invalid = new ArrayList<>();

        @Override
        public PageHolder createPage(ViewGroup container, int pos) {
            created++;
            return new PageHolder(new View(container.getContext()));
        }

        @Override
        public void bindPage(PageHolder holder) {
            // The tag records the position the holder was bound for, so the test can see a reused
            // holder rebound.
            holder.view.setTag(holder.getPosition());
        }

        @Override
        public boolean isPageValid(PageHolder holder) {
            return invalid.contains(holder);
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    @Test
    public void pagerAdapterReusesDestroyedPagesAndDropsStaleOnes() {
        Pages pages = new Pages();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder itself is the key object, and its view is matched to it.
        BasePagerAdapter.PageHolder first = (BasePagerAdapter.PageHolder) pages.instantiateItem(container, 0);
        assertTrue(pages.isViewFromObject(first.view, first));
        // Destroying takes the view out of the container but keeps the holder for reuse.
        pages.destroyItem(container, 0, first);
        assertEquals(0, container.getChildCount());
        // Position 2 reuses the destroyed holder instead of creating one, so created stays 1 and
        // bindPage sets the tag to 2.
        BasePagerAdapter.PageHolder reused = (BasePagerAdapter.PageHolder) pages.instantiateItem(container, 2);
        assertSame(first, reused);
        assertEquals(1, pages.created);
        assertEquals(2, reused.view.getTag());

        // Not in the invalid list and within the count, so the position stands.
        assertEquals(BasePagerAdapter.POSITION_UNCHANGED, pages.getItemPosition(reused));
        pages.invalid.add(reused);
        assertEquals(BasePagerAdapter.POSITION_NONE, pages.getItemPosition(reused));
        pages.invalid.clear();
        // With a count of 2 only positions 0 and 1 exist, so the holder at 2 becomes
        // POSITION_NONE.
        pages.count = 2;
        assertEquals(BasePagerAdapter.POSITION_NONE, pages.getItemPosition(reused));
    }

    @Test
    public void settingsHolderWithoutStateCancels() {
        // Started without registered state, the holder finishes at once with RESULT_CANCELED.
        Activity activity = Robolectric.setupActivity(AppSettingsDialogHolderActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private ActivityController<AppSettingsDialogHolderActivity> holderWithState() {
        MessageDialog.AlertParams params = new MessageDialog.AlertParams();
        params.title = "Permission";
        params.positiveButtonText = "settings";
        params.negativeButtonText = "cancel";
        // The flag is expected on the settings intent the holder later starts.
        ObjectRegistry.put("AppSettingsDialogHolderActivity", new PermissionState(Intent.FLAG_ACTIVITY_NO_HISTORY, params));
        return Robolectric.buildActivity(AppSettingsDialogHolderActivity.class).setup();
    }

    @Test
    public void settingsHolderOpensTheAppSettingsAndHandsBackTheResult() {
        // recreated, as on rotation, it keeps its state and shows the dialog again
        AppSettingsDialogHolderActivity activity = holderWithState().recreate().get();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button dismisses the dialog and opens the app details settings for this
        // package.
        findText(content(dialog), "SETTINGS").performClick();
        assertFalse(dialog.isShowing());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // The settings result is passed on as the holder's own result, and the holder finishes.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsHolderNegativeCancels() {
        AppSettingsDialogHolderActivity activity = holderWithState().get();
        // The negative button cancels and finishes the holder.
        findText(content(ShadowDialog.getLatestDialog()), "CANCEL").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressViewSetsSweepDrawableAndRotatesOnSizeChange() {
        CommenProgressView view = new CommenProgressView(RuntimeEnvironment.getApplication(), null);
        // Giving the view a non-zero size triggers its size change, after which it has a
        // SweepCircleDrawable and an animation.
        view.layout(0, 0, 100, 80);
        assertTrue(view.getDrawable() instanceof SweepCircleDrawable);
        assertNotNull(view.getAnimation());
    }

    @Test
    public void lifecycleMonitorReportsForegroundAndBackground() {
        final List<Integer> states = new ArrayList<>();
        // The listener gets 1 when the first activity starts and nothing while the second starts
        // or the first stops, since one is still started; 0 comes only when the last started
        // activity stops.
        ActivityLifecycleMonitor.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityLifecycleMonitor.getInstance().addListener(states::add);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals(List.of(1), states);
        second.pause().stop();
        assertEquals(List.of(1, 0), states);
    }
}
