// Stand-in for the AppleJuice SDK (not rebuilt here): the invite screen, whose outcome comes from
// AppleJuiceService.serverData ("invitedNum").
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.check;
import static com.appleJuice.api.AppleJuiceService.map;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AJInviteFriendsService
{
    private static IInviteContactPeopleCallBack smsDelegate;
    private static IInviteServiceCallBack tipDelegate;
    static String smsContent;       // the SMS text, or null

    public static void SetSmsDelegate(IInviteContactPeopleCallBack _delegate)
    {
        smsDelegate = _delegate;
    }

    public static void SetTipDelegate(IInviteServiceCallBack _delegate)
    {
        tipDelegate = _delegate;
    }

    public static void InitSMSContent(String content, String key)
    {
        smsContent = content;
    }

    public static void LaunchInviteView(Activity activity, int type)
    {
        AppleJuiceService.show("invite", () ->
        {
            Integer invited = (Integer)AppleJuiceService.serverData.get("invitedNum");
            int error = check(invited != null);
            if (error != 0)
            {
                AppleJuiceService.exception(error);
                return;
            }
            if (tipDelegate != null)
                tipDelegate.InviteServiceSuccess(map("invitedNum", invited, "inviteType", type));
            if (smsDelegate != null && smsContent != null)
                smsDelegate.InviteContactPeopleServiceSuccess(new HashMap<String, Integer>(Map.of("inviteType", type)));
        });
    }
}
