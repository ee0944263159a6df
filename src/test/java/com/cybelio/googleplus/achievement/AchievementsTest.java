/*
 * Sends achievement and leaderboard calls through the host's sdk command with a Play Games account
 * set. It then reads the two screens started outside the app: the first lists each achievement
 * with its change, the second names the leaderboard and carries the score.
 */
package com.cybelio.googleplus.achievement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Achievements and leaderboards go to Play Games; the show screens list what was given. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void achievementsAndLeaderboards() {
        // The property is set before the host starts and cleared in finally, so the account exists
        // for every call and never outlives the test.
        System.setProperty("gms.account.id", "g-player-1");
        try {
            UnityHost host = new UnityHost();
            host.run("sdk unlockGoogleAchievement a1");
            host.run("sdk incremGoogleAchievement a2 5");
            host.run("sdk showAchievements");
            host.run("sdk submitScore lb1 100");
            host.run("sdk showLeaderboard lb1");

            List<Intent> shown = host.external();
            assertEquals(2, shown.size());
            assertArrayEquals(new String[] {"a1 unlocked", "a2 steps=5"}, shown.get(0).getStringArrayExtra("achievements"));
            assertEquals("lb1", shown.get(1).getStringExtra("leaderboardId"));
            // The score is read as a long, with -1 as the default, so a missing extra fails the
            // check.
            assertEquals(100L, shown.get(1).getLongExtra("score", -1));
        } finally {
            System.clearProperty("gms.account.id");
        }
    }
}
