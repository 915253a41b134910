package com.JalreVex.AppleJuice;

/******** 常量定义 *********/
//请求用户信息操作类型
enum AJUserInfoServiceOpType
{
    //未知
    Unknown,
    
    //查询用户身份信息
    QueryIdentities,
    
    //获取游戏好友数
    GetGameFriendsNum,
    
    //查询连续登陆天数
    ContinuousLoginDays,
    
    //查询是否玩过游戏
    QueryHasPlayGame,
}
