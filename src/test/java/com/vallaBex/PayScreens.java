/*
 * Static helpers shared by the payment screen tests: launch intents with fixed extras, opening and
 * clicking screens, reading launched intents and adapter replies, buying coins and answering a
 * verify code. settle is the sync point that every network step relies on. It treats live
 * APHttpService threads as requests in flight, then idles the main looper, where Robolectric holds
 * posted replies until idled. buy and answerVerifyCode need a running BillingServer.
 */
package com.vallaBex;

import static com.JalreVex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import billing.BillingServer;

import com.JalreVex.LuckyFighter_2066.R;
import com.vallaBex.network.APHttpService;
import com.vallaBex.network.adapter.APPayGamePayAdapter;
import com.vallaBex.ui.APPayVerifyCodeActivity;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Shared by the payment screen tests: extras, screens, views and the verify-code round trip. */
public final class PayScreens {
    static final String UIN = "123456789";
    static final String OFFER = "YOUR_OFFER_ID";

    /** The extras TestActivity sends, plus "key", "value" pairs. */
    static Intent extras(Class<? extends Activity> screen, String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("skey", "YOUR_SKEY").putExtra("offerid", OFFER).putExtra("uin", UIN)
                .putExtra("channelid", "2001").putExtra("amtedit", "0");
        // keyValues is read in pairs. An odd count throws ArrayIndexOutOfBoundsException, and a
        // pair with a default key replaces it, e.g. "amtedit", "5" overrides "0".
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and take clicks when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started through the application (launches use FLAG_ACTIVITY_NEW_TASK). */
    public static Intent nextStarted() {
        // The intent is taken off the queue, and null comes back when nothing was started, so a
        // missing launch surfaces as a NullPointerException in the caller.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits until no request is in flight and every reply has been handled. */
    public static void settle() {
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof APHttpService));
        // Replies are queued on the main looper, so without this idle the handlers would not have
        // run when the caller reads the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A main-looper handler for an adapter: it keeps the adapter's last reply in reply[0]. */
    static Handler keeper(Bundle[] reply) {
        return new Handler(Looper.getMainLooper(), msg -> {
            // Each message overwrites the slot, so only the newest reply survives. Returning true
            // marks the message as handled.
            reply[0] = msg.getData();
            return true;
        });
    }

    /** Buys quantity game coins for UIN straight through the pay adapter (the stand-in must be paying). */
    static void buy(int quantity) {
        Bundle[] reply = new Bundle[1];
        APPayGamePayAdapter pay = new APPayGamePayAdapter(keeper(reply), 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("uin", UIN);
        params.put("buy_quantity", String.valueOf(quantity));
        pay.setReqParams(params);
        pay.setReqUrl(null, OFFER);
        // The reply only arrives after settle, so reading reply[0] before it would throw a
        // NullPointerException.
        pay.startService();
        settle();
        assertEquals(0, reply[0].getInt("resultcode"));
    }

    /** Waits for screen to ask for a verify code, answers it on the verify screen, and returns the result. */
    static void answerVerifyCode(Activity screen, BillingServer server) {
        settle();
        // Robolectric records startActivityForResult instead of running it, so the verify screen
        // is built by hand from the recorded intent.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(APPayVerifyCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        APPayVerifyCodeActivity verify = open(APPayVerifyCodeActivity.class, request.intent);
        // The second settle lets the verify screen's own image request finish, after which its
        // ImageView is expected to hold a drawable.
        settle();
        assertNotNull(((ImageView) verify.findViewById(R.id.apVeryCodeImg)).getDrawable());
        ((EditText) verify.findViewById(R.id.apVeryCodeEdit)).setText(server.lastVerifyCode());
        // lastVerifyCode is the code of the newest image the server drew, so the answer only
        // matches if the verify screen fetched exactly one.
        click(verify, R.id.apVeryCodeSureBtn);
        // The result is passed back by hand because separately built Robolectric activities do not
        // deliver results to each other.
        shadowOf(screen).callOnActivityResult(request.requestCode,
                shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }

    private PayScreens() {
    }
}
