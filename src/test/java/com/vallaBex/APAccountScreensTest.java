/*
 * Tests the account-center screens against a local billing server: the account center and the four
 * screens it opens, balances, trade history and the verify-code screen. Each test starts the
 * server and the app and initializes ApplePay with the application context. Screens are opened
 * with extras from PayScreens, and the tests settle the main looper before reading what the
 * server's replies filled in. Verify-code prompts are answered through answerVerifyCode, and the
 * checks then confirm that the retried requests succeed.
 */
package com.vallaBex;

import static com.vallaBex.PayScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import billing.BillingServer;

import com.JalreVex.LuckyFighter_2066.R;
import com.JalreVex.TestSupport;
import com.vallaBex.api.APUserCenterService;
import com.vallaBex.ui.APPayVerifyCodeActivity;
import com.vallaBex.ui.acctmanger.APPayAcctManagerActivity;
import com.vallaBex.ui.acctmanger.APPayBalanceQryActivity;
import com.vallaBex.ui.acctmanger.APPayTradeInfoActivity;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import comm.applePay.dataManager.APPayUserData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account center, balances, trade history and the verify-code screen. */
@RunWith(RobolectricTestRunner.class)
public class APAccountScreensTest {
    private BillingServer server;

    @Before
    public void setUp() throws Exception {
        server = BillingServer.start();
        TestSupport.startApp();
        // ApplePay is given the application context after the launcher activity has started.
        ApplePay.Initialized(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PayScreens.settle();
        server.stop();
    }

    @Test
    public void accountCenterShowsUserAndOpensFourScreens() {
        List<String> left = new ArrayList<>();
        // The delegate records each time the user leaves the account center.
        APUserCenterService.SetDelegate(info -> left.add("left"));
        APPayAcctManagerActivity acc = open(APPayAcctManagerActivity.class, extras(APPayAcctManagerActivity.class));
        // The uin from the intent extras is shown at once, before any server reply.
        assertEquals(UIN, text(acc, R.id.apAccterUinNum));
        settle();
        // The nickname and face image come from the user-info reply, so they are checked only
        // after settling.
        assertEquals("玩家" + UIN, text(acc, R.id.apNickName));
        assertNotNull(((ImageView) acc.findViewById(R.id.apFaceImgView)).getDrawable());

        // rows and screens are matched by index: clicking rows[i] must start screens[i].
        int[] rows = {R.id.apTradeInfoView, R.id.apBalanceView, R.id.apPayGameView, R.id.apPayQbView};
        Class<?>[] screens = {APPayTradeInfoActivity.class, APPayBalanceQryActivity.class,
                APPaygameActivity.class, APPayCenterSaveQbqdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(acc, rows[i]);
            Intent sub = nextStarted();
            assertEquals(screens[i].getName(), sub.getComponent().getClassName());
            assertEquals(UIN, sub.getStringExtra("uin"));
            assertEquals(OFFER, sub.getStringExtra("offerid"));
            // Every sub-screen gets the same uin, offer id and unit the account center was given.
            assertEquals("金币", sub.getStringExtra("appunit"));
        }
        click(acc, R.id.accenTerBackGameBtn);
        assertTrue(acc.isFinishing());
        // The delegate is called exactly once, on leaving.
        assertEquals(List.of("left"), left);
    }

    @Test
    public void userInfoOnReturnKeepsItsOwnParams() {
        // A controller is kept instead of an activity so the test can drive the lifecycle by hand.
        ActivityController<APPayAcctManagerActivity> acc = Robolectric.buildActivity(APPayAcctManagerActivity.class,
                extras(APPayAcctManagerActivity.class)).setup();
        settle();
        // Leaves the screen and comes back, as returning from a sub-screen would, which sends the
        // user-info request again.
        acc.pause().stop().restart().start().resume();
        settle();
        // Reads the private "params" map of the adapter that sent the user-info request, as it
        // stands after the second visit.
        HashMap<String, String> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(acc.get(), "userInfoAdapter"), "params");
        assertEquals("9", sent.get("sec")); // the length of "YOUR_SKEY", as on the first visit
        // The offer id has not been added to the user-info parameters on the way back.
        assertFalse(sent.containsKey("offer_id"));
    }

