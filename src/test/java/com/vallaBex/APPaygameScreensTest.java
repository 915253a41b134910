/*
 * Tests the pay-game screen against a local billing server, with a delegate that records what the
 * screen reports on leaving. Each test opens the screen, waits for the rate of 10 from the server,
 * and then buys, types amounts or leaves. Whether a buy succeeds, fails for lack of balance, or
 * asks for a password is set on the server beforehand. The result dialog is read only after the
 * progress dialog has gone, and the reported map is checked after the screen finishes.
 */
package com.vallaBex;

import static com.vallaBex.PayScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import billing.BillingServer;

import com.JalreVex.LuckyFighter_2066.R;
import com.JalreVex.TestSupport;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.api.IAPPayGameServiceCallBack;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.paygame.APPaygamePwdActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay-game screen and its password retry. */
@RunWith(RobolectricTestRunner.class)
public class APPaygameScreensTest {
    private BillingServer server;
    /** What the pay screen reported on leaving: "success" or "failure", and its map. */
    private String reported;
    /**
     * The map the screen reported with that outcome; stays null until the screen is left.
     */
    private HashMap<String, String> result;

    @Before
    public void setUp() throws Exception {
        server = BillingServer.start();
        TestSupport.startApp();
        ApplePay.Initialized(RuntimeEnvironment.getApplication());
        // Each callback overwrites the fields, so only the last report is kept.
        APPayGameService.SetDelegate(new IAPPayGameServiceCallBack() {
            public void PaygameServiceSuccess(HashMap<String, String> info) {
                reported = "success";
                result = info;
            }

            public void PaygameServiceFailure(HashMap<String, String> info) {
                reported = "failure";
                result = info;
            }
        });
    }

    @After
    public void tearDown() {
        PayScreens.settle();
        server.stop();
    }

    /** Opens the pay screen and waits for the stand-in's rate. */
    private APPaygameActivity openPayScreen(String... extras) {
        APPaygameActivity pay = open(APPaygameActivity.class, extras(APPaygameActivity.class, extras));
        // The rate comes from the server, so the screen is settled before the rate is read.
        settle();
        assertEquals("10", text(pay, R.id.apGameRateText));
        return pay;
    }

