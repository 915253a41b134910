/*
 * Feeds pay results straight into APPayGameService with the plug-in's callback installed, and
 * checks what reaches Unity. Each success or failure sends one OnPayGameServiceResponse followed
 * by a resume request.
 */
package com.JalreVex.ApplePay;

import static org.junit.Assert.assertEquals;

import com.JalreVex.TestSupport;
import com.vallaBex.api.APPayGameService;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    @Test
    public void payResultReachesUnityThenResumes() {
        // The delegate must be set before success or failure is called, or the results reach no
        // plug-in code.
        APPayGameService.SetDelegate(new APPayGameServiceCallBack());
        HashMap<String, String> success = new HashMap<>();
        success.put("resultcode", "0");
        // The padded " 300 " still arrives as 300.0, so the amount is trimmed before it is parsed.
        success.put("amt", " 300 ");
        // Success sends 1.0 first, then resultcode 0 as 0.0 and amt as 300.0.
        APPayGameService.success(success);
        HashMap<String, String> failure = new HashMap<>();
        // With an unparsable resultcode, the failure is sent as 0.0#0.0#0.0, so the valid amt of
        // 300 is not reported either.
        failure.put("resultcode", "not a number");
        failure.put("amt", "300");
        APPayGameService.failure(failure);
        assertEquals(Arrays.asList(
                "AndroidManager.OnPayGameServiceResponse(1.0#0.0#300.0)", "AndroidManager.OnResumeGameRequest()",
                "AndroidManager.OnPayGameServiceResponse(0.0#0.0#0.0)", "AndroidManager.OnResumeGameRequest()"),
                TestSupport.unityMessages());
    }
}
