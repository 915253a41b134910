/*
 * Implements the withdraw and balance callbacks with empty bodies. Confirm, query and withdraw
 * results, both success and failure, are dropped with no logging and no Unity response.
 */
package com.JalreVex.AppleJuice;

import com.appleJuice.api.IWithdrawServiceCallBack;

import java.util.HashMap;

public class WithdrawServiceCallBack implements IWithdrawServiceCallBack
{

	@Override
	public void ConfirmWithdrawFailed(HashMap<String, Object> errorInfo)
	{

	}

	@Override
	public void ConfirmWithdrawSuccess(HashMap<String, Object> info)
	{

	}

	@Override
	public void QueryBalanceFailed(HashMap<String, Object> errorInfo)
	{

	}

	@Override
	public void QueryBalanceSuccess(HashMap<String, Object> info)
	{

	}

	@Override
	public void WithdrawBalanceFailed(HashMap<String, Object> errorInfo)
	{

	}

	@Override
	public void WithdrawBalanceSuccess(HashMap<String, Object> info)
	{

	}

}