    /** The result dialog that follows a pay request (not the progress dialog shown meanwhile). */
    private AlertDialog waitForDialog() {
        // Settling first lets the pay reply replace the progress dialog with the result dialog.
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void ratesLevelsCostBuyAndBack() {
        // No amount levels given: they default to rate * 100, 300, 500 and the first is picked.
        APPaygameActivity pay = openPayScreen();
        assertEquals("金币", text(pay, R.id.apCoinNameText));
        assertEquals(UIN, text(pay, R.id.apUinText));
        // With rate 10, the defaults 100, 300 and 500 give levels 1000, 3000 and 5000.
        assertEquals("1000", text(pay, R.id.apAmtLev1Btn));
        assertEquals("3000", text(pay, R.id.apAmtLev2Btn));
        assertEquals("5000", text(pay, R.id.apAmtLev3Btn));
        assertTrue(((RadioButton) pay.findViewById(R.id.apAmtLev1Btn)).isChecked());
        // The cost is the amount divided by the rate: 1000 / 10 = 100.0.
        assertEquals("100.0", text(pay, R.id.apMoneyText));

        click(pay, R.id.apAmtLev2Btn);
        // Picking a level writes its amount into the edit box and updates the cost: 3000 / 10 =
        // 300.0.
        assertEquals("3000", text(pay, R.id.apBuyAmtEdit));
        assertEquals("300.0", text(pay, R.id.apMoneyText));
        ((EditText) pay.findViewById(R.id.apBuyAmtEdit)).setText("105");
        // A typed amount is costed the same way: 105 / 10 = 10.5.
        assertEquals("10.5", text(pay, R.id.apMoneyText));
        // Typing an amount that matches no level clears the level choice.
        assertFalse(((RadioButton) pay.findViewById(R.id.apAmtLev2Btn)).isChecked());

        // Without paying on, the buy fails for lack of balance, as in
        // unpaidEndsWithErrorDialogAndFailure.
        server.setPaying(true);
        click(pay, R.id.apGameBuyBtn);
        AlertDialog done = waitForDialog();
        assertEquals("充值105金币成功", message(done));

        click(pay, R.id.apBackGameAmtBtn);
        assertTrue(pay.isFinishing());
        assertEquals("success", reported);
        assertEquals("0", result.get("resultcode"));
        // The reported amount is the 105 that was bought, not a level.
        assertEquals("105", result.get("amt"));
    }

    @Test
    public void passwordScreenAndRetry() {
        // The server asks for a password before this buy goes through.
        server.askPassword(10001);
        server.setPaying(true);
        APPaygameActivity pay = openPayScreen("amt1", "100", "amt2", "300", "amt3", "10000");
        // Given amt extras replace the default levels, so the third level is 10000.
        assertEquals("10000", text(pay, R.id.apAmtLev3Btn));
        click(pay, R.id.apGameBuyBtn);

        settle();
        IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(APPaygamePwdActivity.class.getName(), request.intent.getComponent().getClassName());
        APPaygamePwdActivity pwd = open(APPaygamePwdActivity.class, request.intent);
        assertEquals(UIN, text(pwd, R.id.apPwdUinText));
        // The password screen shows the amount of the first level, picked by default.
        assertEquals("100", text(pwd, R.id.apPwdAmtText));
        assertEquals("您设置过手机支付密码，支付前需先进行安全验证", text(pwd, R.id.apPwdTips));
        ((EditText) pwd.findViewById(R.id.apPwdEdit)).setText("123456");
        click(pwd, R.id.apPwdBuyBtn);
        assertTrue(pwd.isFinishing());
        Intent result = shadowOf(pwd).getResultIntent();
        // The result code is 0 here, and that same code is passed back to the pay screen below.
        assertEquals(0, shadowOf(pwd).getResultCode());
        assertEquals("123456", result.getStringExtra("pwd"));

        // Robolectric does not deliver the result to the pay screen on its own, so it is handed
        // back by hand with the password.
        shadowOf(pay).callOnActivityResult(request.requestCode, 0, result);
        AlertDialog done = waitForDialog();
        assertEquals("充值成功", shadowOf(done).getTitle().toString());
        assertEquals("充值100金币成功", message(done));

        // The back key leaves after a buy as the back button does: with a success.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        assertEquals("success", reported);
        assertEquals("0", this.result.get("resultcode"));
        assertEquals("100", this.result.get("amt"));
    }

    @Test
    public void emptyAmountShowsToast() {
        APPaygameActivity pay = openPayScreen();
        ((EditText) pay.findViewById(R.id.apBuyAmtEdit)).setText("");
        click(pay, R.id.apGameBuyBtn);
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        // The toast stops the buy before any request is sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no pay request, so no progress dialog
    }

    @Test
    public void amountBeforeTheLevelsCome() {
        // An empty uin sends no app-info request, so the amount levels never come.
        APPaygameActivity pay = open(APPaygameActivity.class, extras(APPaygameActivity.class, "uin", ""));
        ((EditText) pay.findViewById(R.id.apBuyAmtEdit)).setText("105");
        // Before the rate arrives, the cost shown is the typed amount itself, as a double.
        assertEquals("105.0", text(pay, R.id.apMoneyText));
        click(pay, R.id.apAmtLev1Btn);
        // The level buttons have no amounts yet, so clicking one keeps the typed amount.
        assertEquals("105", text(pay, R.id.apBuyAmtEdit));
    }

    @Test
    public void unpaidEndsWithErrorDialogAndFailure() {
        APPaygameActivity pay = openPayScreen("amt1", "100");
        // Paying was not turned on, so the server answers with a lack of balance.
        click(pay, R.id.apGameBuyBtn);
        AlertDialog error = waitForDialog();
        assertEquals("提示", shadowOf(error).getTitle().toString());
        assertEquals("余额不足，未能购买100金币", message(error));

        click(pay, R.id.apBackGameAmtBtn);
        assertEquals("failure", reported);
        // The failure map carries the code 1004 and the same text as the dialog.
        assertEquals("1004", result.get("resultcode"));
        assertEquals("余额不足，未能购买100金币", result.get("errorInfo"));
    }
}
