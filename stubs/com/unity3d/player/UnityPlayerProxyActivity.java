// Stand-in for the Unity player's launcher activity (the Unity engine is not rebuilt here): it
// only makes itself the player's current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Loads no game; only fills UnityPlayer.currentActivity.
 */
public class UnityPlayerProxyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
