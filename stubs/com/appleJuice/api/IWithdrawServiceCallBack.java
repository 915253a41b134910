// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IWithdrawServiceCallBack
{
    void ConfirmWithdrawFailed(HashMap<String, Object> errorInfo);

    void ConfirmWithdrawSuccess(HashMap<String, Object> info);

    void QueryBalanceFailed(HashMap<String, Object> errorInfo);

    void QueryBalanceSuccess(HashMap<String, Object> info);

    void WithdrawBalanceFailed(HashMap<String, Object> errorInfo);

    void WithdrawBalanceSuccess(HashMap<String, Object> info);
}
