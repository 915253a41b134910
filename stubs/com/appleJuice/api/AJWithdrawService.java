// Stand-in for the AppleJuice SDK (not rebuilt here): withdrawals from the player's balance,
// AppleJuiceService.serverData's "balance".
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.check;
import static com.appleJuice.api.AppleJuiceService.map;
import static com.appleJuice.api.AppleJuiceService.serverData;

import java.util.HashMap;

public class AJWithdrawService
{
    private static IWithdrawServiceCallBack delegate;
    private static final HashMap<String, Long> bills = new HashMap<String, Long>();    // open bill -> money type

    public static void SetDelegate(IWithdrawServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void QueryBalance(long moneyType)
    {
        int error = check(serverData.get("balance") != null);
        if (delegate != null && error != 0)
            delegate.QueryBalanceFailed(map("errno", error));
        else if (delegate != null)
            delegate.QueryBalanceSuccess(map("balance", serverData.get("balance"), "moneyType", moneyType));
    }

    // The bill number is "W<uin>-<moneyType>": one open bill per player and money type.
    public static void WithdrawBalance(long moneyType)
    {
        int error = check(serverData.get("balance") != null);
        String billNo = "W" + AJAuthService.uin + "-" + moneyType;
        if (error == 0)
            bills.put(billNo, moneyType);
        if (delegate != null && error != 0)
            delegate.WithdrawBalanceFailed(map("errno", error));
        else if (delegate != null)
            delegate.WithdrawBalanceSuccess(map("billNo", billNo, "balance", serverData.get("balance"), "moneyType", moneyType));
    }

    public static void ConfirmWithdraw(String billNo, long money, long moneyType)
    {
        Integer balance = (Integer)serverData.get("balance");
        int error = check(balance != null);
        if (error == 0 && (!Long.valueOf(moneyType).equals(bills.get(billNo)) || money < 0 || money > balance))
            error = AppleJuiceService.ERR_REFUSED;
        if (error == 0)
        {
            bills.remove(billNo);
            serverData.put("balance", (int)(balance - money));
        }
        if (delegate != null && error != 0)
            delegate.ConfirmWithdrawFailed(map("errno", error));
        else if (delegate != null)
            delegate.ConfirmWithdrawSuccess(map("billNo", billNo, "money", money, "balance", serverData.get("balance")));
    }
}
