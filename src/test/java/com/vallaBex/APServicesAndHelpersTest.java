/*
 * Exercises, under Robolectric, the recharge screen, the SDK's TestActivity launcher, launching by
 * option, the toast and app-active helpers, the telecom order query and APGlobalInfo's activity
 * stack. Each test gets a fresh BillingServer from setUp, and the app and ApplePay are initialised
 * after it. tearDown settles outstanding requests before stopping the server, so no adapter thread
 * is still using it. Screens are built through the PayScreens helpers. Launches are read back from
 * the application's started-activity queue.
 */
package com.vallaBex;

import static com.vallaBex.PayScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import billing.BillingServer;

import com.JalreVex.LuckyFighter_2066.R;
import com.JalreVex.TestSupport;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.network.APUrlConf;
import com.vallaBex.network.adapter.APPayTelecomQryAdapter;
import com.vallaBex.test.TestActivity;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.ui.acctmanger.APPayAcctManagerActivity;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The recharge screen, the SDK test screen and the SDK helpers. */
@RunWith(RobolectricTestRunner.class)
public class APServicesAndHelpersTest {
    private BillingServer server;

    @Before
    public void setUp() throws Exception {
        // Started first so its proxy properties and default HTTPS socket factory are already set
        // when the app and ApplePay are initialised.
        server = BillingServer.start();
        TestSupport.startApp();
        ApplePay.Initialized(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Settling first lets in-flight APHttpService threads finish and their replies run on the
        // main looper. Stopping first would leave those requests running against a closed proxy.
        PayScreens.settle();
        server.stop();
    }

    @Test
    public void rechargeScreenLoadsPayCenterAndCallsDelegateOnLeaving() {
        List<HashMap<String, String>> calls = new ArrayList<>();
        // The delegate only records each map it is given, so the test can count calls: exactly one
        // is expected once the back key closes the screen.
        APPayCenterService.SetDelegate(calls::add);
        APPayCenterSaveQbqdActivity center = open(APPayCenterSaveQbqdActivity.class,
                extras(APPayCenterSaveQbqdActivity.class));
        WebView web = center.findViewById(R.id.apPayCenterWebView);
        // Robolectric's WebView shadow only records the URL, it fetches nothing, so this checks
        // which page setup asked for.
        assertEquals(APUrlConf.AP_PAY_CENTER_URL, shadowOf(web).getLastLoadedUrl());
        click(center, R.id.apPayCenterWebRefreshBtn);
        // Refresh must reload the current page, not load another URL, so the shadow's reload
        // counter goes from 0 to 1.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Only ACTION_DOWN is dispatched, and the screen is expected to finish and call the
        // delegate on it alone.
        center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(center.isFinishing());
        assertEquals(1, calls.size());
    }

    @Test
    public void testScreenButtonsLaunchTheThreeServices() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Buttons and screens are paired by index (the first button opens APPaygameActivity, and
        // so on), so reordering one array without the other breaks the test. Every launch must
        // carry OFFER and amt1 "100".
        int[] buttons = {R.id.aj_FriendListViewLoadMore, R.id.aj_FriendListViewTitle, R.id.aj_home_face};
        Class<?>[] screens = {APPaygameActivity.class, APPayCenterSaveQbqdActivity.class, APPayAcctManagerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertFalse(text(test, buttons[i]).isEmpty());
            click(test, buttons[i]);
            // nextStarted removes the intent from the queue, so each pass sees only the launch
            // caused by its own click.
            Intent launched = nextStarted();
            assertEquals(screens[i].getName(), launched.getComponent().getClassName());
            assertEquals(OFFER, launched.getStringExtra("offerid"));
            assertEquals("100", launched.getStringExtra("amt1"));
        }
    }

    @Test
    public void launchWithoutParamsOpensTheOptionsScreen() {
        // The order here differs from the buttons above: the account view is second and the save
        // view third, matching the screens array below.
        ApplePay.APLaunchRootViewOption[] options = {ApplePay.APLaunchRootViewOption.APPaygameView,
                ApplePay.APLaunchRootViewOption.APPayAcctView, ApplePay.APLaunchRootViewOption.APPaySaveQbView};
        Class<?>[] screens = {APPaygameActivity.class, APPayAcctManagerActivity.class, APPayCenterSaveQbqdActivity.class};
        for (int i = 0; i < options.length; i++) {
            ApplePay.GetInstance().LaunchMainViewWithOption(options[i]);
            Intent launched = nextStarted();
            assertEquals(screens[i].getName(), launched.getComponent().getClassName());
            // Building the screen from the launched intent checks that it can start with only what
            // LaunchMainViewWithOption put in it.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), launched).setup();
        }
    }

    @Test
    public void toastAndApplicationActiveCheck() {
        ApplePay.GetInstance().ShowToastTips("支付完成");
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());

        // Another app on top: the check must cope with it (it only notes the app became inactive).
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("other.app", "other.app.Main");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ActivityManager shadow now returns this single task, so the check sees
        // another package on top. There is no assert: the test fails only if
        // CheckApplicationActive throws.
        shadowOf(am).setTasks(List.of(top));
        ApplePay.GetInstance().CheckApplicationActive();
    }

    @Test
    public void telecomQueryAgainstStandIn() {
        // With paying on, buy's save request succeeds and leaves a last order for UIN, which the
        // telecom query then reports.
        server.setPaying(true);
        buy(100);
        Bundle[] reply = new Bundle[1];
        APPayTelecomQryAdapter adapter = new APPayTelecomQryAdapter(keeper(reply), 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("uin", UIN);
        params.put("offer_id", OFFER);
        adapter.setReqParams(params);
        adapter.setReqUrl(null, OFFER);
        adapter.startService();
        settle();
        // For an account with a last order the BillingServer answers opcode "0", puts the order
        // number in opnum and includes it in opmsg. An account without one would get opcode "1"
        // and an empty opnum.
        assertEquals(0, reply[0].getInt("resultcode"));
        assertEquals("0", reply[0].getString("opcode"));
        assertFalse(reply[0].getString("opnum").isEmpty());
        assertTrue(reply[0].getString("opmsg").contains(reply[0].getString("opnum")));
    }

    @Test
    public void finishAllActivities() {
        // pushedActivities is static, so leftovers from earlier tests are cleared first. That
        // leaves first, second and third as its only entries, in that order.
        APGlobalInfo.pushedActivities.clear();
        APPayCenterSaveQbqdActivity first = open(APPayCenterSaveQbqdActivity.class, extras(APPayCenterSaveQbqdActivity.class));
        APPayCenterSaveQbqdActivity second = open(APPayCenterSaveQbqdActivity.class, extras(APPayCenterSaveQbqdActivity.class));
        APPayCenterSaveQbqdActivity third = open(APPayCenterSaveQbqdActivity.class, extras(APPayCenterSaveQbqdActivity.class));

        // With true, every pushed activity but the first is expected to finish, and the first
        // stays as the stack's only entry.
        APGlobalInfo.FinishAllActivities(true);
        assertTrue(second.isFinishing() && third.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(List.of(first), new ArrayList<>(APGlobalInfo.pushedActivities));

        // With false the remaining activity finishes too and the stack empties, yet lastActivity
        // still refers to first.
        APGlobalInfo.FinishAllActivities(false);
        assertTrue(first.isFinishing());
        assertTrue(APGlobalInfo.pushedActivities.isEmpty());
        assertSame(first, APGlobalInfo.lastActivity);
    }
}
