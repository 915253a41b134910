/*
 * Drives each AppleJuicePlugin call as Unity would, with AppleJuiceService.serverData as the
 * server's state and CloseView as the user leaving an SDK screen. It then checks what reached
 * Unity through TestSupport and what the plug-in logged. setUp gives each test a freshly
 * initialized plug-in, signed out, over an empty server map. Numbers sent to Unity appear as
 * doubles joined by '#'.
 */
package com.JalreVex.AppleJuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.JalreVex.TestSupport;
import com.appleJuice.api.AppleJuiceService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each AppleJuicePlugin call from Unity, through the SDK stand-in, to the game. */
@RunWith(RobolectricTestRunner.class)
public class AppleJuicePluginTest
{
    private static final String PAUSE = "AndroidManager.OnPauseGameRequest()";
    private static final String RESUME = "AndroidManager.OnResumeGameRequest()";

    /**
     * This is the same map object the service reads, so values put here are what the next call
     * sees.
     */
    private final HashMap<String, Object> server = AppleJuiceService.serverData;

    @Before
    public void setUp() throws Exception
    {
        // Order matters: the server data and the plug-in state are reset before initialize runs
        // again.
        server.clear();
        AppleJuiceService.Finish();
        AppleJuicePlugin.setHasLogin(false);
        AppleJuicePlugin.setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.Unknown);
        // initialize runs once per process and one test finishes the plugin, so start it anew
        Field initialized = AppleJuicePlugin.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        TestSupport.startApp();
        AppleJuicePlugin.initialize();
    }

    /** The parameters of each message of this method that reached Unity, in order. */
    private static List<String> sent(String method)
    {
        List<String> params = new ArrayList<>();
        // For example, "AndroidManager.OnExchangeSigResponse(1.0#10.0)" gives "1.0#10.0", and a
        // message with empty parentheses gives "".
        String prefix = "AndroidManager." + method + "(";
        for (String message : TestSupport.unityMessages())
            if (message.startsWith(prefix))
                params.add(message.substring(prefix.length(), message.length() - 1));
        return params;
    }

    /** The plug-in's log lines (tag "AJ") that start with prefix. */
    private static List<String> logged(String prefix)
    {
        List<String> lines = new ArrayList<>();
        // Matching is by prefix, so "Blog" collects both the BlogFollowStatus and the
        // BlogTwitterUserInfo lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AJ"))
            if (item.msg.startsWith(prefix))
                lines.add(item.msg);
        return lines;
    }

    /** The player 42 signs in on the SDK's sign-in screen. */
    private void signIn(int keyType)
    {
        server.put("uin", 42L);
        server.put("nickName", "Ann");
        AppleJuicePlugin.launchAuthView(true, 7, keyType);
        // Sign-in completes only when the auth screen closes, as the next test shows.
        AppleJuiceService.CloseView();
    }

    @Test
    public void initializeRegistersDelegatesAndFinishDropsThem()
    {
        assertTrue(AppleJuicePlugin.hasInitialized());
        AppleJuicePlugin.finish();

        // After finish the delegates are gone, so logout sends nothing to Unity and the game ID
        // reads 0.
        AppleJuicePlugin.logout();
        assertEquals(List.of(), sent("OnLogoutResponse"));
        assertEquals(0, AppleJuicePlugin.getGameId());
        // A single initialize line shows that setUp's reset let initialize run exactly once.
        assertEquals(List.of("Do initialize"), logged("Do initialize"));
        assertEquals(List.of("Do finish"), logged("Do finish"));
    }

    @Test
    public void gameAndChannelIdsComeFromTheConfig()
    {
        assertEquals(1000, AppleJuicePlugin.getGameId());
        assertEquals(2001, AppleJuicePlugin.getChannelId());
    }

    @Test
    public void signInStoresLoginUserInfoAndSignaturesThenTellsUnity()
    {
        server.put("uin", 42L);
        server.put("nickName", "Ann");
        // Key type 1 | 4 = 5 asks for the type 1 and type 4 signatures, which is why type 2 stays
        // null below.
        AppleJuicePlugin.launchAuthView(false, 7, 1 | 4);
        assertFalse(AppleJuicePlugin.getHasLogin());

        AppleJuiceService.CloseView();
        assertTrue(AppleJuicePlugin.getHasLogin());
        assertTrue(AppleJuicePlugin.hasLogin());
        assertEquals(42, AppleJuicePlugin.getUserInfo().uin);
        assertEquals("Ann", AppleJuicePlugin.getUserInfo().nickName);
        assertNotNull(AppleJuicePlugin.getSigInfo(1));
        assertNotNull(AppleJuicePlugin.getSigInfo(4));
        assertNull(AppleJuicePlugin.getSigInfo(2));
        // The auth screen pauses the game, success is reported with 0.0, and closing the screen
        // resumes the game.
        assertEquals(List.of(PAUSE, "AndroidManager.OnAuthServiceSuccessResponse(0.0)", RESUME),
                TestSupport.unityMessages());
    }

    @Test
    public void exchangeSigStoresTheNewTypesAndOrsThem()
    {
        signIn(1);
        // 2 | 8 = 10, and the reply pairs 1.0 with that 10.0; the type 1 signature from sign-in is
        // kept next to the two new 20-byte ones.
        AppleJuicePlugin.exchangeSig(2 | 8);

        assertEquals(List.of("1.0#10.0"), sent("OnExchangeSigResponse"));
        assertNotNull(AppleJuicePlugin.getSigInfo(1));
        assertEquals(20, AppleJuicePlugin.getSigInfo(2).sig.length);
        assertEquals(20, AppleJuicePlugin.getSigInfo(8).sig.length);
        assertNull(AppleJuicePlugin.getSigInfo(4));
    }

    @Test
    public void logoutTellsUnityAndClearsLoginUserInfoAndSignatures()
    {
        signIn(1);
        AppleJuicePlugin.logout();

        // OnLogoutResponse carries no parameters.
        assertEquals(List.of(""), sent("OnLogoutResponse"));
        assertFalse(AppleJuicePlugin.getHasLogin());
        assertNull(AppleJuicePlugin.getUserInfo());
        assertNull(AppleJuicePlugin.getSigInfo(1));
        // the SDK signed the player out too: a new exchange fails and reports type 0
        AppleJuicePlugin.exchangeSig(1);
        assertEquals(List.of("0.0#0.0"), sent("OnExchangeSigResponse"));
    }

    @Test
    public void sdkScreensPauseTheGameWhileTheyShow()
    {
        // Each SDK screen sends a pause when it opens and a resume when CloseView shuts it, and
        // isMainViewDisplaying follows that state.
        AppleJuicePlugin.launchMainView(0, 0);
        assertTrue(AppleJuicePlugin.isMainViewDisplaying());
        AppleJuiceService.CloseView();
        assertFalse(AppleJuicePlugin.isMainViewDisplaying());
        AppleJuicePlugin.launchWebView("https://example.com/news", true);
        assertTrue(AppleJuicePlugin.isMainViewDisplaying());
        AppleJuiceService.CloseView();

        assertEquals(List.of(PAUSE, RESUME, PAUSE, RESUME), TestSupport.unityMessages());
    }

    @Test
    public void rankShowsItsScreenReportsScoresAndGetsRanks()
    {
        signIn(0);
        AppleJuicePlugin.launchRankView();
        assertTrue(AppleJuicePlugin.isMainViewDisplaying());
        // getRank fails when asked before any score is reported; after reportScore the same query
        // succeeds.
        AppleJuicePlugin.getRank(42, 0);
        AppleJuicePlugin.reportScore(42, 1, 50, 0);
        AppleJuicePlugin.getRank(42, 0);

        assertEquals(List.of("ReportScoreSuccess"), logged("ReportScore"));
        assertEquals(List.of("GetRankFailed", "GetRankSuccess"), logged("GetRank"));
    }

    @Test
    public void honorShowsItsScreenAndReportsAnHonor()
    {
        signIn(0);
        AppleJuicePlugin.launchHonorView();
        AppleJuicePlugin.reportHonor(5, 0);

        // There is no CloseView here, so the honor screen still shows after the report.
        assertTrue(AppleJuicePlugin.isMainViewDisplaying());
        assertEquals(List.of("ReportHonorSuccess"), logged("ReportHonor"));
    }

    @Test
    public void inviteReportsTheInvitedCountAndTheSmsInvite()
    {
        signIn(0);
        server.put("invitedNum", 3);
        AppleJuicePlugin.initSMSContent("Fight me", "key");
        AppleJuicePlugin.launchInviteView(1);
        AppleJuiceService.CloseView();

        // Two answers arrive in order: the invited count 3 from the server, then 0.0.
        assertEquals(List.of("3.0", "0.0"), sent("OnInviteServiceSuccessResponse"));
    }

    @Test
    public void withdrawTakesTheConfirmedMoneyOffTheBalanceOnce()
    {
        signIn(0);
        server.put("balance", 100);
        AppleJuicePlugin.queryBalance(1);
        AppleJuicePlugin.withdrawBalance(1);
        // "W42-1" is the stand-in's bill number for player 42 and money type 1
        AppleJuicePlugin.confirmWithdraw("W42-1", 40, 1);
        // The second confirm of the same bill changes nothing, so the balance is 100 - 40 = 60,
        // not 20.
        AppleJuicePlugin.confirmWithdraw("W42-1", 40, 1);

        assertEquals(60, server.get("balance"));
    }

    @Test
    public void microblogSharesFollowsAndAsksForUserInfo()
    {
        // This needs no sign-in: the share closes with success 0.0, and both follow calls log
        // BlogFollowStatus before the user info line.
        AppleJuicePlugin.launchMicroblogView(1, 9, "content", "message", "");
        AppleJuiceService.CloseView();
        AppleJuicePlugin.addListenMicroblog(5);
        AppleJuicePlugin.getFollowStatusStatus(new long[] {5});
        AppleJuicePlugin.RequestUserTwitterInfo(new long[] {5});

        assertEquals(List.of("0.0"), sent("OnMicroblogServiceSuccessResponse"));
        assertEquals(List.of("BlogFollowStatus", "BlogFollowStatus", "BlogTwitterUserInfo"), logged("Blog"));
    }

    @Test
    public void activityCenterShowsAndItsUpdateReachesTheCallBack()
    {
        server.put("activityUpdate", true);
        AppleJuicePlugin.launchCenterView();
        AppleJuicePlugin.isActivityUpdate();

        // Only a pause is sent, since the center screen is never closed.
        assertEquals(List.of(PAUSE), TestSupport.unityMessages());
        assertEquals(List.of("ActivityUpdate isUpdate:true"), logged("ActivityUpdate"));
    }

    @Test
    public void applicationViewShows()
    {
        AppleJuicePlugin.launchApplicationView(2);

        assertTrue(AppleJuicePlugin.isMainViewDisplaying());
        assertEquals(List.of(PAUSE), TestSupport.unityMessages());
    }

    @Test
    public void userInfoQueriesAnswerUnity()
    {
        signIn(0);
        // There are five '|'-separated entries; the reply puts 1.0 first, then each entry as a
        // double.
        server.put("identities", "1|0|2|0|3");
        server.put("gameFriendsNum", 4);
        server.put("contLoginNum", 6);
        AppleJuicePlugin.queryUserIdentities();
        AppleJuicePlugin.getGameFirendsNum(7);
        AppleJuicePlugin.getContinuousLoginDays();
        server.remove("contLoginNum");
        // With contLoginNum removed, the same query fails and answers 0.0#0.0.
        AppleJuicePlugin.getContinuousLoginDays();

        assertEquals(List.of("1.0#1.0#0.0#2.0#0.0#3.0"), sent("OnQueryUserIdentitiesResponse"));
        assertEquals(List.of("1.0#4.0"), sent("OnGetGameFriendsNumResponse"));
        assertEquals(List.of("1.0#6.0", "0.0#0.0"), sent("OnGetContinuousLoginDaysResponse"));
    }

    @Test
    public void logCollectsTheAddedValuesAndIsWrittenAtItsEnd()
    {
        // The returned ID ties the add calls that follow to this log.
        long id = AppleJuicePlugin.startLog(2, 1000, 3);
        AppleJuicePlugin.addInt(7, id);
        AppleJuicePlugin.addShort((short)8, id);
        AppleJuicePlugin.addLong(9L, id);
        AppleJuicePlugin.addString("win", id);
        AppleJuicePlugin.addChar(new char[] {'o', 'k'}, id);
        // Nothing is written until endLog.
        assertTrue(ShadowLog.getLogsForTag("AJLog").isEmpty());

        AppleJuicePlugin.endLog(id);
        // The header fields come first, then each added value in call order, joined by '|'; the
        // char array becomes "ok".
        assertEquals("level:2 game:1000 type:3|7|8|9|win|ok", ShadowLog.getLogsForTag("AJLog").get(0).msg);
    }

    @Test
    public void sdkDrivenLoginTipAndExceptionAreLogged()
    {
        HashMap<String, Object> tip = new HashMap<>();
        tip.put("tipId", 3);
        tip.put("rewardLevel", 2);
        // Called directly, as the SDK would, to check that the tip's two values are logged.
        new LoginTipsServiceCallBack().LoginTipPressed(tip);
        // with no update flag on the server, the SDK raises an exception
        AppleJuicePlugin.isActivityUpdate();

        assertEquals(List.of("LoginTipPressed tipId:3, rewardLevel:2"), logged("LoginTipPressed"));
        assertEquals(List.of("AppleJuiceException 2"), logged("AppleJuiceException"));
    }

    /************** 回调所依赖的规则 **************/

    @Test
    public void identitiesAreReadByPositionSkippingNonNumericEntries()
    {
        signIn(0);
        // " x" is not a number and reads as 0, and only five entries are used, so the sixth, 9,
        // never shows: the reply is 1.0 followed by 1, 0, 2, 3, 4.
        server.put("identities", "1| x|2|3|4|9");
        AppleJuicePlugin.queryUserIdentities();

        assertEquals(List.of("1.0#1.0#0.0#2.0#3.0#4.0"), sent("OnQueryUserIdentitiesResponse"));
    }

    @Test
    public void eachPendingUserInfoOperationGetsItsFailureAnswer()
    {
        // Both queries are left pending; one UserInfoServiceFailure answers each of them with
        // zeros, and nothing else reaches Unity.
        AppleJuicePlugin.queryUserIdentities();
        AppleJuicePlugin.getGameFirendsNum(7);
        HashMap<String, Object> late = new HashMap<>();
        late.put("errno", 1);
        new UserInfoServiceCallBack().UserInfoServiceFailure(late);

        assertEquals(List.of("0.0#0.0#0.0#0.0#0.0#0.0"), sent("OnQueryUserIdentitiesResponse"));
        assertEquals(List.of("0.0#0.0"), sent("OnGetGameFriendsNumResponse"));
        assertEquals(2, TestSupport.unityMessages().size());
    }

    @Test
    public void inviteTypesAndLaunchOptionsAreMappedToTheSdks()
    {
        for (int type : new int[] {1, 2, 3, 4, 9})
            AppleJuicePlugin.launchInviteView(type);
        for (int option : new int[] {1, 2, 3, 7})
            AppleJuicePlugin.launchMainView(option, 0);

        // Invite types map 1 to 2, 2 to 1, 3 to 0 and 4 to 3, and the unknown 9 falls back to 0;
        // launch options 1, 2, 3 and 7 map to the honor, rank, invite and main views.
        assertEquals(List.of("Do launchInviteView type:2", "Do launchInviteView type:1", "Do launchInviteView type:0",
                "Do launchInviteView type:3", "Do launchInviteView type:0"), logged("Do launchInviteView"));
        assertEquals(List.of("Do launchMainView launchViewOption:AJHonorView, param:0",
                "Do launchMainView launchViewOption:AJRankView, param:0",
                "Do launchMainView launchViewOption:AJInviteView, param:0",
                "Do launchMainView launchViewOption:AJMainView, param:0"), logged("Do launchMainView"));
    }
}
