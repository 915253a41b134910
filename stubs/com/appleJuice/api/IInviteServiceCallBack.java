// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IInviteServiceCallBack
{
    void InviteServiceSuccess(HashMap<String, Object> info);
}
