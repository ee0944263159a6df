// Stand-in for the Unity game driving the SDK: a console that hosts the app under Robolectric
// (UnityHost) and runs one call per line of standard input (the README's start). The grammar is
// UnityHost.run's.
package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class UnityConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon main thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The console session. stubs/host is compiled into the test classes, but surefire's default
     * excludes skip nested classes (names with '$') and none of these class names ends in Test.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Session {

        @Test
        public void console() throws Exception {
            UnityHost host = new UnityHost();
            System.out.println("[host] ready: one call per line (e.g. login, pay, sdk getPubChannel, set PayData.amount 0.99)");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                System.out.println("> " + line);
                host.run(line);
            }
        }
    }
}