    @Test
    public void screensStartedWithoutExtras() {
        APPayAcctManagerActivity acc = open(APPayAcctManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), APPayAcctManagerActivity.class));
        // The missing uin is shown as an empty string rather than failing.
        assertEquals("", text(acc, R.id.apAccterUinNum));
        click(acc, R.id.apBalanceView);
        open(APPayBalanceQryActivity.class, nextStarted());
        click(acc, R.id.apTradeInfoView);
        click(open(APPayTradeInfoActivity.class, nextStarted()), R.id.apAcctGameTradeBtn);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no request, so no progress dialog
    }

    @Test
    public void balanceImageDownloadsOffTheMainThread() throws Exception {
        APPayBalanceQryActivity balance = open(APPayBalanceQryActivity.class, extras(APPayBalanceQryActivity.class));
        settle();
        // A real 4x4 PNG file, so the download has an actual image to decode.
        File png = File.createTempFile("coin", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // A file URI is used as the coin image address, so the download reads the local file.
        APPayUserData.getInstance().setGameCoin(png.toURI().toString());
        balance.showGameBalance();
        ImageView coin = balance.findViewById(R.id.apGameBalanceImg);
        assertNull(coin.getDrawable()); // showGameBalance returned before the download
        TestSupport.waitUntil(() -> coin.getDrawable() != null); // then the image is set on the main thread
    }

    @Test
    public void balancesAfterVerifyCodeRetry() {
        // The nickname is set on the user-data singleton that the balance screen reads.
        APPayUserData.getInstance().setUserNick("Nick");
        server.setPaying(true);
        // Buying 300 while paying is on gives the account the game balance checked below.
        buy(300);
        // From here on the server asks for a verify code before answering.
        server.askVerifyCode(true);
        APPayBalanceQryActivity balance = open(APPayBalanceQryActivity.class,
                extras(APPayBalanceQryActivity.class, "appunit", "金币"));
        assertEquals("金币", text(balance, R.id.apBalanceGameNameText));
        assertEquals("Nick", text(balance, R.id.apBalanceNickText));
        assertEquals(UIN, text(balance, R.id.apBalanceUinText));
        // Both balance requests ask for a verify code; each retry carries vs and vc.
        answerVerifyCode(balance, server);
        answerVerifyCode(balance, server);
        settle();
        // The game balance is the 300 bought above; the other two balances are still zero.
        assertEquals("300", text(balance, R.id.apGameBalanceText));
        assertEquals("0", text(balance, R.id.apQbBalanceText));
        assertEquals("0", text(balance, R.id.apQdBalanceText));
        click(balance, R.id.accBalanceBackBtn);
        assertTrue(balance.isFinishing());
    }

    /**
     * Returns the adapter currently set on the list, which the screen replaces when it switches
     * tabs.
     */
    private static ListAdapter listOf(Activity screen) {
        return ((ListView) screen.findViewById(R.id.apQdQbListView)).getAdapter();
    }

    private static String firstRow(Activity screen, int id) {
        ListView list = screen.findViewById(R.id.apQdQbListView);
        // Passing null as the old view makes the adapter build the first row fresh.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeHistoryBothListsAndVerifyRetry() {
        server.setPaying(true);
        // The buy gives the game-trade history one entry of 300.
        buy(300);
        APPayTradeInfoActivity trades = open(APPayTradeInfoActivity.class,
                extras(APPayTradeInfoActivity.class, "appunit", "金币"));
        // The account history loads first; the stand-in keeps no account trades.
        settle();
        ListAdapter acct = listOf(trades);
        // The account tab is empty even after the buy.
        assertEquals(0, acct.getCount());

        // The game-trade request will ask for a verify code, answered on the next lines.
        server.askVerifyCode(true);
        click(trades, R.id.apAcctGameTradeBtn);
        answerVerifyCode(trades, server);
        settle();
        assertEquals(1, listOf(trades).getCount());
        // The saved amount is shown with a leading "+", next to a balance of 300.
        assertEquals("+300", firstRow(trades, R.id.apPayOrSaveText));
        assertEquals("300", firstRow(trades, R.id.apDetailBalanceText));
        assertEquals("金币", firstRow(trades, R.id.apDetailTypeText));
        assertFalse(firstRow(trades, R.id.apDetailDateText).isEmpty());

        // The verified session stays in the requests: the account tab loads without asking again.
        ListAdapter game = listOf(trades);
        click(trades, R.id.apAcctQbTradeBtn);
        settle();
        // A new adapter proves the account tab was loaded again, and the next line shows no verify
        // screen was started for it.
        assertNotSame(game, listOf(trades));
        assertNull(shadowOf(trades).peekNextStartedActivityForResult());
        click(trades, R.id.apAcctDetailBackGameBtn);
        assertTrue(trades.isFinishing());
    }

    @Test
    public void verifyCodeScreenReturnsSessionAndCode() {
        // Only the uin is given; the screen fetches its own code image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APPayVerifyCodeActivity.class).putExtra("uin", UIN);
        APPayVerifyCodeActivity verify = open(APPayVerifyCodeActivity.class, intent);
        settle();
        assertNotNull(((ImageView) verify.findViewById(R.id.apVeryCodeImg)).getDrawable());
        ((EditText) verify.findViewById(R.id.apVeryCodeEdit)).setText(" " + server.lastVerifyCode() + " ");
        click(verify, R.id.apVeryCodeSureBtn);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // "vs" is the session the retried request needs, and "vc" is the code the user typed.
        assertNotNull(shadowOf(verify).getResultIntent().getStringExtra("vs"));
        assertEquals(server.lastVerifyCode(), shadowOf(verify).getResultIntent().getStringExtra("vc"));

        // The same intent opens a second screen to check leaving without an answer.
        APPayVerifyCodeActivity back = open(APPayVerifyCodeActivity.class, intent);
        settle();
        click(back, R.id.apVeryCodeBackBtn);
        assertTrue(back.isFinishing());
        // Leaving by the back button sets no result intent, so the caller gets no code.
        assertNull(shadowOf(back).getResultIntent());
    }
}
