// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

public interface IActivityServiceCallBack
{
    void ActivityUpdate(boolean isUpdate);
}
