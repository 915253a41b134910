// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IHonorServiceCallBack
{
    void ReportHonorFailed(HashMap<String, Object> errorInfo);

    void ReportHonorSuccess(HashMap<String, Object> info);
}
