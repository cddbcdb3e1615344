/*
 * A dialog built on AdDialog whose layout is chosen by its type, with larger sizing for the low
 * type numbers, a close button that dismisses it, and optional score lines.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.prisario.ads.AdDialog;

import org.cocos2dx.cpp.R;

/**
 * The game's win, lose and pause widgets: types 1, 2, 3 for screens over 600dp and 4, 5, 6 the
 * same for smaller ones.
 */
public class advDialog extends AdDialog {

    public advDialog(Activity activity, int type, boolean fullscreen) {
        super(activity, layoutOf(type), fullscreen);
        // Any type up to 3 is enlarged, including 0 or negative types, which also get the pause
        // layout.
        if (type <= 3) {
            // the larger screens get a larger widget
            findViewById(R.id.adv_panel).setMinimumWidth(DensityUtil.dp2px(activity, 480));
            ((TextView) findViewById(R.id.adv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        }
        // The close view dismisses the dialog, so every layout must contain adv_close.
        findViewById(R.id.adv_close).setOnClickListener(v -> dismiss());
    }

    private static int layoutOf(int type) {
        switch (type) {
            case 1:
            case 4:
                return R.layout.adv_win;
            case 2:
            case 5:
                return R.layout.adv_lose;
            // Every type but 1, 2, 4 and 5 lands here, such as 3, 6 or 7.
            default:
                return R.layout.adv_pause;
        }
    }

    public void setScores(int score, int bestScore, int totalScore) {
        TextView scoreView = findViewById(R.id.adv_score);
        // A layout without a score view is left unchanged; one that has it must also hold the best
        // and total views, which are used without a check.
        if (scoreView != null) {
            scoreView.setText(getContext().getString(R.string.adv_score, score));
            ((TextView) findViewById(R.id.adv_best_score)).setText(getContext().getString(R.string.adv_best_score, bestScore));
            ((TextView) findViewById(R.id.adv_total_score)).setText(getContext().getString(R.string.adv_total_score, totalScore));
        }
    }
}
