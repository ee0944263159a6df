package com.melranex.sailcraftonline;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** AndroidPlugin passes Unity's text on to the "Main Camera" and "GameStateMachine" objects. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {

    @Test
    public void messagesGoToTheirObjects() {
        UnityHost host = new UnityHost();
        host.clearMessages();
        host.run("AndroidPlugin.MessageFromUnity hello camera");
        host.run("AndroidPlugin.SendMessageToUnity state ready");

        List<String[]> m = host.messages();
        assertEquals(2, m.size());
        assertEquals("Main Camera|JavaMessage|hello camera", String.join("|", m.get(0)));
        assertEquals("GameStateMachine|MessageFromPlugin|state ready", String.join("|", m.get(1)));
    }
}
