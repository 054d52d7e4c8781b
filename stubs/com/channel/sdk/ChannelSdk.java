/*
 * Stand-in for the channel's sign-in and billing SDK: no account or payment service is reached.
 * Each result is posted on the main looper, as the SDK's would be. Login gives a guest user id of
 * its own; pay is never made and answers unpaid; a role report is only logged.
 */
package com.channel.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class ChannelSdk {
	
	public interface Callback {
		void onResult(boolean ok, String data);
	}
	
	private static final String TAG = "ChannelSdk";
	private static final String sGuestUid = "guest-" + UUID.randomUUID();
	
	public static void init(Callback callback) {
		Log.i(TAG, "init");
		answer(callback, true, "");
	}
	
	public static void login(Callback callback) {
		Log.i(TAG, "login");
		answer(callback, true, sGuestUid);
	}
	
	public static void logout(Callback callback) {
		Log.i(TAG, "logout");
		answer(callback, true, "");
	}
	
	public static void pay(Callback callback, String... order) {
		Log.i(TAG, "pay " + Arrays.toString(order));
		answer(callback, false, "unpaid");
	}
	
	public static void reportRole(String event, String... fields) {
		Log.i(TAG, event + " " + Arrays.toString(fields));
	}
	
	private static void answer(final Callback callback, final boolean ok, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(ok, data);
			}
		});
	}
}
