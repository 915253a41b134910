// Stand-in for the Unity player (the Unity engine is not rebuilt here): it only holds the current
// activity and logs each message that the plug-in sends to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Messages are only logged, never delivered to game objects.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String param) {
        Log.i("Unity", gameObject + "." + method + "(" + param + ")");
    }
}
