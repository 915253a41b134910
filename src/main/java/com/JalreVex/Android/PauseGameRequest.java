/*
 * Names the Unity method that sending this request calls, so Unity pauses the game.
 */
package com.JalreVex.Android;

/**
 * Asks Unity to pause the game while a plug-in screen shows.
 */
public class PauseGameRequest extends UnityProtocalBase {
    @Override
    public String getMethodName() {
        return "OnPauseGameRequest";
    }
}
