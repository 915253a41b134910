// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IRankServiceCallBack
{
    void GetRankSuccess(HashMap<String, Object> info);

    void GetRankFailed(HashMap<String, Object> errorInfo);

    void ReportScoreSuccess(HashMap<String, Object> info);

    void ReportScoreFailed(HashMap<String, Object> errorInfo);
}
