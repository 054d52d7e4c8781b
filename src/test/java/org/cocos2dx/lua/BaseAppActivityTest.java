/*
 * Robolectric tests launch the manifest's launcher activity and check BaseAppActivity through what
 * it leaves behind: its static instance, window UI flags, log lines from ChannelSdk and the Lua
 * bridge, the clipboard, dialogs and the process-kill record. ChannelSdk posts every answer to the
 * main looper, so tests call idle() or runOneTask() before checking anything an answer sets.
 * ShadowLog keeps lines for the whole test, so loggedIn() resets it to leave only later calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.LittleHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class BaseAppActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	ActivityController<? extends Activity> launcher() throws Exception {
		// Resolving the MAIN/LAUNCHER activity of this package tests whichever subclass the
		// manifest declares, here AppActivity, rather than a fixed class.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
	}

	BaseAppActivity launch() throws Exception {
		// setup() drives create, start, postCreate, resume and visible. The cast fails if the
		// launcher is not a BaseAppActivity.
		return (BaseAppActivity) launcher().setup().get();
	}

	static void idle() {
		// Runs every task due on the main looper, including ChannelSdk answers and anything the
		// activity posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logs(String tag) {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			calls.add(item.msg);
		}
		return calls;
	}

	static List<String> luaCalls() {
		// The Lua bridge logs each call as name(value) under this tag, so this list is the Lua
		// calls in order.
		return logs("Cocos2dxLuaJavaBridge");
	}

	static boolean buttonsHidden(Activity activity) {
		// Only the HIDE_NAVIGATION bit is tested, not the fullscreen or immersive bits.
		return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
	}

	@Test
	public void launchStartsTheRootInstanceOnly() throws Exception {
		BaseAppActivity activity = launch();
		assertSame(activity, BaseAppActivity.instance);
		assertTrue(buttonsHidden(activity));

		ActivityController<? extends Activity> second = launcher();
		// A second launch that is not the task root must not replace the static instance.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.setup();
		assertSame(activity, BaseAppActivity.instance);
	}

	@Test
	public void batteryReachesLittleHelper() throws Exception {
		launch();
		// Level 45 of scale 100 gives 0.45.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
		idle();
		assertEquals(0.45f, LittleHelper.getBattleryPower(), 1e-6);
		// With no scale extra, level 30 still gives 0.30, so a missing scale is read as 100.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
		idle();
		assertEquals(0.30f, LittleHelper.getBattleryPower(), 1e-6);
	}

	@Test
	public void orientationIsReportedOnChangeUntilDestroyed() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added before setup(), so the accelerometer already exists when the activity starts.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<? extends Activity> controller = launcher().setup();
		BaseAppActivity activity = (BaseAppActivity) controller.get();

		// Tilting x to -9.8 gives 2 and x to 9.8 gives 1. A y-axis tilt leaves 2 unchanged, and
		// Lua hears only the two real changes, not the repeat.
		tilt(sm, -9.8f, 0);
		assertEquals(2, activity.getStatusBarOrientation());
		tilt(sm, 0, -9.8f);
		assertEquals(2, activity.getStatusBarOrientation());
		tilt(sm, 9.8f, 0);
		assertEquals(1, activity.getStatusBarOrientation());
		assertEquals(List.of("statusBarOrientationChanged(2)", "statusBarOrientationChanged(1)"), luaCalls());

		// After destroy, a tilt that would give 2 leaves 1, so the listener is gone.
		controller.destroy();
		tilt(sm, -9.8f, 0);
		assertEquals(1, activity.getStatusBarOrientation());
	}

	static void tilt(SensorManager sm, float x, float y) {
		// Reaches only listeners registered with the sensor manager. z stays 0 throughout.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, 0}).build());
	}

	@Test
	public void notchPaddingIsTheLastCutoutWidth() throws Exception {
		assertFalse(launch().hasNotch());
		assertEquals(0, BaseAppActivity.instance.getNotchPadding());

		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The cutout has two bounding rects, 120..200 (80 wide) and 300..350 (50 wide). The
		// expected padding of 50 shows the last rect's width is used, not the first or the widest.
		shadowOf(wm.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0),
				null, new Rect(120, 0, 200, 80), null, new Rect(300, 1000, 350, 1080)));
		// A fresh launch is needed for the new cutout to be seen.
		BaseAppActivity activity = launch();
		assertTrue(activity.hasNotch());
		assertEquals(50, activity.getNotchPadding());
	}

	@Test
	public void copyToClipboard() throws Exception {
		launch().copyToClipboard("abc");
		idle();
		ClipboardManager cmb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("abc", cmb.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void exitDialogCancelsOrKills() throws Exception {
		BaseAppActivity activity = launch();
		activity.gameExit();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示！", shadowOf(dialog).getTitle().toString());
		assertEquals("你是否要退出游戏", shadowOf(dialog).getMessage().toString());

		// Flags are cleared first, so the later check proves Cancel hides the buttons again rather
		// than the launch having done it.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(buttonsHidden(activity));
		assertFalse(activity.isFinishing());

		// OK both finishes the activity and kills this process, which ShadowProcess records.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void logoutWithoutSessionCallsLuaAtOnce() throws Exception {
		BaseAppActivity activity = launch();
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		activity.logout();
		// With no SDK session, Lua is told at once, before any idle().
		assertEquals(List.of("logoutCallback()"), luaCalls());
		// After this wait and an idle(), the buttons must be hidden again.
		Thread.sleep(1200);
		idle();
		assertTrue(buttonsHidden(activity));
	}

	@Test
	public void metaData() throws Exception {
		BaseAppActivity activity = launch();
		assertEquals("cocos2dlua", activity.getMetaData("android.app.lib_name"));
		// A missing key yields the text "null", not a null reference.
		assertEquals("null", activity.getMetaData("missing"));
	}

	@Test
	public void loginWaitsForInitAndStartsOnce() throws Exception {
		// Only create() runs, so login() is asked for before init's answer has run.
		BaseAppActivity activity = (BaseAppActivity) launcher().create().get();
		// While init is pending, login() returns true and only sets sdk_needlogin.
		assertTrue(activity.login());
		assertTrue(activity.sdk_needlogin);
		assertEquals(0, activity.sdk_login);

		// Runs only init's answer, which replays login(). sdk_login is 1 while the SDK login is in
		// flight.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, activity.sdk_login);
		// A second login() during that flight starts no new SDK login, as the single "login" log
		// line shows.
		activity.login();
		idle();
		assertEquals(2, activity.sdk_login);
		assertEquals(List.of("init", "login"), logs("ChannelSdk"));
		// The guest id from ChannelSdk is what Lua receives.
		assertTrue(luaCalls().get(0).matches("loginCallback\\(guest-.+\\)"));
	}

	BaseAppActivity loggedIn() throws Exception {
		BaseAppActivity activity = launch();
		idle();
		activity.login();
		idle();
		// Drops the init and login lines, so later assertions see only calls made after login.
		ShadowLog.reset();
		return activity;
	}

	@Test
	public void payReachesTheSdkOnlyAfterLoginAndIsUnpaid() throws Exception {
		// Before login, neither pay overload reaches the SDK, and only init is logged.
		launch().pay("p0");
		BaseAppActivity.instance.pay("o1", "6", "gem", "Gems", "s1", "S1", "r1", "R1", "3", "x");
		idle();
		assertEquals(List.of("init"), logs("ChannelSdk"));

		BaseAppActivity activity = loggedIn();
		activity.pay("p1");
		activity.pay("o1", "6", "gem", "Gems", "s1", "S1", "r1", "R1", "3", "x");
		idle();
		assertEquals(List.of("pay [p1]", "pay [o1, 6, gem, Gems, s1, S1, r1, R1, 3, x]"), logs("ChannelSdk"));
		// ChannelSdk never pays, so each pay ends in "false unpaid" through the shared callback.
		assertEquals(List.of("AppActivity pay result false unpaid", "AppActivity pay result false unpaid"), logs("zwjzwj"));
	}

	void reportAll(BaseAppActivity activity) {
		activity.statisCreateRole("r1", "1", "R1", "100", "s1", "S1", "9", "0");
		activity.statisLogin("r1", "2", "R1", "100", "s1", "S1", "9", "0");
		activity.statisLevelup("r1", "3", "R1", "100", "s1", "S1", "9", "0");
		activity.statisCommon("c");
	}

	@Test
	public void roleStatisticsAreDroppedBeforeLogin() throws Exception {
		reportAll(launch());
		// Before login, the three role reports are dropped, but statisCommon still goes through.
		assertEquals(List.of("init", "common [c]"), logs("ChannelSdk"));

		reportAll(loggedIn());
		assertEquals(List.of("createRole [r1, 1, R1, 100, s1, S1, 9, 0]", "login [r1, 2, R1, 100, s1, S1, 9, 0]",
				"levelup [r1, 3, R1, 100, s1, S1, 9, 0]", "common [c]"), logs("ChannelSdk"));
	}

	@Test
	public void logoutWithSessionGoesThroughTheSdk() throws Exception {
		BaseAppActivity activity = loggedIn();
		activity.logout();
		// sdk_login stays 2 until the logout answer runs. Only then does it become 0 and Lua is
		// told.
		assertEquals(2, activity.sdk_login);
		idle();
		assertEquals(List.of("logout"), logs("ChannelSdk"));
		assertEquals(0, activity.sdk_login);
		assertEquals(List.of("logoutCallback()"), luaCalls());
	}
}
