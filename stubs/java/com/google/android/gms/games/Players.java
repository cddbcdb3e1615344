// Stand-in for Google Play games' Players (a sign-in service, not rebuilt): no other player is
// connected on this device, so the connected players are none.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;

public class Players {

    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        final PlayerBuffer buffer = new PlayerBuffer(new ArrayList<Player>());
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
            @Override
            public PlayerBuffer getPlayers() {
                return buffer;
            }
        });
    }

    public interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }
}
