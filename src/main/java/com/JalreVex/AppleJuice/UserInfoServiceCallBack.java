/*
 * Sends user info service results to Unity according to the query that AppleJuicePlugin records as
 * pending. On success it extracts the matching value from the info map, turning absent or
 * unparsable values into 0, and sends a success response. On failure it sends the same response
 * type with false and zeros. Both paths reset the pending op to Unknown afterwards, so a later
 * callback without a new pending op matches no case and sends nothing.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IUserInfoServiceCallBack;

import java.util.HashMap;

public class UserInfoServiceCallBack implements IUserInfoServiceCallBack
{

	@Override
	public void UserInfoServiceSuccess(HashMap<String, Object> info)
	{
		Log.v("AJ", "UserInfoServiceSuccess");
		
		// The pending op type picks which map key is read and which response type is sent.
		switch(AppleJuicePlugin.getCurrentUserInfoServiceOpType())
		{
			case QueryIdentities:
			{
				Log.v("AJ", "Response for queryUserIdentities");
				int member = 0;
				int superQQ = 0;
				int redDiamond = 0;
				int yellowDiamond = 0;
				int blueDiamond = 0;
				
				String memberString = (String)info.get("identities");
				if( memberString != null)
				{
					// The pipe is escaped because split takes a regex, where an unescaped | means
					// alternation.
					String[] memberAry = memberString.split("\\|");

					// The index advances for every entry, including skipped ones, so each value
					// keeps its position. For example, "1|0|abc|2" gives member 1, superQQ 0,
					// redDiamond 0 and yellowDiamond 2, and blueDiamond stays 0.
					int i = 0;
					for (String member_ : memberAry)
					{
						Integer value = null;
						try
						{
							value = Integer.valueOf(member_.trim());
						}
						catch (NumberFormatException e)
						{
							// Non-numeric entries are skipped
						}
						if(value != null )
						{
							switch(i)
							{
							case 0:
								member = value;
								break;
							case 1:
								superQQ = value;
								break;
							case 2:
								redDiamond = value;
								break;
							case 3:
								yellowDiamond = value;
								break;
							// Entries after the fifth match no case and are ignored.
							case 4:
								blueDiamond = value;
								break;
							}
						}

						++i;
					}
				}
				else
				{
					// A missing identities string still sends a response marked true, with all
					// five values 0.
					Log.e("AJ", "Invalid identities");
				}
				Log.v("AJ", String.format("User identities : %d,%d,%d,%d,%d", 
						 member, superQQ, redDiamond, yellowDiamond, blueDiamond) );
				
				(new QueryUserIdentitiesResponse(true,member, superQQ, redDiamond, yellowDiamond, blueDiamond)).send();
			}
			break;
			
			case GetGameFriendsNum:
			{
				Log.v("AJ", "Response for getGameFirendsNum");
				// A missing gameFriendsNum is reported as 0 with result true.
				Integer number = (Integer)info.get("gameFriendsNum");
				(new GetGameFriendsNumResponse(true, number!=null?number:0)).send();
			}
			break;
			case ContinuousLoginDays:
			{
				Log.v("AJ", "Response for getContinuousLoginDays");
				Integer number = (Integer)info.get("contLoginNum");
				(new GetContinuousLoginDaysResponse(true, number!=null?number:0)).send();
			}
			break;
		}
		
		// Clears the pending op so the next query must set it again.
		AppleJuicePlugin.setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.Unknown);
	}

	@Override
	public void UserInfoServiceFailure(HashMap<String, Object> failInfo)
	{
		// Failure details come from the errno key and are unboxed as an Integer.
		Log.v("AJ", String.format("UserInfoServiceSuccess %d", ((Integer)failInfo.get("errno")).intValue()));
		
		switch(AppleJuicePlugin.getCurrentUserInfoServiceOpType())
		{
			case QueryIdentities:
				(new QueryUserIdentitiesResponse(false,0, 0, 0, 0, 0)).send();
				break;
				
			case GetGameFriendsNum:
				(new GetGameFriendsNumResponse(false, 0)).send();
				break;
			// This case is last, so leaving out break changes nothing.
			case ContinuousLoginDays:
			{
				(new GetContinuousLoginDaysResponse(false, 0)).send();
			}
		}
		
		AppleJuicePlugin.setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.Unknown);
	}
}
