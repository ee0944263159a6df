/*
 * Static bridge methods that forward a string to named Unity objects through UnitySendMessage,
 * each returning 0.
 */
package com.melranex.sailcraftonline;

import com.unity3d.player.UnityPlayer;

public class AndroidPlugin {
	
	public static int MessageFromUnity(String data) {
		UnityPlayer.UnitySendMessage("Main Camera", "JavaMessage", data);
		return 0;
	}
	
	public static int SendMessageToUnity(String data) {
		UnityPlayer.UnitySendMessage("GameStateMachine", "MessageFromPlugin", data);
		return 0;
	}

}
