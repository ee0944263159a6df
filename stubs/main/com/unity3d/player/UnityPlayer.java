// Stand-in for Unity's UnityPlayer (the host engine): keeps the current activity and, for
// UnitySendMessage, prints one line "UnitySendMessage(<obj>, <method>, <msg>)" on standard output,
// which the Unity console and the tests read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage(" + obj + ", " + method + ", " + msg + ")");
    }
}
