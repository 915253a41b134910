/*
 * Drives ApplePayPlugin the way Unity does and checks the messages that Unity gets back. Each test
 * starts a billing server and the launcher activity, then clears the plug-in's static
 * "initialized" flag. Launches are made from a separate thread, and the main looper is then idled
 * so the work the plug-in posts to the UI thread runs. The launch helper checks that the pause
 * request goes out at launch time, opens the started screen from its intent, and returns it. Each
 * test then leaves the screen and expects the resume, preceded by a pay response only for the
 * pay-game view.
 */
package com.JalreVex.ApplePay;

import static com.JalreVex.TestSupport.unityMessages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import billing.BillingServer;

import com.JalreVex.LuckyFighter_2066.R;
import com.JalreVex.TestSupport;
import com.vallaBex.ApplePay;
import com.vallaBex.PayScreens;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.ui.acctmanger.APPayAcctManagerActivity;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What Unity calls on ApplePayPlugin, and what reaches Unity back. */
@RunWith(RobolectricTestRunner.class)
public class ApplePayPluginTest {
    /**
     * Sent when a pay screen is launched, before the screen opens.
     */
    private static final String PAUSE = "AndroidManager.OnPauseGameRequest()";
    /**
     * Sent when a pay screen is left, after any pay response.
     */
    private static final String RESUME = "AndroidManager.OnResumeGameRequest()";
    private BillingServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before the app so that any request made during start-up has something
        // to reach.
        server = BillingServer.start();
        TestSupport.startApp();
        // The plug-in keeps its state in statics; each test starts uninitialized, as the game does.
        Field initialized = ApplePayPlugin.class.getDeclaredField("initialized");
        // The null target passed to setBoolean works only because "initialized" is a static field.
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        // Settling happens while the server is still running, before it is stopped.
        PayScreens.settle();
        server.stop();
    }

    /** Unity calls from its own thread: the launch then runs on the UI thread. */
    private static void fromUnityThread(Runnable call) throws InterruptedException {
        Thread unity = new Thread(call);
        unity.start();
        // join makes sure the Unity-side call has returned before the looper runs what it posted.
        unity.join();
        // Runs the tasks the call posted to the main looper. Without this, the UI-thread half of
        // the call would never run in the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Initializes, makes the launch and returns the screen it started, with the pause sent. */
    private static <T extends Activity> T launch(Runnable launch, Class<T> screen) throws InterruptedException {
        // initialize runs on the test thread here, unlike in initializeRunsOnUiThread.
        ApplePayPlugin.initialize();
        fromUnityThread(launch);
        // The pause has already been sent by the launch itself, before the screen is built from
        // its intent.
        assertEquals(List.of(PAUSE), unityMessages());
        Intent intent = PayScreens.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // "123456789" is the third argument each test passes to the launch call.
        assertEquals("123456789", intent.getStringExtra("uin"));
        return PayScreens.open(screen, intent);
    }

    @Test
    public void initializeRunsOnUiThread() throws InterruptedException {
        // Starts as true, so a false value proves the Unity-thread call saw the flag still unset.
        boolean[] atReturn = {true};
        fromUnityThread(() -> {
            ApplePayPlugin.initialize();
            atReturn[0] = ApplePayPlugin.hasInitialized();
        });
        // initialize only posts its work to the UI thread, so the flag is still false when it
        // returns on the Unity thread.
        assertFalse(atReturn[0]);
        // After fromUnityThread idles the looper, the posted work has run and the flag is set.
        assertTrue(ApplePayPlugin.hasInitialized());
        assertSame(RuntimeEnvironment.getApplication(), ApplePay.GetInstance().GetContext());
        assertEquals("com.JalreVex.LuckyFighter_2066.R", APGlobalInfo.game_R_className);
    }

    @Test
    public void payGameViewReportsResultAndResumes() throws InterruptedException {
        APPaygameActivity pay = launch(() -> ApplePayPlugin.launchPayGameSaveCurrencyView("LuckyFighter",
                "YOUR_SKEY", "123456789", "YOUR_OFFER_ID", "金币", "2001", "100", "300", "500"), APPaygameActivity.class);
        // Lets the screen's requests to the billing server finish before the back button is
        // pressed.
        PayScreens.settle();
        pay.findViewById(R.id.apBackGameAmtBtn).performClick();
        // Leaving without buying still sends a pay response with three parameters, between the
        // pause and the resume.
        assertEquals(List.of(PAUSE, "AndroidManager.OnPayGameServiceResponse(0.0#10021.0#0.0)", RESUME),
                unityMessages());
    }

    @Test
    public void payCenterViewResumesOnLeaving() throws InterruptedException {
        APPayCenterSaveQbqdActivity center = launch(() -> ApplePayPlugin.launchPayCenterSaveCurrencyView("LuckyFighter",
                "YOUR_SKEY", "123456789", "YOUR_OFFER_ID", "金币", "2001", "100", "300", "500"),
                APPayCenterSaveQbqdActivity.class);
        // The back key finishes the center screen directly; no pay response is expected, only the
        // resume.
        center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(center.isFinishing());
        assertEquals(List.of(PAUSE, RESUME), unityMessages());
    }

    @Test
    public void userCenterViewResumesOnLeaving() throws InterruptedException {
        APPayAcctManagerActivity acc = launch(() -> ApplePayPlugin.launchUserCenterSaveCurrencyView("LuckyFighter",
                "YOUR_SKEY", "123456789", "YOUR_OFFER_ID", "金币", "2001", "100", "300", "500"),
                APPayAcctManagerActivity.class);
        // Waits for the account center's requests before leaving through its back-to-game button.
        PayScreens.settle();
        acc.findViewById(R.id.accenTerBackGameBtn).performClick();
        assertEquals(List.of(PAUSE, RESUME), unityMessages());
    }
}
