/*
 * Calls initActivity directly on the SDK singleton with a callback that records each answer in a
 * list. After each call it runs the host's queued work with settle before checking. The
 * orientation is set through the sdk command first, so it is pending when the first initActivity
 * runs.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.upaytopbean.CpInfo;
import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** setGameOrientation is applied at the next initActivity; initActivity with a CpInfo answers init too. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void orientationAndCpInfoInit() {
        UnityHost host = new UnityHost();
        List<String> answers = new ArrayList<>();
        UPayGameInit init = new UPayGameInit() {
            @Override
            public void onInitSuccess() {
                answers.add("success");
            }

            @Override
            public void onInitFailed() {
                answers.add("failed");
            }
        };
        host.run("sdk setGameOrientation landscape");
        UPayGameSDK.getInstance().initActivity(host.game(), init);
        // The checks come after settle, so they see any work the init posted to run later.
        host.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.game().getRequestedOrientation());

        UPayGameSDK.getInstance().initActivity(host.game(), init, new CpInfo());
        host.settle();
        // Two successes in order: one from the plain initActivity and one from the CpInfo form.
        assertEquals(Arrays.asList("success", "success"), answers);
    }
}
