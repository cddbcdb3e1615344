// Stand-in for Google Play games' Leaderboards (a sign-in service, not rebuilt): keeps what each
// leaderboard received, and names the leaderboard in the intent of its screen.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    /** The scores each leaderboard received, by leaderboard id. */
    public final Map<String, List<Long>> received = new HashMap<>();

    /**
     * Keeps the score in received, while the library sends it to the games service.
     */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!received.containsKey(leaderboardId)) {
            received.put(leaderboardId, new ArrayList<Long>());
        }
        received.get(leaderboardId).add(score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
