/*
 * Checks that plug-in responses reach Unity as "object.method(params)", with each parameter
 * written as a double and joined by '#'.
 */
package com.JalreVex.AppleJuice;

import static org.junit.Assert.assertEquals;

import com.JalreVex.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityMessageTest {
    @Test
    public void responseSendsObjectMethodAndHashJoinedParameters() {
        new ExchangeSigResponse(true, 5).send();
        new LogoutResponse().send();
        // The flag true arrives as 1.0 and 5 as 5.0, and a response without parameters sends empty
        // parentheses.
        assertEquals(Arrays.asList("AndroidManager.OnExchangeSigResponse(1.0#5.0)", "AndroidManager.OnLogoutResponse()"),
                TestSupport.unityMessages());
    }
}
