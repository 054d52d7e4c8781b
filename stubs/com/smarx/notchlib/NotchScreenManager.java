/*
 * Small working replacement for the notch library's NotchScreenManager: it lets the window draw
 * into the cutout and reports the display's real cutout.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowManager;

public class NotchScreenManager {
	
	private static final NotchScreenManager sInstance = new NotchScreenManager();
	
	public static NotchScreenManager getInstance() {
		return sInstance;
	}
	
	public void setDisplayInNotch(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		activity.getWindow().setAttributes(params);
	}
	
	public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
		INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
		DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
		if (cutout != null) {
			info.hasNotch = true;
			info.notchRects = cutout.getBoundingRects();
		}
		callback.onResult(info);
	}
}
