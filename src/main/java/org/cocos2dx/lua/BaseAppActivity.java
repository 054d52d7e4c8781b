/*
 * Hosts the game in a Cocos2dxActivity and forwards platform requests to overridable sdk* hooks,
 * most of which do nothing here. Login is driven by two state fields, sdk_init and sdk_login, each
 * holding 0, 1 or 2. Pay and the role statistics calls are dropped unless sdk_login is 2. When the
 * activity is the task root, onCreate registers it with LittleHelper, starts SDK init, and sets up
 * battery, orientation and notch listeners. Those listeners push results to LittleHelper or store
 * them in fields read through getters. The Handler mHandler, created with the activity, carries UI
 * work back from timer threads and dialog callbacks.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.talneto.sanguo.BuildConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.LittleHelper;

public class BaseAppActivity extends Cocos2dxActivity {
	
	/**
	 * Set only by an onCreate that passes the task-root check, so it stays null when every created
	 * instance returned early.
	 */
	public static BaseAppActivity instance = null;
	public Handler mHandler = new Handler();
	LittleHelper mLittleHelper = LittleHelper.getActivityInstance();
	
	
	/**
	 * Only state 2 lets login() go on to sdkLogin; states 0 and 1 make it record a pending login
	 * instead.
	 */
	public int sdk_init = 0;//0 not init, 1 initing, 2 init result
	public int sdk_login = 0;//0 not login, 1 loging, 2 login result
	/**
	 * True when login() was asked for before init reached state 2, so the request is remembered
	 * rather than sent.
	 */
	public boolean sdk_needlogin = false;
	
	
	protected void chuanshanjiaInit() {
	};
	
	public void watchRewardedVideoAd(final String slotId, final String userId, final String extra){
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("zwjzwj", "BaseAppActivity onCreate");
		super.setEnableVirtualButton(false); 
		super.onCreate(savedInstanceState);
		
		// A non-root instance skips all setup below, leaving the listener fields null; onDestroy
		// checks for that.
		if (!isTaskRoot()) {
			Log.d("zwjzwj", "not task root");
			return;
	    }
				
		mLittleHelper.setActivityInstance(this);
		mLittleHelper.setBaseAppActivity(this);
		instance = this;
		
				baseSdkInit();
				chuanshanjiaInit();
		
		hideVirtualButton();
		
		batteryListener();
		orientationListener();
		
		notchSupport();
	}
	
	
	/**
	 * Marks init as in progress before calling the hook, so a hook that finishes synchronously can
	 * overwrite the state. The default hook sets it straight back to 0.
	 */
	private void baseSdkInit() {
		sdk_init = 1;
		sdkInit();
	}
	

	
	//获取meta信息
	protected String getMetaData(String key) {
		ApplicationInfo info;
		try {
			info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			String value = "";
			// Concatenating onto an empty string turns a null lookup result into the text "null"
			// rather than a null reference.
			value += info.metaData.getString(key);
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//获取渠道号信息
	public int getSdkId(){
		return BuildConfig.SDK_ID;
	}
	
	/**
	 * Default resets the state to 0, so without an override login() keeps re-requesting init.
	 */
	protected void sdkInit() {
		sdk_init = 0;
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		hideVirtualButton();
	}

	//登陆
	public boolean login() {
		if (sdk_init == 0) {
			Log.i("zwjzwj", "AppActivity login sdk not init");
			sdkInit();
			sdk_needlogin = true;
			return true;
		} else if (sdk_init != 2) {
			Log.i("zwjzwj", "AppActivity login sdk init no result");
			sdk_needlogin = true;
			return true;
		}

		sdk_needlogin = false;
		if (sdk_login == 1) {
			Log.i("zwjzwj", "AppActivity login wait for login result");
			return true;
		}

		sdk_login = 1;
		sdkLogin();
		return true;
	}
	
	private boolean isSdkLogin(){
		return sdk_login == 2;
	}

	protected void sdkLogin() {
	};
	
	
	
	//支付入口2
	public void pay(String orderId, String amount, String productId, String productName,
			String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String extraParam) {
		// Requests made before login reaches state 2 are discarded silently, with no callback.
		if(!isSdkLogin()){
			return ;
		}
		sdkPay(orderId, amount, productId, productName, serverId, serverName, roleId, roleName, roleLevel, extraParam);
	}
	
	//支付入口1
	public void pay(String params) {
		if(!isSdkLogin()){
			return ;
		}
		sdkPay(params);
	}
	
	protected void sdkPay(String orderId, String amount, String productId, String productName,
			String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String extraParam){
	}
	
	protected void sdkPay(String params){

	}
	
	
	//注销
	public void logout() {
		Log.i("BaseAppActivity", "logout");
		
		// Timer tasks run off the main thread, so hiding the buttons one second later is posted
		// back through mHandler; the task then cancels its timer so the timer's thread ends.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideVirtualButton();
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
				
		Log.i("BaseAppActivity", "logout");
		// Without a completed SDK login there is no SDK session to end, so the helper's logout
		// callback is invoked directly.
		if(!isSdkLogin()){
			mLittleHelper.logoutCallback();
			
		}else{
			sdkLogout();
		}
	}
	
	protected void sdkLogout(){
	}
	
	public boolean isRealName(){
		return false;
	}
	
	//统计接口
	public void statisCreateRole(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		if(!isSdkLogin()){
			return ;
		}
		sdkStatisCreateRole(roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	protected void sdkStatisCreateRole(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel){
		
	}

	public void statisLogin(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		if(!isSdkLogin()){
			return ;
		}
		sdkStatisLogin(roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	protected void sdkStatisLogin(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel){
		
	}
	
	/**
	 * Unlike the other statistics entries, this one is forwarded whatever the login state.
	 */
	public void statisCommon(String params) {
		sdkStatisCommon(params);
	}
	protected void sdkStatisCommon(String params){
		
	}

	public void statisLevelup(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		if(!isSdkLogin()){
			return ;
		}
		sdkStatisLevelup(roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	protected void sdkStatisLevelup(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel){
		
	}
			
	
	@Override
	public void gameExit(){
		// Uses the same one-second delayed hide as logout, in case the exit flow shows system UI.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideVirtualButton();
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
		sdkGameExit();
	}
	
	protected void sdkGameExit(){
		// The dialog is built through mHandler so it is created on the handler's thread even when
		// gameExit is called from another thread.
		mHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(BaseAppActivity.this);
		        dialog.setTitle("提示！");
		        dialog.setMessage("你是否要退出游戏");
		        // 设置确定按钮
		        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Finishes the activity and then kills the process, so no other activity
		            	// of the app stays running.
		            	BaseAppActivity.this.finish();
		                // 点击"确认"后的操作
		                android.os.Process.killProcess(android.os.Process.myPid());
		            }
		        });
		        // 设置取消按钮
		        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Declining exit only re-hides the virtual buttons; the dialog is
		            	// dismissed by the framework.
		            	hideVirtualButton();
		            	
		            	
		            }
		        });
		        dialog.create();
		        dialog.show();
		    }   
		});  
	}
	
	@Override
	protected void onDestroy() {
		// Stops sensor and battery callbacks once the activity is gone.
		super.onDestroy();
		// Both fields stay null when onCreate returned early for a non-root task, hence the
		// checks.
		if (mOrientationListener != null)
			mOrientationListener.disable();
		if (mBatteryReceiver != null)
			unregisterReceiver(mBatteryReceiver);
	}
	
	OrientationEventListener mOrientationListener; 
	BatteryReceiver mBatteryReceiver;
	class BatteryReceiver extends BroadcastReceiver {    
		@Override
        public void onReceive(Context context, Intent intent) {  
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);  
                int scale = intent.getIntExtra("scale", 100);
                // Fraction of charge from 0.0 to 1.0, e.g. level 45 on scale 100 gives 0.45.
                // Missing extras fall back to 0 and 100, giving 0.
                float battleryPower = level / (float)scale;
                BaseAppActivity.this.mLittleHelper.setBattleryPower(battleryPower);
            }    
        }  
    }
	
	private void batteryListener() {    
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);    
        mBatteryReceiver = new BatteryReceiver();     
        registerReceiver(mBatteryReceiver, filter);    
    }
    //复制到剪切板.
    public void copyToClipboard(final String textString) {
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    // The try/catch around runOnUiThread only covers posting; an exception inside
                    // run is thrown on the UI thread.
                    ClipboardManager cmb = (ClipboardManager)Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", textString);
                    cmb.setPrimaryClip(clip);
                }
            };
            runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void orientationListener() {    	         
         mOrientationListener = new OrientationEventListener(this,
                 SensorManager.SENSOR_DELAY_NORMAL) {            	 
             @Override
             public void onOrientationChanged(int rotation) {
            	 // Maps sensor degrees to a landscape side, and anything outside the two 20-degree
            	 // windows is ignored. Example: 270 gives 1, 95 gives 2, while 180, or -1 for an
            	 // unknown orientation, gives 0 and keeps the previous value.
            	 int statusBarOrientation = 0;
             
     			if (rotation >= 260 && rotation <= 280) {
     				statusBarOrientation = 1;
     			} else if (rotation >= 80 && rotation <= 100) {
     				statusBarOrientation = 2;
     			}
                 
                 // Fires only on a real change, so jitter inside a window does not spam the
                 // helper.
                 if (statusBarOrientation != 0 && statusBarOrientation != mStatusBarOrientation) {
                	 Log.i("zwjzwj", "statusBarOrientation changed to " + statusBarOrientation);
                	 mStatusBarOrientation = statusBarOrientation;
                	 // The helper is notified on the GL thread rather than the sensor callback
                	 // thread.
                	 runOnGLThread(new Runnable() {
                         @Override
                         public void run() {
                        	 mLittleHelper.statusBarOrientationChanged();
                         }}); 
             	 }
                 
             }
         };
         
         if (mOrientationListener.canDetectOrientation()) {
         	Log.v("zwjzwj", "Can detect orientation");
         	mOrientationListener.enable();
         } else {
             Log.v("zwjzwj", "Cannot detect orientation");
             mOrientationListener.disable();
         }
    }
    
    /**
     * Starts at 1, so a first reading in the 260–280 window produces no change notification.
     */
    int mStatusBarOrientation = 1;
    
    public int getStatusBarOrientation()
    {
   	 return mStatusBarOrientation;
    }
    
    //刘海屏适配
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    boolean mHasNotch = false;
    int mNotchPadding = 0;
    public void notchSupport() {
	        notchScreenManager.setDisplayInNotch(this);
	        refreshNotchInfo();
    }
    private void refreshNotchInfo() {
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
	            @Override
	            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
	                Log.i("zwjzwj", "Is this screen notch? " + notchScreenInfo.hasNotch);
	                mHasNotch = notchScreenInfo.hasNotch;
	                Log.i("zwjzwj", "set mHasNotch" + mHasNotch);
	                // Reset before each result, so a screen reported without a notch ends at 0.
	                // With several rects the last one's width wins, e.g. left 400 and right 680
	                // gives 280; abs keeps it positive whatever the order.
	                mNotchPadding = 0;
	                if (notchScreenInfo.hasNotch) {
		                for (Rect rect : notchScreenInfo.notchRects) {
		                    Log.i("zwjzwj", String.format("notch screen Rect =  {l:%d,r:%d,b:%d,t:%d}", rect.left, rect.right, rect.bottom, rect.top));
		                    mNotchPadding = Math.abs(rect.left-rect.right);
		                    Log.i("zwjzwj", "set mNotchPadding:" + mNotchPadding);
		                }
	                }
	            }
        });
    }
    /**
     * Reads false until the asynchronous notch callback has delivered a result.
     */
    public boolean hasNotch() {
        Log.i("zwjzwj", "get mHasNotch" + mHasNotch);
    	return mHasNotch;
    }
    public int getNotchPadding() {
        Log.i("zwjzwj", "get mNotchPadding" + mNotchPadding);
    	return mNotchPadding;
    }
    
    public void sendGameStage(int stage){}
    
}
