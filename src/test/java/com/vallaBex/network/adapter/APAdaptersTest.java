/*
 * Checks how the SDK's network adapters turn JSON replies into Bundles and APPayUserData, and how
 * they report failures. Most tests skip the network: reply() hands JSON straight to receiveSuccess
 * and idles the main looper, so the newest entry in replies is that adapter's message. The last
 * test sends real requests through a proxy port that refuses connections and waits until every
 * adapter has answered.
 */
package com.vallaBex.network.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.JalreVex.TestSupport;
import com.vallaBex.ApplePay;

import comm.applePay.dataManager.APPayUserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APAdaptersTest {
    /**
     * Collects every Bundle sent to the handler in arrival order. It is never cleared, so reply()
     * reads the last entry.
     */
    private final List<Bundle> replies = new ArrayList<>();
    /**
     * Bound to the main looper, so its messages wait until the looper is idled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.getData());
        }
    };

    private Bundle reply(APPayNetAdapter adapter, String json) {
        adapter.receiveSuccess(json);
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was posted, replies may be empty, and get(-1) then throws
        // IndexOutOfBoundsException.
        return replies.get(replies.size() - 1);
    }

    @Test
    public void repliesAreParsedIntoTheKeysTheScreensRead() {
        // resultcode comes as the string "0" here and as the number 0 in later replies; both forms
        // are expected to be read.
        Bundle b = reply(new APAppInfoAdapter(handler, 0),
                "{\"resultcode\":\"0\",\"message\":\"\",\"resultinfo\":{\"offer_name\":\"g\",\"unit\":\"金币\",\"rate\":\"100\"}}");
        assertEquals("金币", b.getString("appunit"));
        assertEquals("100", b.getString("apprate"));

        // A non-zero code such as 10004 is still turned into an int resultcode, and requesturl is
        // copied as a string.
        b = reply(new APPayGamePayAdapter(handler, 0),
                "{\"resultcode\":\"10004\",\"message\":\"m\",\"requesturl\":\"http://x/v1/r1/1/app_save\"}");
        assertEquals(10004, b.getInt("resultcode"));
        assertEquals("http://x/v1/r1/1/app_save", b.getString("requesturl"));

        // These three Bundles are not checked; their data is read back from the APPayUserData
        // singleton below.
        reply(new APPayQbQdBalanceAdapter(handler, 0), "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"qb\":\"12\",\"qd\":\"34\"}}");
        reply(new APPayGameBalanceAdapter(handler, 0), "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"gamecoin\":\"56\",\"gift\":\"0\"}}");
        reply(new APPayUserInfoAdapter(handler, 0),
                "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"nickname\":\"5bCP6b6Z\",\"faceimage\":{\"data\":\"AQI=\"}}}");
        // The nickname is sent base64-encoded and the face image as base64 data. The asserts
        // expect the decoded text and the raw bytes {1, 2}.
        APPayUserData user = APPayUserData.getInstance();
        assertEquals("12", user.getUserAccountQb());
        assertEquals("34", user.getUserAccountQd());
        assertEquals("56", user.getGameCoin());
        assertEquals("0", user.getGameGift());
        assertEquals("小龙", user.getUserNick());
        assertArrayEquals(new byte[] {1, 2}, user.getUserLogo());

        b = reply(new APPayVerifyImageAdapter(handler, 0),
                "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"session\":\"s1\",\"image\":\"AQI=\"}}");
        // The session goes under "vs", the name the BillingServer reads back next to the typed
        // code "vc".
        assertEquals("s1", b.getString("vs"));

        b = reply(new APPayTelecomQryAdapter(handler, 0),
                "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"opcode\":\"0\",\"opnum\":\"7\",\"opmsg\":\"ok\"}}");
        assertEquals("7", b.getString("opnum"));

        // An error reply has no resultinfo, so opnum is just absent from the Bundle.
        b = reply(new APPayTelecomQryAdapter(handler, 0), "{\"resultcode\":20021,\"message\":\"vc\"}");
        assertEquals(20021, b.getInt("resultcode"));
        assertNull(b.getString("opnum"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tradeListsMarkPaymentsAndSavings() {
        // An entry with empty pay and save 5 becomes "+5", one with pay 2 and empty save becomes
        // "-2", and the accttype codes 3 and 1 are replaced by display names.
        Bundle b = reply(new APPayAcctTradeInfoAdapter(handler, 0), "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"tradeinfolist\":["
                + "{\"pay\":\"\",\"save\":\"5\",\"balance\":\"5\",\"info\":\"i\",\"tranday\":\"d1\",\"accttype\":\"3\"},"
                + "{\"pay\":\"2\",\"save\":\"\",\"balance\":\"3\",\"info\":\"i\",\"tranday\":\"d2\",\"accttype\":\"1\"}]}}");
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) b.getSerializable("list");
        assertEquals("+5", list.get(0).get("pay"));
        assertEquals("Q点", list.get(0).get("accttype"));
        assertEquals("-2", list.get(1).get("pay"));
        assertEquals("Q币", list.get(1).get("accttype"));
        // Missing keys: no save gives "-4", pay 3 with save 2 gives "-3" (pay wins), and no pay
        // gives "+6".
        b = reply(new APPayAcctTradeInfoAdapter(handler, 0), "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"tradeinfolist\":["
                + "{\"pay\":\"4\",\"balance\":\"1\",\"info\":\"i\",\"tranday\":\"d3\",\"accttype\":\"1\"},"
                + "{\"pay\":\"3\",\"save\":\"2\",\"balance\":\"0\",\"info\":\"i\",\"tranday\":\"d4\",\"accttype\":\"1\"},"
                + "{\"save\":\"6\",\"balance\":\"6\",\"info\":\"i\",\"tranday\":\"d5\",\"accttype\":\"1\"}]}}");
        list = (ArrayList<HashMap<String, String>>) b.getSerializable("list");
        assertEquals("-4", list.get(0).get("pay"));
        assertEquals("-3", list.get(1).get("pay"));
        assertEquals("+6", list.get(2).get("pay"));

        APPayGameTradeInfoAdapter game = new APPayGameTradeInfoAdapter(handler, 0);
        // The game detail carries no accttype, so the unit passed here is what each row shows as
        // its accttype.
        game.setReqUrl(null, "金币");
        b = reply(game, "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"detail\":["
                + "{\"trantime\":\"t1\",\"balance\":\"100\",\"save\":\"100\"},{\"trantime\":\"t2\",\"balance\":\"90\",\"pay\":\"10\"}]}}");
        list = (ArrayList<HashMap<String, String>>) b.getSerializable("list");
        assertEquals("+100", list.get(0).get("pay"));
        assertEquals("-10", list.get(1).get("pay"));
        assertEquals("金币", list.get(1).get("accttype"));
    }

    @Test
    public void aSuccessReplyMissingAFieldAnswersTheNetError() {
        // Without the image, a reply with resultcode 0 is still reported as APErrorNet rather than
        // passed on partly filled.
        Bundle b = reply(new APPayVerifyImageAdapter(handler, 0), "{\"resultcode\":0,\"message\":\"\",\"resultinfo\":{\"session\":\"s1\"}}");
        assertEquals(ApplePay.APErrorNet, b.getInt("resultcode"));
        // Here rate and message are missing, with the same outcome.
        b = reply(new APAppInfoAdapter(handler, 0), "{\"resultcode\":\"0\",\"resultinfo\":{\"offer_name\":\"g\",\"unit\":\"金币\"}}");
        assertEquals(ApplePay.APErrorNet, b.getInt("resultcode"));
    }

    @Test
    public void networkFailureAnswersTheNetErrorThroughTheHandler() {
        // Nothing listens on port 1 of this machine: the POST fails and each adapter answers
        // APErrorNet with its message.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            APPayNetAdapter[] adapters = {new APAppInfoAdapter(handler, 0), new APPayGamePayAdapter(handler, 0),
                    new APPayQbQdBalanceAdapter(handler, 0), new APPayGameBalanceAdapter(handler, 0),
                    new APPayAcctTradeInfoAdapter(handler, 0), new APPayGameTradeInfoAdapter(handler, 0),
                    new APPayUserInfoAdapter(handler, 0), new APPayVerifyImageAdapter(handler, 0),
                    new APPayTelecomQryAdapter(handler, 0)};
            for (APPayNetAdapter adapter : adapters) {
                // Every adapter gets the same URL and empty params, so only the failure path is
                // exercised. The URL must be https for the https.proxy* properties to apply.
                adapter.requestUrl = "https://wallet.example/cgi-bin/app/balance_query.cgi";
                adapter.params = new HashMap<>();
                adapter.startService();
            }
            // The wait ends once all nine have answered. The finally block clears the properties
            // so later tests do not inherit the dead proxy.
            TestSupport.waitUntil(() -> replies.size() == adapters.length);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // Arrival order is not checked, only that every reply is APErrorNet with the same message.
        for (Bundle b : replies) {
            assertEquals(ApplePay.APErrorNet, b.getInt("resultcode"));
            assertEquals("网络数据传输错误", b.getString("message"));
        }
    }
}
