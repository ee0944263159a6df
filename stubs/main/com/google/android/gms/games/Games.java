// Stand-in for Google Play Games (not served here). The player is a setting: System properties
// gms.player.id / gms.player.name, defaulting to the Google account's gms.account.id /
// gms.account.name; it is only given while the client is connected. Achievements and leaderboards
// keep what they are given in this process (unlocked ids, incremented steps, best score per
// leaderboard) and the show intents list it. Requests: none ever arrive.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final PlayersApi Players = new PlayersApi();
    public static final Requests Requests = new RequestsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    /**
     * Returns nothing and just disconnects here; in Google Play services signOut returns a
     * PendingResult<Status>.
     */
    public static void signOut(GoogleApiClient client) {
        Log.i("GMS", "Games.signOut");
        client.disconnect();
    }

    public static final class GamesOptions {
        private final boolean showConnectingPopup;

        private GamesOptions(boolean showConnectingPopup) {
            this.showConnectingPopup = showConnectingPopup;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean showConnectingPopup = true;

            public Builder setShowConnectingPopup(boolean showConnectingPopup) {
                this.showConnectingPopup = showConnectingPopup;
                return this;
            }

            public GamesOptions build() {
                return new GamesOptions(showConnectingPopup);
            }
        }
    }

    public static final class PlayersApi {
        private PlayersApi() {
        }

        public Player getCurrentPlayer(GoogleApiClient client) {
            String account = System.getProperty("gms.account.id");
            String id = System.getProperty("gms.player.id", account);
            String name = System.getProperty("gms.player.name", System.getProperty("gms.account.name", id));
            boolean signedIn = client.isConnected() && id != null && !id.isEmpty();
            Log.i("GMS", "Players.getCurrentPlayer -> " + (signedIn ? id + " " + name : "null"));
            return signedIn ? new StandInPlayer(id, name) : null;
        }
    }

    private static final class StandInPlayer implements Player {
        private final String playerId;
        private final String displayName;

        StandInPlayer(String playerId, String displayName) {
            this.playerId = playerId;
            this.displayName = displayName;
        }

        @Override
        public String getPlayerId() {
            return playerId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }
    }

    private static final class RequestsApi implements Requests {
        @Override
        public void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener) {
            Log.i("GMS", "Requests.registerRequestListener");
        }

        @Override
        public PendingResult<LoadRequestsResult> loadRequests(GoogleApiClient client, int requestDirection, int types, int sortOrder) {
            Log.i("GMS", "Requests.loadRequests direction=" + requestDirection + " types=" + types + " sort=" + sortOrder + " -> none");
            return new PendingResult<LoadRequestsResult>(new LoadRequestsResult() {
            });
        }
    }

    public static final class AchievementsApi {
        private final Set<String> unlocked = new LinkedHashSet<>();
        private final Map<String, Integer> steps = new LinkedHashMap<>();

        private AchievementsApi() {
        }

        /**
         * client is ignored and need not be connected here; Google Play services rejects the call
         * on a client not yet connected.
         */
        public synchronized void unlock(GoogleApiClient client, String id) {
            Log.i("GMS", "Achievements.unlock " + id);
            unlocked.add(id);
        }

        public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
            Integer total = steps.get(id);
            // Steps add up without limit and never unlock the achievement here; Google Play Games
            // caps them at the achievement's total and unlocks it when that is reached.
            steps.put(id, (total == null ? 0 : total) + numSteps);
            Log.i("GMS", "Achievements.increment " + id + " by " + numSteps + " -> " + steps.get(id));
        }

        public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            Set<String> ids = new LinkedHashSet<>(unlocked);
            ids.addAll(steps.keySet());
            List<String> lines = new ArrayList<>();
            for (String id : ids) {
                lines.add(unlocked.contains(id) ? id + " unlocked" : id + " steps=" + steps.get(id));
            }
            Log.i("GMS", "Achievements.getAchievementsIntent " + lines);
            Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
            intent.putExtra("achievements", lines.toArray(new String[0]));
            return intent;
        }
    }

    public static final class LeaderboardsApi {
        private final Map<String, Long> best = new LinkedHashMap<>();

        private LeaderboardsApi() {
        }

        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            // Always keeps the higher score here; Google Play Games leaderboards can be set so
            // that a lower score is better.
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
            Log.i("GMS", "Leaderboards.submitScore " + leaderboardId + " " + score + " -> best " + best.get(leaderboardId));
        }

        public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Log.i("GMS", "Leaderboards.getLeaderboardIntent " + leaderboardId + " best=" + best.get(leaderboardId));
            Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
            intent.putExtra("leaderboardId", leaderboardId);
            if (best.containsKey(leaderboardId)) {
                intent.putExtra("score", best.get(leaderboardId).longValue());
            }
            return intent;
        }
    }
}
