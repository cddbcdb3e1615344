// Stand-in for Google Play games' PlayerBuffer (a sign-in service, not rebuilt).
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerBuffer implements Iterable<Player> {
    private final List<Player> players;

    public PlayerBuffer(List<Player> players) {
        this.players = new ArrayList<>(players);
    }

    /** Lets the loaded players go; the buffer is empty afterwards. */
    public void release() {
        players.clear();
    }

    @Override
    public Iterator<Player> iterator() {
        return players.iterator();
    }
}
