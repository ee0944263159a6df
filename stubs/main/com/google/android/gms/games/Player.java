// Stand-in for Google Play Games' Player: the signed-in player, from System properties
// gms.player.id / gms.player.name (see Games.Players).
package com.google.android.gms.games;

public interface Player {

    String getPlayerId();

    String getDisplayName();
}
