/*
 * Stand-in for the cocos2d-x engine's Lua bridge: there is no Lua VM here, so a call to a Lua
 * global function is logged under this tag with its name and value.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	
	/**
	 * Returns void here; the engine's version is native and returns an int.
	 */
	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
	}
}
