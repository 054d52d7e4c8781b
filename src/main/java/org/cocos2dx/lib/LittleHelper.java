/*
 * Keeps one process-wide helper that the activity fills with its references and battery level, and
 * that passes login, logout and orientation events to Lua global functions of the same name as
 * string arguments. The battery level is static, so Lua can read it through the static getter
 * without holding the instance.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import org.cocos2dx.lua.BaseAppActivity;

/**
 * The bridge between the activity and the game's Lua side: the activity hands it its state, and
 * it calls the Lua global function of the same name.
 */
public class LittleHelper {
	
	private static LittleHelper sInstance = new LittleHelper();
	/**
	 * Stays 0 until the activity first sets it. It holds a fraction of a full charge: level 45 of
	 * scale 100 is stored as 0.45.
	 */
	private static float sBattleryPower = 0;
	
	private Activity mActivity = null;
	private BaseAppActivity mBaseAppActivity = null;
	
	public static LittleHelper getActivityInstance() {
		return sInstance;
	}
	
	public void setActivityInstance(Activity activity) {
		mActivity = activity;
	}
	
	public void setBaseAppActivity(BaseAppActivity activity) {
		mBaseAppActivity = activity;
	}
	
	public void setBattleryPower(float battleryPower) {
		sBattleryPower = battleryPower;
	}
	
	//Lua 读取电量
	public static float getBattleryPower() {
		return sBattleryPower;
	}
	
	public void loginCallback(String uid) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("loginCallback", uid);
	}
	
	public void logoutCallback() {
		// Lua gets an empty string, so the bridge records the call as logoutCallback().
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("logoutCallback", "");
	}
	
	public void statusBarOrientationChanged() {
		// Needs setBaseAppActivity to have run first, or this throws a NullPointerException. The
		// int orientation goes to Lua as decimal text: 2 becomes "2".
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("statusBarOrientationChanged",
				String.valueOf(mBaseAppActivity.getStatusBarOrientation()));
	}
}
