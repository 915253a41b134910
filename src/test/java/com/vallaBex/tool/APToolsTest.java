/*
 * Checks the SDK's MD5 helper, its AES encodings of an skey, and reflective lookups in the app's R
 * class. decode reverses an encoding with AES/ECB/PKCS5Padding, so each round trip shows that
 * encoder and key agree.
 */
package com.vallaBex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.JalreVex.LuckyFighter_2066.R;
import com.vallaBex.ui.common.APCommonMethods;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APToolsTest {
    private static String decode(String hex, String key) throws Exception {
        // Each pair of hex digits gives one byte; an odd-length string loses its last digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", APMD5.toMd5("abc".getBytes()));
    }

    @Test
    public void skeyEncodingsDecodeWithTheKeyTheServerFinds() throws Exception {
        APSecureSyncSid game = new APSecureSyncSid("@skey0001");
        // getKey gives the index into sAppAesKeys that was used, so decoding uses that same key.
        assertEquals("@skey0001", decode(game.getPid(), APGlobalInfo.sAppAesKeys[game.getKey()]));

        String acctKey = APCommonMethods.reKey("123456789");
        assertEquals(16, acctKey.length());
        assertEquals("@skey0001", decode(APToolAES.doEncode("@skey0001", acctKey), acctKey));
        assertEquals(16, APCommonMethods.reKey("12345678901234567890").length());
        // A key too short for AES makes doEncode return null rather than throw.
        assertNull(APToolAES.doEncode("@skey0001", "short"));
    }

    @Test
    public void reflectResouceReadsTheAppR() {
        String rClass = "com.JalreVex.LuckyFighter_2066.R";
        assertEquals(R.layout.ap_paygamev3, APTools.reflectResouce(rClass, "layout", "ap_paygamev3"));
        assertEquals(R.id.apBuyAmtEdit, APTools.reflectResouce(rClass, "id", "apBuyAmtEdit"));
        // A name missing from R yields 0 instead of an exception.
        assertEquals(0, APTools.reflectResouce(rClass, "id", "apGameRdBtn"));
    }
}
