// Stand-in for the AppleJuice SDK (not rebuilt here): rankings, kept as each player's best score
// per rank.
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.check;
import static com.appleJuice.api.AppleJuiceService.map;

import java.util.HashMap;

public class AJRankService
{
    private static IRankServiceCallBack delegate;
    private static final HashMap<Long, HashMap<Long, Integer>> best = new HashMap<Long, HashMap<Long, Integer>>();

    public static void SetDelegate(IRankServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void LaunchRankView()
    {
        AppleJuiceService.show("rank", null);
    }

    public static void ReportScore(long uin, long rankID, int score, long extraData)
    {
        int error = check(true);
        if (error == 0)
            best.computeIfAbsent(uin, k -> new HashMap<Long, Integer>()).merge(rankID, score, Math::max);
        if (delegate == null)
            return;
        if (error != 0)
            delegate.ReportScoreFailed(map("errno", error));
        else
            delegate.ReportScoreSuccess(map("uin", uin, "rankID", rankID, "score", best.get(uin).get(rankID), "extraData", extraData));
    }

    public static void GetRank(long uin, long extraData)
    {
        int error = check(best.containsKey(uin));
        if (delegate == null)
            return;
        if (error != 0)
            delegate.GetRankFailed(map("errno", error));
        else
            delegate.GetRankSuccess(map("uin", uin, "scores", new HashMap<Long, Integer>(best.get(uin)), "extraData", extraData));
    }
}
