/*
 * Implements BaseAppActivity's sdk hooks by forwarding them to ChannelSdk. Its asynchronous
 * answers become the flags sdk_init and sdk_login (2 on success, 0 on failure) and Lua callbacks
 * through mLittleHelper. An init answer that arrives while sdk_needlogin is set goes straight on
 * to login(), so a login asked for early is not lost. Pay calls and role reports pass through
 * unchanged, and a pay result is only logged.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.channel.sdk.ChannelSdk;

/**
 * The channel activity of this flavor: BaseAppActivity's SDK hooks go to the channel SDK.
 */
public class AppActivity extends BaseAppActivity {
	
	/**
	 * Both pay overloads share this callback. A payment result is only logged, so it changes no
	 * flag and nothing reaches Lua.
	 */
	private ChannelSdk.Callback mPayCallback = new ChannelSdk.Callback() {
		@Override
		public void onResult(boolean ok, String data) {
			Log.i("zwjzwj", "AppActivity pay result " + ok + " " + data);
		}
	};
	
	@Override
	protected void sdkInit() {
		ChannelSdk.init(new ChannelSdk.Callback() {
			@Override
			public void onResult(boolean ok, String data) {
				Log.i("zwjzwj", "AppActivity init result " + ok);
				sdk_init = ok ? 2 : 0;
				// Replays a login() that was requested before init answered, so callers need not
				// wait for init themselves.
				if (sdk_needlogin) {
					login();
				}
			}
		});
	}
	
	@Override
	protected void sdkLogin() {
		ChannelSdk.login(new ChannelSdk.Callback() {
			@Override
			public void onResult(boolean ok, String data) {
				Log.i("zwjzwj", "AppActivity login result " + ok);
				sdk_login = ok ? 2 : 0;
				// The SDK's data, the user id, is handed to Lua only on success. A failed login
				// just leaves sdk_login at 0.
				if (ok) {
					mLittleHelper.loginCallback(data);
				}
			}
		});
	}
	
	@Override
	protected void sdkLogout() {
		ChannelSdk.logout(new ChannelSdk.Callback() {
			@Override
			public void onResult(boolean ok, String data) {
				// Cleared whatever ok says, so even a failed logout leaves the activity logged out
				// and Lua is told.
				sdk_login = 0;
				mLittleHelper.logoutCallback();
			}
		});
	}
	
	@Override
	protected void sdkPay(String orderId, String amount, String productId, String productName,
			String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String extraParam) {
		ChannelSdk.pay(mPayCallback, orderId, amount, productId, productName, serverId, serverName,
				roleId, roleName, roleLevel, extraParam);
	}
	
	@Override
	protected void sdkPay(String params) {
		ChannelSdk.pay(mPayCallback, params);
	}
	
	@Override
	protected void sdkStatisCreateRole(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		// The event name comes first, and the eight role fields follow in the order they arrive.
		// Login and levelup differ only in that name.
		ChannelSdk.reportRole("createRole", roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	
	@Override
	protected void sdkStatisLogin(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		ChannelSdk.reportRole("login", roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	
	@Override
	protected void sdkStatisLevelup(String roleId, String roleLevel, String roleName, String roleCreateTime, String serverId,
			String serverName, String battlePoint, String vipLevel) {
		ChannelSdk.reportRole("levelup", roleId, roleLevel, roleName, roleCreateTime, serverId, serverName, battlePoint, vipLevel);
	}
	
	@Override
	protected void sdkStatisCommon(String params) {
		// The common event carries one params string instead of the eight role fields.
		ChannelSdk.reportRole("common", params);
	}
}
