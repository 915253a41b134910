package com.JalreVex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.JalreVex.AppleJuice.AJUserInfo;
import com.JalreVex.AppleJuice.AppleJuicePlugin;
import com.JalreVex.ApplePay.ApplePayPlugin;
import com.JalreVex.LuckyFighter_2066.MainActivity;
import com.JalreVex.LuckyFighter_2066.R;
import com.appleJuice.api.AppleJuiceService;
import com.vallaBex.ui.paygame.APPaygameActivity;

import billing.BillingServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, run by the README's start command: Android starts the app, then the game's
 * scripts call the plug-ins as Unity would. Prints each message that reaches Unity and each
 * answer that the game reads.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private int printed = 0;

    private void printUnityMessages() {
        List<String> messages = TestSupport.unityMessages();
        for (; printed < messages.size(); printed++) {
            System.out.println("Unity <- " + messages.get(printed));
        }
    }

    private static void answer(String call, Object value) {
        System.out.println("answer: " + call + " = " + value);
    }

    @Test
    public void session() throws Exception {
        MainActivity app = TestSupport.startApp();
        BillingServer billing = BillingServer.start();
        try {
            AppleJuiceService.serverData.clear();
            AppleJuiceService.serverData.put("uin", 123456789L);
            AppleJuiceService.serverData.put("nickName", "小明");
            AppleJuiceService.serverData.put("identities", "1|0|2|0|3");
            AppleJuiceService.serverData.put("gameFriendsNum", 8);
            AppleJuiceService.serverData.put("contLoginNum", 5);
            AppleJuiceService.serverData.put("activityUpdate", true);

            AppleJuicePlugin.initialize();
            answer("AppleJuicePlugin.hasInitialized", AppleJuicePlugin.hasInitialized());
            AppleJuicePlugin.launchAuthView(true, AppleJuicePlugin.getGameId(), 1 | 8);
            AppleJuiceService.CloseView();
            printUnityMessages();
            answer("getHasLogin", AppleJuicePlugin.getHasLogin());
            AJUserInfo user = AppleJuicePlugin.getUserInfo();
            answer("getUserInfo", user.uin + " " + user.nickName);

            AppleJuicePlugin.queryUserIdentities();
            AppleJuicePlugin.getGameFirendsNum(AppleJuicePlugin.getGameId());
            AppleJuicePlugin.getContinuousLoginDays();
            AppleJuicePlugin.exchangeSig(2 | 4);
            AppleJuicePlugin.reportScore(user.uin, 1, 980, 0);
            AppleJuicePlugin.getRank(user.uin, 0);
            printUnityMessages();

            AppleJuicePlugin.launchMainView(0, 0);
            answer("isMainViewDisplaying", AppleJuicePlugin.isMainViewDisplaying());
            AppleJuiceService.CloseView();
            AppleJuicePlugin.isActivityUpdate();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AJ")) {
                if (item.msg.startsWith("ActivityUpdate")) {
                    answer("isActivityUpdate", item.msg);
                }
            }
            AppleJuicePlugin.logout();
            printUnityMessages();
            answer("getHasLogin", AppleJuicePlugin.getHasLogin());

            ApplePayPlugin.initialize();
            answer("ApplePayPlugin.hasInitialized", ApplePayPlugin.hasInitialized());
            ApplePayPlugin.launchPayGameSaveCurrencyView("LuckyFighter 2066", "@skey0001", "123456789", "YOUR_OFFER_ID",
                    "金币", "2001", "100", "300", "500");
            Intent intent = shadowOf(app.getApplication()).getNextStartedActivity();
            APPaygameActivity pay = Robolectric.buildActivity(APPaygameActivity.class, intent).setup().get();
            TextView rate = pay.findViewById(R.id.apGameRateText);
            TestSupport.waitUntil(() -> rate.getText().length() > 0);
            answer("pay screen rate", rate.getText() + " " + ((TextView) pay.findViewById(R.id.apCoinNameText)).getText());
            ((EditText) pay.findViewById(R.id.apBuyAmtEdit)).setText("30");
            answer("pay screen cost", ((TextView) pay.findViewById(R.id.apMoneyText)).getText());
            pay.findViewById(R.id.apGameBuyBtn).performClick();
            TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            answer("pay screen dialog", shadowOf(result).getTitle() + ": " + shadowOf(result).getMessage());
            pay.findViewById(R.id.apBackGameAmtBtn).performClick();
            printUnityMessages();
        } finally {
            billing.stop();
        }
    }
}
