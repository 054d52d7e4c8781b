/*
 * Small working replacement for the notch library's INotchScreen: the callback and the result
 * that NotchScreenManager hands back.
 */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
	
	interface NotchScreenCallback {
		void onResult(NotchScreenInfo notchScreenInfo);
	}
	
	class NotchScreenInfo {
		public boolean hasNotch = false;
		public List<Rect> notchRects;
	}
}
