// Stand-in for Unity's UnityPlayerActivity (the host engine): a plain Activity that, once created,
// is UnityPlayer.currentActivity. It draws no game view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
