package com.brivolix.shakemoment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import backend.BackendServer;
import backend.Store;

import com.base.utility.MyBdLoaction;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.common.MemberSession;

/**
 * Drives the app as a user does, from its start: HomeAct from the launcher, the screens each click starts
 * (built from the very Intent the app sent), the member's login through the login screen.
 */
public final class Screens {

	private Screens() {
	}

	/**
	 * The backend stand-in, with its store as seeded; no member signed in (the app's statics outlive a test),
	 * the device as a phone is (an ANDROID_ID, a network).
	 */
	public static void startBackend() {
		BackendServer.start();
		Store.reset();
		MemberSession.getSession().signout();
		// nor a place known yet (a test's location fix stays in MyBdLoaction and MemberSession)
		for (String field : new String[] {"latitude", "longitude"}) {
			ReflectionHelpers.setStaticField(MyBdLoaction.class, field, null);
		}
		MemberSession.getSession().setLatitude(null);
		MemberSession.getSession().setLongitude(null);
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// the system keeps the connectivity broadcast sticky: HomeAct's NetState receiver gets it on registering
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * HomeAct on a later launch (the guide seen), once its welcome, device-id login and first data load are done.
	 * It is paused, as when the user's tap covers it with another screen: see {@link #startPaused}.
	 */
	public static HomeAct home() throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit()
				.putBoolean("toGuide", false).commit();
		HomeAct home = startPaused(HomeAct.class, new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Replies.until(() -> MemberSession.getSession().isLogin());
		return home;
	}

	/**
	 * The screen shown, but paused before the main looper first runs. The ad galleries of HomeAct, ShakeCoins,
	 * GameActivity and VideoMain step on a real-time Timer while their screen is resumed, and a Gallery's scroll
	 * never ends on Robolectric's still clock: a resumed one would sooner or later hang the main looper.
	 */
	public static <T extends Activity> T startPaused(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().pause().visible()
				.get();
	}

	/** Pauses the screen, as the system does when another covers it (its ad gallery's Timer then stops). */
	public static void leave(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
	}

	/**
	 * Lets an ActivityGroup (AgentSpaceActiviy, the user centre's cart, order and favourite hosts) start its tabs
	 * under Robolectric: on SDK 35 LocalActivityManager asks whether a tab is an SDK sandbox activity, which
	 * Robolectric can't answer and a phone answers no; and a tab's getParent() is answered by its shadow, which
	 * is told the group before the tab's onCreate.
	 */
	public static void allowActivityGroups() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Application app = RuntimeEnvironment.getApplication();
		if (groupsAllowedIn != app) {
			groupsAllowedIn = app;
			app.registerActivityLifecycleCallbacks(new TabParent());
		}
	}

	private static Application groupsAllowedIn;

	/** A tab gets the group the system gave it as its parent, before its onCreate. */
	private static final class TabParent implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity tab, Bundle state) {
			if (tab.isChild()) {
				shadowOf(tab).setParent(ReflectionHelpers.<Activity>getField(tab, "mParent"));
			}
		}

		public void onActivityCreated(Activity a, Bundle b) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}

	/** Clicks the view with this id in the activity. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		idle();
	}

	/** Types into the EditText with this id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The screen that the activity (or anything in the app) started last, built from the Intent it sent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs the seeded member in through the login screen, as the side menu's login button opens it. */
	public static void signIn(Activity from, String mobile, String password) throws Exception {
		com.gl.common.GL2Act.enterLogin(from);
		Activity login = next(from);
		type(login, R.id.login_num, mobile);
		type(login, R.id.login_password, password);
		MemberSession.getSession().signout();
		// nor a place known yet (a test's location fix stays in MyBdLoaction and MemberSession)
		for (String field : new String[] {"latitude", "longitude"}) {
			ReflectionHelpers.setStaticField(MyBdLoaction.class, field, null);
		}
		MemberSession.getSession().setLatitude(null);
		MemberSession.getSession().setLongitude(null);
		click(login, R.id.submit_login);
		Replies.until(() -> MemberSession.getSession().isLogin());
		assertTrue(MemberSession.getSession().isLogin());
	}

	/** Waits until the app's AsyncTasks sent so far have run and delivered their results. */
	public static void settle() throws InterruptedException {
		final AtomicBoolean done = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done.set(true);
			}
		}.execute();
		Replies.until(done::get);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the activity's window into target/screenshots/NAME.png. */
	public static void screenshot(Activity activity, String name) throws Exception {
		idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
