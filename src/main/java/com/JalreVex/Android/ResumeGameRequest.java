/*
 * Names the Unity method that sending this request calls, so Unity resumes the game.
 */
package com.JalreVex.Android;

/**
 * Asks Unity to resume the game once a plug-in screen is gone.
 */
public class ResumeGameRequest extends UnityProtocalBase {
    @Override
    public String getMethodName() {
        return "OnResumeGameRequest";
    }
}
