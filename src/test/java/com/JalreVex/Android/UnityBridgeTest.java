/*
 * Runs under Robolectric and checks the link between the Android side and Unity: start-up state,
 * clipboard text, device info and the pause and resume messages, which TestSupport records as
 * object.method(params).
 */
package com.JalreVex.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.JalreVex.LuckyFighter_2066.MainActivity;
import com.JalreVex.TestSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    @Test
    public void appStartStoresContextAndUnityActivity() {
        MainActivity activity = TestSupport.startApp();
        assertNotNull(ApplicationContext.getContext());
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void clipboardRoundTripsTextAndIsEmptyWithoutContext() {
        // With no context, setString does nothing and getString gives an empty string instead of
        // failing.
        ApplicationContext.Initialize(null);
        ClipBoard.setString("ignored");
        assertEquals("", ClipBoard.getString());

        TestSupport.startApp();
        assertEquals("", ClipBoard.getString());
        ClipBoard.setString("幸运 2066");
        assertEquals("幸运 2066", ClipBoard.getString());
    }

    @Test
    public void deviceGivesNameAndReleaseVersion() {
        ShadowBuild.setDevice("fighter");
        ShadowBuild.setVersionRelease("14");
        // The incremental version is set to show that it plays no part in getSystemVersion, which
        // gives "14" alone.
        ShadowBuild.setVersionIncremental("eng.1234");
        assertEquals("fighter", Device.getDevcieName());
        assertEquals("14", Device.getSystemVersion());
    }

    @Test
    public void pauseAndResumeRequestsReachUnity() {
        new PauseGameRequest().send();
        new ResumeGameRequest().send();
        // Messages are recorded in send order with empty parentheses, since neither request adds
        // parameters.
        assertEquals(java.util.Arrays.asList("AndroidManager.OnPauseGameRequest()", "AndroidManager.OnResumeGameRequest()"),
                TestSupport.unityMessages());
    }
}
