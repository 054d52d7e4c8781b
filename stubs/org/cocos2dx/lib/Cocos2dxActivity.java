/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: no GL view and no native library, only
 * what the game's activity calls. The GL thread is the UI thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	
	private static Context sContext = null;
	private boolean mEnableVirtualButton = false;
	
	public static Context getContext() {
		return sContext;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}
	
	public void setEnableVirtualButton(boolean value) {
		mEnableVirtualButton = value;
	}
	
	protected void hideVirtualButton() {
		if (mEnableVirtualButton) {
			return;
		}
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	public void runOnGLThread(Runnable runnable) {
		// The cocos2d-x engine queues this on the GL surface view's render thread instead.
		runOnUiThread(runnable);
	}
	
	public void gameExit() {
	}
}
