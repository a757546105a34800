package com.dorvafen.unisdk;

/**
 * 定义一些SDK下用的的回调类型
 */
public enum EnumCallback {
	//登陆成功
	OnMFPlatformLoginSuc,
	CheckUpdateComplete,				//检查更新回调
	NeedChooseLoginType,				//需要选择登录类型
	OnUserLogout,						//监听用户登出
	OnUserSwitchAccount,				//监听用户切换账号
	OnUserSwitchAccountSuc,				//监听用户切换账号成功
	OnCallbackLua,						//lua游戏回调
	OnMFPlatformLoginFail
    ;

}
