package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.widget.MyGallery;
import com.gl.common.MemberSession;

/**
 * The program's start, as the README's start command runs it: the launcher activity from the manifest under
 * MyApplication, with the backend stand-in; the guide on the first launch, then the home screen with the
 * stand-in's ads, marquee and hot gifts. Screenshots go to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void startServer() {
		Screens.startBackend();
	}

	@Test
	public void theGuideOnTheFirstLaunchThenTheHomeScreenWithAdsAndHotGifts() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		launcher.setClassName(app, found.get(0).activityInfo.name);

		// first launch: HomeAct opens the guide and finishes behind it
		Activity first = launch(launcher);
		assertTrue(first.isFinishing());
		Intent toGuide = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideAct.class.getName(), toGuide.getComponent().getClassName());
		GuideAct guide = Robolectric.buildActivity(GuideAct.class, toGuide).setup().get();
		Screens.screenshot(guide, "guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		View start = guide.findViewById(R.id.btn_guide_start);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Screens.idle();
		start.performClick();
		Intent back = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), back.getComponent().getClassName());

		// the guide done, the home screen: welcome, device-id login, ads, marquee and hot gifts
		// kept paused, as Screens.startPaused explains: its ad gallery's Timer would scroll the Gallery for ever
		HomeAct home = Screens.startPaused(HomeAct.class, back);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		final MyGallery gallery = (MyGallery) home.findViewById(R.id.gallery);
		final ListView hotGifts = (ListView) home.findViewById(R.id.lv_home);
		final TextView marquee = (TextView) home.findViewById(R.id.tv_marquee);
		Replies.until(() -> gallery.getAdapter().getCount() > 0 && hotGifts.getAdapter().getCount() > 0
				&& marquee.getText().length() > 0 && MemberSession.getSession().isLogin());
		assertEquals(View.GONE, home.findViewById(R.id.fl_welcome).getVisibility());
		assertTrue(((HomeGalleryAdapter) gallery.getAdapter()).getListSize() > 1);
		assertTrue(hotGifts.getAdapter().getCount() > 1);
		// the device-id login (GD002): a new device becomes a member, signed in
		assertTrue(MemberSession.getSession().isLogin());
		Screens.screenshot(home, "home");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
