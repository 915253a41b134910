// Stand-in for the AppleJuice SDK (its servers and screens are not rebuilt here): the session, what
// the servers know about the player (serverData) and the SDK screen that shows.
package com.appleJuice.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class AppleJuiceService
{
    public enum AJLaunchViewOption
    {
        AJMainView, AJHonorView, AJRankView, AJInviteView
    }

    /** What the SDK's servers know about the player; a test or the host example fills it. */
    public static HashMap<String, Object> serverData = new HashMap<String, Object>();

    // Error numbers of the failure answers
    static final int ERR_NOT_SIGNED_IN = 1;
    static final int ERR_NO_DATA = 2;
    static final int ERR_REFUSED = 3;

    private static IAppleJuiceCallBack delegate;
    private static Context context;
    private static long gameId;
    private static int channelId;
    private static String screen;       // the SDK screen that shows, or null
    private static Runnable outcome;    // what leaving that screen gives, or null

    public static void Initialize(Context _context)
    {
        context = _context;
        int id = context.getResources().getIdentifier("aj_config", "raw", context.getPackageName());
        Properties config = new Properties();
        try (InputStream in = context.getResources().openRawResource(id))
        {
            config.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("aj_config unreadable", e);
        }
        gameId = Long.parseLong(config.getProperty("gameId", "0").trim());
        channelId = Integer.parseInt(config.getProperty("channelId", "0").trim());
    }

    public static long GetGameID()
    {
        return gameId;
    }

    public static int GetChannelID()
    {
        return channelId;
    }

    public static void SetDelegate(IAppleJuiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    /** Drops the delegate and the session: context, ids, screen, signed-in player, SMS text, open logs. */
    public static void Finish()
    {
        delegate = null;
        context = null;
        gameId = 0;
        channelId = 0;
        screen = null;
        outcome = null;
        AJAuthService.uin = null;
        AJInviteFriendsService.smsContent = null;
        AJLogService.logs.clear();
    }

    public static void LaunchMainView(AJLaunchViewOption option)
    {
        show(option.name(), null);
    }

    public static void LaunchWebView(String url, boolean requireAuth)
    {
        show("web " + url, null);
    }

    public static boolean IsMainViewDisplaying()
    {
        return screen != null;
    }

    public static void Logout()
    {
        AJAuthService.uin = null;
        if (delegate != null)
            delegate.AppleJuiceLogout();
    }

    /** Plays the player leaving the SDK screen: clears it, gives its outcome, then tells the delegate. */
    public static void CloseView()
    {
        if (screen == null)
            return;
        Runnable done = outcome;
        screen = null;
        outcome = null;
        if (done != null)
            done.run();
        if (delegate != null)
            delegate.AppleJuiceActivityWillDisappear();
    }

    /************** 供各服务使用 **************/
    static void show(String name, Runnable onClose)
    {
        screen = name;
        outcome = onClose;
        if (delegate != null)
            delegate.AppleJuiceActivityWillAppear();
    }

    // Calls with no failure callback of their own fail through the SDK's exception callback.
    static void exception(int errno)
    {
        if (delegate != null)
            delegate.AppleJuiceException(map("errno", errno));
    }

    // 0, or why a call for the signed-in player that needs a value can't be answered
    static int check(boolean valuePresent)
    {
        return AJAuthService.uin == null ? ERR_NOT_SIGNED_IN : valuePresent ? 0 : ERR_NO_DATA;
    }

    static HashMap<String, Object> map(Object... keysAndValues)
    {
        HashMap<String, Object> info = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            info.put((String)keysAndValues[i], keysAndValues[i + 1]);
        return info;
    }
}
