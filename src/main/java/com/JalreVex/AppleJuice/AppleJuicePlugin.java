/*
 * Static bridge that exposes AppleJuice services to Unity callers. Each public method logs its
 * arguments and then either calls a service directly or posts a Runnable to
 * UnityPlayer.currentActivity's UI thread; the methods that open views take the second route.
 * initialize must run first: it passes the context stored by ApplicationContext.Initialize to
 * AppleJuiceService and installs callback objects on the services. finish detaches those callbacks
 * in the same order and then shuts the service down. Login state, user info, signature infos and
 * the pending user-info operation type are kept in static fields; AppleJuiceCallBack clears them
 * through setHasLogin.
 */
package com.JalreVex.AppleJuice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.JalreVex.Android.ApplicationContext;
import com.appleJuice.api.AJActivityService;
import com.appleJuice.api.AJApplicationService;
import com.appleJuice.api.AJAuthService;
import com.appleJuice.api.AJHonorService;
import com.appleJuice.api.AJInviteFriendsService;
import com.appleJuice.api.AJLogService;
import com.appleJuice.api.AJLoginTipsService;
import com.appleJuice.api.AJMicroblogService;
import com.appleJuice.api.AJRankService;
import com.appleJuice.api.AJUserInfoService;
import com.appleJuice.api.AJWithdrawService;
import com.appleJuice.api.AppleJuiceService;
import com.appleJuice.api.AppleJuiceService.AJLaunchViewOption;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class AppleJuicePlugin {

    /************** 变量定义 *****************/
    //是否初始化
    private static boolean initialized = false; 
    
    //是否已经登陆
    private static boolean hasLogin = false;
    
    //用户信息
    private static AJUserInfo userInfo;
    
    //登陆信息
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, AJSigInfo> sigInfos = new HashMap<Integer, AJSigInfo>();
    
    //当前请求用户信息类型
    private static AJUserInfoServiceOpType currentUserInfoServiceOpType = AJUserInfoServiceOpType.Unknown;
    
    /**
     * The flag is set only at the end of the UI-thread Runnable in initialize, so it can still
     * read false right after initialize() returns.
     */
    public static boolean hasInitialized()
    {
        Log.v("AJ", "hasInitialized");
        
        return initialized;
    }
    
    public static boolean getHasLogin()
    {
        Log.v("AJ", "getHasLogin");
        
        return hasLogin;
    }
    
    /**
     * Passing false also drops userInfo and every stored AJSigInfo, so getUserInfo and getSigInfo
     * return null until new data is set.
     */
    public static void setHasLogin(boolean tf)
    {
        Log.v("AJ", "setHasLogin " + tf);
        
        hasLogin = tf;
        
        //未登陆的时候清空用户信息和登陆信息
        if (!hasLogin)
        {
            userInfo = null;
            sigInfos.clear();
        }
    }
    
    /**
     * Stores the reference as given, null included; getGameFirendsNum reads its uin.
     */
    public static void setUserInfo(AJUserInfo _userInfo)
    {
        userInfo = _userInfo;
    }
    
    public static AJUserInfo getUserInfo()
    {
        Log.v("AJ", "getUserInfo");
        
        return userInfo;
    }
    
    /**
     * Entries are keyed by sigType, so storing a second info of type 3 replaces the first. The
     * return value is the stored type, or 0 when the argument is null and nothing is stored.
     */
    public static int setSigInfo(AJSigInfo _sigInfo)
    {
        if (_sigInfo == null)
            return 0;
            
        sigInfos.put(_sigInfo.sigType, _sigInfo);  
        
        return _sigInfo.sigType;
    }
    
    public static AJSigInfo getSigInfo(int sigType)
    {
        Log.v("AJ", "getSigInfo");
        
        // Returns null for any type that was never stored or was cleared by setHasLogin(false).
        return sigInfos.containsKey(sigType) ? sigInfos.get(sigType) : null;
    }
    
    //设置请求用户信息服务的操作类型
    public static void setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType type)
    {
        // When an earlier type other than Unknown is still recorded, this only writes an error
        // log; the new type overwrites it either way, so the most recent query's type is the one
        // kept.
        if (currentUserInfoServiceOpType != AJUserInfoServiceOpType.Unknown)
            Log.e("AJ", "AJUserInfoService is busy");
        
        currentUserInfoServiceOpType = type;
    }
    
    //获取请求用户信息服务的操作类型
    public static AJUserInfoServiceOpType getCurrentUserInfoServiceOpType()
    {
        // Reads Unknown until one of the user-info query methods records a type.
        return currentUserInfoServiceOpType;
    }
    
    /************** 初始化 **********************/
    public static void initialize()
    {
        // Does nothing once initialization has completed.
        if (!initialized)
        {
            Log.v("AJ", "initialize");
            
            // Service setup runs on the UI thread of UnityPlayer.currentActivity. runOnUiThread
            // posts it when the caller is on another thread, so this method can return before
            // setup happens.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v("AJ", "Do initialize");
                    
                    //初始化AppleJuice
                    Context context = ApplicationContext.getContext();
                    // Passes the Context stored by ApplicationContext.Initialize; that call must
                    // come earlier, or null reaches the service.
                    AppleJuiceService.Initialize(context);
                    
                    //初始化到AppleJuice反馈
                    AppleJuiceService.SetDelegate(new AppleJuiceCallBack());
                    
                    //初始化授权服务回调
                    AJAuthService.SetDelegate(new AuthServiceCallBack());

                    //初始化登陆提醒服务回调
                    AJLoginTipsService.SetDelegate(new LoginTipsServiceCallBack());
                    
                    //初始化排行服务回调
                    AJRankService.SetDelegate(new RankServiceCallBack());
                    
                    //初始化成就服务回调
                    AJHonorService.SetDelegate(new HonorServiceCallBack());
                    
                    //初始化邀请好友服务回调
                    AJInviteFriendsService.SetSmsDelegate(new InviteContactPeopleCallBack());
                    AJInviteFriendsService.SetTipDelegate(new InviteServiceCallBack());
                    
                    //初始化提现服务回调
                    AJWithdrawService.SetDelegate(new WithdrawServiceCallBack());
                    
                    //初始化用户信息服务回调
                    AJUserInfoService.setDelegate(new UserInfoServiceCallBack());
                    
                    //初始化微博服务回调
                    AJMicroblogService.setDeleGate(new BlogFollowCallBack());
                    AJMicroblogService.setSendStateDeleGate(new BlogSendStateCallBack());
                    AJMicroblogService.setBlogTwitterUserInfoDeleGate(new BlogTwitterUserInfoCallBack());
                    
                    //初始化活动服务回调
                    AJActivityService.SetDelegate(new ActivityServiceCallBack());
                    
                    // The flag is set last, after every delegate is installed, so hasInitialized
                    // reports true only once all the callbacks are in place.
                    initialized = true;
                }
            });
        }
    }

    public static void finish()
    {
        Log.v("AJ", "finish");
        
        // Teardown is posted to the UI thread like setup, and each delegate is replaced with null
        // in the same order initialize installed them.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("AJ", "Do finish");
                
                //取消AppleJuice反馈
                AppleJuiceService.SetDelegate(null);
                
                //取消授权服务回调
                AJAuthService.SetDelegate(null);

                //取消登陆提醒服务回调
                AJLoginTipsService.SetDelegate(null);
                
                //取消排行服务回调
                AJRankService.SetDelegate(null);
                
                //取消成就服务回调
                AJHonorService.SetDelegate(null);
                
                //取消邀请朋友服务回调
                AJInviteFriendsService.SetSmsDelegate(null);
                AJInviteFriendsService.SetTipDelegate(null);
                
                //取消提现服务回调
                AJWithdrawService.SetDelegate(null);
                
                //取消用户信息服务回调
                AJUserInfoService.setDelegate(null);
                
                //取消微博服务回调
                AJMicroblogService.setDeleGate(null);
                AJMicroblogService.setSendStateDeleGate(null);
                AJMicroblogService.setBlogTwitterUserInfoDeleGate(null);
                
                //取消活动服务回调
                AJActivityService.SetDelegate(null);
                
                // Finish runs last, after every callback has been detached.
                AppleJuiceService.Finish();
            }
        });
    }

    /************** 初始化完成 ******************/
    
    //游戏ID
    public static long getGameId()
    {
        Log.v("AJ", "getGameId");
        
        // Unlike the view launchers, the getters here call the service directly on the caller's
        // thread.
        return AppleJuiceService.GetGameID();
    }

    //渠道ID
    public static int getChannelId()
    {
        Log.v("AJ", "getChannelId");
        
        return AppleJuiceService.GetChannelID();
    }
    
    /*********** 主界面 *******************/
    public static void launchMainView(int option, int param)
    {
        Log.v("AJ", String.format("launchMainView launchViewOption:%d, param:%d", option, param));
        
        // Options 0 to 3 select the main, honor, rank and invite views, and any other value keeps
        // AJMainView. For example, option 2 opens AJRankView and option 7 opens the main view.
        AJLaunchViewOption launchViewOption = AJLaunchViewOption.AJMainView;
        switch (option)
        {
        case 0:
            launchViewOption = AJLaunchViewOption.AJMainView;
            break;
        case 1:
            launchViewOption = AJLaunchViewOption.AJHonorView;
            break;
        case 2:
            launchViewOption = AJLaunchViewOption.AJRankView;
            break;
        case 3:
            launchViewOption = AJLaunchViewOption.AJInviteView;
            break;
        }
        // launchViewOption is reassigned in the switch, so a local class cannot capture it; the
        // constructor copies it and param into fields for the UI thread.
        class RunnableExt implements Runnable
        {
            AJLaunchViewOption launchViewOption;
            int param;
            
            RunnableExt(AJLaunchViewOption launchViewOption, int param)
            {
                this.launchViewOption = launchViewOption;
                this.param = param;
            }
            
            @Override
            public void run()
            {
                Log.v("AJ", String.format("Do launchMainView launchViewOption:%s, param:%d", launchViewOption.toString(), param));
                
                AppleJuiceService.LaunchMainView(launchViewOption);
            }
        }
        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(launchViewOption, param));
    }

    public static void launchWebView(String url, boolean requireAuth)
    {
        Log.v("AJ", String.format("launchWebView url:%s, requireAuth:%b", url, requireAuth));
        
        // Copies url and requireAuth into fields, so the posted Runnable carries them to the UI
        // thread.
        class RunnableExt implements Runnable
        {
            String url;
            boolean requireAuth;
            
            RunnableExt(String url, boolean requireAuth)
            {
                this.url = url;
                this.requireAuth = requireAuth;
            }
            
            @Override
            public void run()
            {
                Log.v("AJ", String.format("Do launchWebView url:%s, requireAuth:%b", url, requireAuth));
                
                AppleJuiceService.LaunchWebView(url, requireAuth);
            }
        }
        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(url, requireAuth));
    }
    
    public static boolean isMainViewDisplaying()
    {
        Log.v("AJ", "isMainViewDisplaying");
        
        // Runs synchronously on the caller's thread rather than being posted.
        return AppleJuiceService.IsMainViewDisplaying();
    }
    
    public static boolean hasLogin()
    {
        // Alias for getHasLogin, so it also writes the "getHasLogin" log line.
        return getHasLogin();
    }
    
    public static void logout()
    {
        Log.v("AJ", "logout");
        
        // Only asks the service to log out. hasLogin is not changed here; setHasLogin(false) is
        // called from AppleJuiceCallBack.AppleJuiceLogout.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.v("AJ", "Do logout");
                
                //注销
                AppleJuiceService.Logout();
            }
        });
    }
    
    /*************  授权 **************/
    //启动游戏授权界面
    public static void launchAuthView(boolean canBeCancel, long appID, int keyType)
    {
        Log.v("AJ", String.format("lauchAuthView %b %d %d", canBeCancel, appID, keyType));
        
        // Fields hold a snapshot of the three arguments for the UI-thread call to
        // AJAuthService.LaunchAuthView.
        class RunnableExt implements Runnable
        {
            boolean canBeCancel;
            long appID;
            int keyType;
            
            RunnableExt(boolean canBeCancel, long appID, int keyType)
            {
                this.canBeCancel = canBeCancel;
                this.appID = appID;
                this.keyType = keyType;
            }
            
            @Override
            public void run()
            {
                Log.v("AJ", String.format("Do lauchAuthView %b %d %d", canBeCancel, appID, keyType));
                
                AJAuthService.LaunchAuthView(canBeCancel, appID, keyType);
            }
        }

        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(canBeCancel, appID, keyType));
    }
    
    //获取登陆信息 
    public static void exchangeSig(int sigType)
    {
        Log.v("AJ", String.format("exchangeSig %d", sigType));
        
        // Runs on the caller's thread and returns nothing; AJSigInfo entries are kept through
        // setSigInfo and read back through getSigInfo.
        AJAuthService.ExchangeSig(sigType);
    }
    
    /*********** 排行 *******************/
    public static void launchRankView()
    {
        Log.v("AJ", "launchRankView");
        
        // Posted to the UI thread, as every method in this class that opens a view is.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.v("AJ", "Do launchRankView");
                
                AJRankService.LaunchRankView();
            }
        });
    }   
    
    /*********** 上报分数 **************/
    public static void reportScore(long uin, long rankID, int score, long extraData)
    {
        Log.v("AJ", String.format("reportScore %d %d %d %d", uin, rankID, score, extraData));
        
        // Score reporting and rank queries call AJRankService directly on the caller's thread.
        AJRankService.ReportScore(uin, rankID, score, extraData);
    }
    
    public static void getRank(long uin, long extraData)
    {
        Log.v("AJ", "getRank");
        
        AJRankService.GetRank(uin, extraData);
    }
    
    /********** 成就 *******************/
    public static void launchHonorView()
    {
        Log.v("AJ", "launchHonorView");
        
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.v("AJ", "Do launchHonorView");

                AJHonorService.LaunchHonorView();
            }
        });
    }
    
    public static void reportHonor(long honorIDs, long extraData)
    {
        Log.v("AJ", String.format("reportHonor honorIDs:%s, extraData:%d", honorIDs, extraData));
        
        // Sends a single ID wrapped in a one-element array, so honorIDs 42 becomes {42}.
        AJHonorService.ReportHonor(new long[]{honorIDs}, extraData);
    }
    
    /************ 邀请好友 ************/
    //显示邀请好友界面
    public static void launchInviteView(int _ajInviteType)
    {
        Log.v("AJ", String.format("launchInviteView type:%d", _ajInviteType));
        
        //转换为AJ的类型
        int ajInviteType = 0;
        // Maps the caller's type to the service's type: 1 becomes 2, 2 becomes 1, 3 becomes 0 and
        // 4 becomes 3. Any other value stays 0, so for example 4 launches type 3 and 9 launches
        // type 0.
        switch (_ajInviteType)
        {
        case 1:
            ajInviteType = 2;
            break;
        case 2:
            ajInviteType = 1;
            break;
        case 3:
            ajInviteType = 0;
            break;
        case 4:
            ajInviteType = 3;
            break;
        }
        
        // ajInviteType is reassigned by the switch, so it reaches the Runnable through the
        // constructor rather than by capture.
        class RunnableExt implements Runnable
        {
            int ajInviteType;
            
            RunnableExt(int ajInviteType)
            {
                this.ajInviteType = ajInviteType;
            }
            
            @Override
            public void run()
            {
                Log.v("AJ", String.format("Do launchInviteView type:%d", ajInviteType));
                
                // The current Unity activity is passed along with the mapped type.
                AJInviteFriendsService.LaunchInviteView(UnityPlayer.currentActivity, ajInviteType);
            }
        }
        
        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(ajInviteType));
    }

    public static void initSMSContent(String smsContent, String smsKey)
    {
        Log.v("AJ", String.format("InitSMSContent smsContent:%s, smsKey:%s", smsContent, smsKey));
        
        // A direct call on the caller's thread, passing the SMS text and key unchanged.
        AJInviteFriendsService.InitSMSContent(smsContent, smsKey);
    }
    
    /*********** 提现 ********************/
    //查询余额
    public static void queryBalance(long moneyType)
    {
        Log.v("AJ", String.format("queryBalance %d", moneyType));
        
        // The balance and withdrawal calls in this section go straight to AJWithdrawService on the
        // caller's thread.
        AJWithdrawService.QueryBalance(moneyType);
    }
    
    //提现
    public static void withdrawBalance(long moneyType)
    {
        Log.v("AJ", String.format("withdrawBalance %d", moneyType));
        
        AJWithdrawService.WithdrawBalance(moneyType);
    }
    
    public static void confirmWithdraw(String billNo, long money, long moneyType)
    {
        Log.v("AJ", String.format("confirmWithdraw billNo:%s, money:%d, moneyType:%d", billNo, money, moneyType));
        
        AJWithdrawService.ConfirmWithdraw(billNo, money, moneyType);
    }
    
    /************* 分享 **********************/
    public static void launchMicroblogView(int blogType, int callbackBlogId, String content, String message, String imageName)
    {
        Log.v("AJ", String.format("launchMicroblogView blogType:%d, callbackBlogId:%d, content:%s, message:%s, imageName:%s", 
                blogType, 
                callbackBlogId, 
                content, 
                message, 
                imageName));
        
        // Copies all five arguments into fields for the UI-thread Runnable.
        class RunnableExt implements Runnable
        {
            int blogType;
            int callbackBlogId;
            String content;
            String message;
            String imageName;
            
            RunnableExt(int blogType, int callbackBlogId, String content, String message, String imageName)
            {
                this.blogType = blogType;
                this.callbackBlogId = callbackBlogId;
                this.content = content;
                this.message = message;
                this.imageName = imageName;
            }
            
            @Override
            public void run()
            {
                //读取图片
                Bitmap bitmap = imageName != "" ? BitmapFactory.decodeFile(imageName) : null;
                // BitmapFactory.decodeFile returns null for a path it cannot decode, and that null
                // bitmap is logged and passed to LaunchMicroblogView unchanged.
                Log.v("AJ", "Image:" + bitmap);
                
                Log.v("AJ", String.format("Do launchMicroblogView blogType:%d, callbackBlogId:%d, content:%s, message:%s, imageName:%s", 
                        blogType, 
                        callbackBlogId, 
                        content, 
                        message, 
                        imageName));
                
                //显示界面
                AJMicroblogService.LaunchMicroblogView(UnityPlayer.currentActivity, blogType, bitmap, content, message);
            }
        }
        
        // Posted like the other view launchers, so the image file is read on the UI thread when
        // the Runnable runs.
        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(blogType, callbackBlogId, content, message, imageName));
    }
    
    public static void addListenMicroblog(long uin)
    {
        // Wraps the single uin in a one-element array for the service.
        AJMicroblogService.AddListenMicroblog(new long[] {uin});
    }
    
    public static void getFollowStatusStatus(long[] uinArray)
    {
        // Passes the caller's array through as given.
        AJMicroblogService.GetFollowStatusStatus(uinArray);
    }
    
    public static void RequestUserTwitterInfo(long[] uinArray)
    {
        AJMicroblogService.RequestUserTwitterInfo(uinArray);
    }
    
    /************* ActivityService **********/
    //启动活动界面
    public static void launchCenterView()
    {
        Log.v("AJ", "launchCenterView");
        
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Log.v("AJ", "Do launchCenterView");
                
                AJActivityService.LaunchCenterView();
            }
        });
    }
    
    //获取活动更新信息
    public static void isActivityUpdate()
    {
        // Calls the service directly on the caller's thread.
        AJActivityService.IsActivityUpdate();
    }
    
    /************* ApplicationService ********/
    public static void launchApplicationView(int launchMode)
    {
        Log.v("AJ", String.format("launchApplicationView %d", launchMode));
        
        // Launch modes 1 and 2 pass through unchanged, and any other value becomes 0; for example,
        // 5 sends mode 0.
        int ajLaunchMode = 0;
        switch (launchMode)
        {
        case 1:
            ajLaunchMode = 1;
            break;
        case 2:
            ajLaunchMode = 2;
            break;
        }
        
        class RunnableExt implements Runnable
        {
            int launchMode;
            
            RunnableExt(int launchMode)
            {
                this.launchMode = launchMode;
            }
            
            @Override
            public void run()
            {
                Log.v("AJ", "Do launchApplicationView");
                
                AJApplicationService.LaunchApplicationView(launchMode);
                
            }
        }
        
        // The Runnable receives the mapped mode, not the raw argument.
        UnityPlayer.currentActivity.runOnUiThread(new RunnableExt(ajLaunchMode));
        
    }

    /************* UserInfoService *********/
    //查询用户身份
    public static void queryUserIdentities()
    {
        Log.v("AJ", "queryUserIdentities");
        
        // Records QueryIdentities before sending, so the type is already set for anything that
        // reads getCurrentUserInfoServiceOpType while the query is pending.
        setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.QueryIdentities);
        
        AJUserInfoService.QueryUserIdentities("1|2|3|4|5");
    }
    
    //获取游戏好友数
    public static void getGameFirendsNum(long appId)
    {
        Log.v("AJ", "getGameFirendsNum");
        
        // With no stored user info, the query is sent for uid 0.
        long uid = userInfo != null ? userInfo.uin : 0;
        
        setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.GetGameFriendsNum);
        
        // appId is narrowed to int, which keeps only its low 32 bits, so 4294967297 becomes 1.
        AJUserInfoService.GetGameFriendsNum(uid, (int)appId);
    }
    
    //获取连续登陆天数
    public static void getContinuousLoginDays()
    {
        Log.v("AJ", "getContinuousLoginDays");
        
        // Same pattern as the other queries: record the operation type, then send the request.
        setCurrentUserInfoServiceOpType(AJUserInfoServiceOpType.ContinuousLoginDays);
        
        AJUserInfoService.GetContinuousLoginDays();
    }

    /************* 日志 ***********************/
    //开始日志
    public static long startLog(int logLevel, long gameId, long logType)
    {
        // Returns the service's result unchanged; endLog and the add methods each take a logId
        // argument.
        return AJLogService.StartLog(logLevel, gameId, logType);
    }
    
    //结束日志
    public static void endLog(long logId)
    {
        AJLogService.EndLog(logId);
    }

    //添加Long
    public static void addShort(short value, long logId)
    {
        AJLogService.AddLong(value, logId);
    }

    public static void addInt(int value, long logId)
    {
        // The add methods forward the value and logId straight to AJLogService on the caller's
        // thread.
        AJLogService.AddInt(value, logId);
    }
    
    //添加Long
    public static void addLong(long value, long logId)
    {
        AJLogService.AddLong(value, logId);
    }
    
    public static void addString(String value, long logId)
    {
        AJLogService.AddString(value, logId);
    }
    
    public static void addChar(char[] value, long logId)
    {
        AJLogService.AddChar(value, logId);
    }
}
