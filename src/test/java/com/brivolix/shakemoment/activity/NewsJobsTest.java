package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.PhoneMedia;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.widget.VideoView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * News tips: the feed from the shake screen's composer, a tip's detail with its attachments and
 * comments, posting a tip with a photo (gallery, camera), an audio file or a recording, or a video, my tips,
 * and the player. The member is the seeded 摇摇 (13800000001), whose tips are news 2 (approved) and 4 (pending).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobsTest {

	@Before
	public void startServer() {
		Screens.startBackend();
		PhoneMedia.FILES.clear();
		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
	}

	@Test
	public void theFeedFromTheShakeComposerShowsApprovedTipsMyCountAndFinds() throws Exception {
		NewsActivity news = openNews();
		ListView list = listOf(news, R.id.news_pull_refresh_list);
		// news 4 waits for review: the three approved ones, newest first
		assertEquals(3, rows(list));
		assertEquals("求推荐好看的电影", text(list, 1, R.id.tv_content));
		assertEquals("评论(2)", text(list, 3, R.id.tv_comment_count));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Replies.until(() -> ((TextView) news.findViewById(R.id.tv_myNews)).getText().toString().contains("2"));
		assertEquals("我的报料（2）", ((TextView) news.findViewById(R.id.tv_myNews)).getText().toString());

		Screens.type(news, R.id.et_search, "摇");
		Screens.click(news, R.id.iv_search);
		Replies.until(() -> rows(list) == 2);
		assertEquals(2, rows(list));
		assertEquals("今天摇到了咖啡券，开心", text(list, 1, R.id.tv_content));

		// the bottom bar leads to the friends
		Screens.click(news, R.id.tv_interactive);
		assertEquals(InteractiveActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTipsDetailShowsItsPhotoAndCommentsAndTakesAComment() throws Exception {
		NewsActivity news = openNews();
		NewsDetailActivity detail = openItem(news, listOf(news, R.id.news_pull_refresh_list), 3);
		ListView comments = listOf(detail, R.id.news_detail_list);
		Replies.until(() -> rows(comments) == 2);
		assertEquals("周末商场有摇奖活动，大家快来！", ((TextView) detail.findViewById(R.id.tv_content)).getText());
		assertEquals(2, rows(comments));

		// the photo opens full size
		Screens.click(detail, R.id.img1);
		Intent shower = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageShower.class.getName(), shower.getComponent().getClassName());
		assertEquals("http://api.example/images/news1.jpg", shower.getStringExtra("path"));

		// an empty comment is not sent
		Screens.click(detail, R.id.btn_postCom);
		assertEquals(detail.getString(R.string.common_tips_comment_content_null), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.where("news_comments", "news_id", 1).size());

		// at most 140 characters, a Chinese one counting two: what is pasted beyond is cut
		EditText comment = (EditText) detail.findViewById(R.id.et_comment);
		comment.append("我也去抽奖" + "哈".repeat(70));
		assertEquals("输入内容不能多于140个字符", ShadowToast.getTextOfLatestToast());
		assertEquals("我也去抽奖" + "哈".repeat(65), comment.getText().toString());
		Screens.click(detail, R.id.btn_postCom);
		Replies.until(detail::isFinishing);
		List<Map<String, Object>> kept = Store.where("news_comments", "news_id", 1);
		assertEquals(3, kept.size());
		assertEquals("我也去抽奖" + "哈".repeat(65), kept.get(2).get("mark_message"));
		assertEquals(1001, ((Number) kept.get(2).get("user_id")).intValue());
	}

	@Test
	public void theLotteryRulesOpenFromTheFeed() throws Exception {
		NewsActivity news = openNews();
		Screens.click(news, R.id.tv_rules);
		Replies.until(() -> shadowOf(news).peekNextStartedActivity() != null);
		RuleDetailActivity rules = Screens.next(news);
		assertTrue(rules.getIntent().getStringExtra("txt").startsWith("我要报料"));
	}

	@Test
	public void aTipWithAPhotoFromTheGallery() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		File photo = photo("gallery.jpg");
		PhoneMedia.FILES.put("content://media/external/images/media/7", photo.getAbsolutePath());

		AdapterView<?> grid = (AdapterView<?>) submit.findViewById(R.id.news_submit_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pick(R.id.alert_btn_first);
		ShadowActivity.IntentForResult album = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		shadowOf(submit).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// one attachment: the photo takes the "add" tile's place
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(0));

		Screens.type(submit, R.id.et_content, "路口新开了花店");
		Map<String, Object> tip = post(submit);
		assertEquals("路口新开了花店", tip.get("news_content"));
		assertEquals(3, ((Number) tip.get("type")).intValue());
		assertEquals("1", attachment(tip).get("type"));
		assertEquals(0, ((Number) tip.get("news_states")).intValue());

		// posted: my tips open, the new one first, waiting for review
		MyNewsActivity mine = Screens.next(submit);
		ListView list = listOf(mine, R.id.mynews_pull_refresh_list);
		Replies.until(() -> rows(list) == 3);
		assertEquals(3, rows(list));
	}

	@Test
	public void aGalleryPhotoFromTheDownloadsFolderIsAttached() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		File photo = photo("download.jpg");
		// the phone's Downloads documents provider, whose document ids on newer phones are "raw:" and the path
		String downloads = "com.android.providers.downloads.documents";
		android.content.pm.ResolveInfo provider = new android.content.pm.ResolveInfo();
		provider.providerInfo = new android.content.pm.ProviderInfo();
		provider.providerInfo.authority = downloads;
		shadowOf(submit.getPackageManager()).addResolveInfoForIntent(
				new Intent(android.provider.DocumentsContract.PROVIDER_INTERFACE), provider);

		AdapterView<?> grid = (AdapterView<?>) submit.findViewById(R.id.news_submit_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pick(R.id.alert_btn_first);
		ShadowActivity.IntentForResult album = shadowOf(submit).getNextStartedActivityForResult();
		shadowOf(submit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(
				android.provider.DocumentsContract.buildDocumentUri(downloads, "raw:" + photo.getAbsolutePath())));
		assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(0));
	}

	@Test
	public void aTipWithAPhotoFromTheCamera() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		AdapterView<?> grid = (AdapterView<?>) submit.findViewById(R.id.news_submit_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pick(R.id.alert_btn_second);
		ShadowActivity.IntentForResult camera = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes its photo where it was asked to, and answers without data
		File out = PhoneMedia.file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writePhoto(out);
		shadowOf(submit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(out.getPath(), grid.getAdapter().getItem(0));

		Map<String, Object> tip = post(submit);
		assertEquals("", tip.get("news_content"));
		assertEquals("1", attachment(tip).get("type"));
	}

	@Test
	public void aTipWithAnAudioFileWhichItsDetailPlays() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		File song = file("song.mp3", new byte[] {'I', 'D', '3', 4, 0, 0});
		PhoneMedia.FILES.put("content://media/external/audio/media/3", song.getAbsolutePath());
		Screens.click(submit, R.id.iv_audio);
		Screens.click(submit, R.id.layout_audio);
		pick(R.id.alert_btn_first);
		ShadowActivity.IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals("audio/*", picker.intent.getType());
		shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/audio/media/3")));
		assertEquals("song.mp3", ((TextView) submit.findViewById(R.id.tv_selectedAudio)).getText().toString());

		Screens.type(submit, R.id.et_content, "广场的歌声");
		Map<String, Object> tip = post(submit);
		assertEquals("广场的歌声", tip.get("news_content"));
		Map<String, Object> audio = attachment(tip);
		assertEquals("2", audio.get("type"));
		String url = (String) audio.get("fileurl");
		assertTrue(url.endsWith(".mp3"));

		// my tips → its detail (no comments there) → the attachment plays
		MyNewsActivity mine = Screens.next(submit);
		NewsDetailActivity detail = openItem(mine, listOf(mine, R.id.mynews_pull_refresh_list), 1);
		assertEquals(View.GONE, detail.findViewById(R.id.list_layout).getVisibility());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Screens.click(detail, R.id.img1);
		Screens.idle();
		assertEquals(detail.getString(R.string.audio_play_start), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTipWithARecording() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		Screens.click(submit, R.id.iv_audio);
		Screens.click(submit, R.id.layout_audio);
		pick(R.id.alert_btn_second);
		View record = submit.findViewById(R.id.btn_record);
		assertEquals(View.VISIBLE, record.getVisibility());
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, record.getVisibility());
		String name = ((TextView) submit.findViewById(R.id.tv_selectedAudio)).getText().toString();
		assertTrue(name, name.matches("AUD_\\d+\\.mp3"));

		// Robolectric's recorder writes nothing: the recording is put where the recorder leaves it
		File recorded = new File(CommonUtil.createSubFolderPath(submit, "Camera"), name);
		Screens.click(submit, R.id.btn_submit);
		assertEquals(submit.getString(R.string.audio_not_exist), ShadowToast.getTextOfLatestToast());
		try (FileOutputStream out = new FileOutputStream(recorded)) {
			out.write(new byte[] {'I', 'D', '3', 4, 0, 0, 1, 2});
		}
		Map<String, Object> tip = post(submit);
		assertEquals("2", attachment(tip).get("type"));
		assertTrue(((String) attachment(tip).get("fileurl")).endsWith(".mp3"));
	}

	@Test
	public void aTipWithAVideoFromTheCameraWhichThePlayerPlaysOnWifi() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		Screens.click(submit, R.id.iv_video);
		Screens.click(submit, R.id.layout_video);
		pick(R.id.alert_btn_second);
		ShadowActivity.IntentForResult camera = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
		File out = PhoneMedia.file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		file(out, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		shadowOf(submit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(out.getName(), ((TextView) submit.findViewById(R.id.tv_selectedVideo)).getText().toString());

		Screens.type(submit, R.id.et_content, "街头表演");
		Map<String, Object> tip = post(submit);
		Map<String, Object> video = attachment(tip);
		assertEquals("3", video.get("type"));
		String url = (String) video.get("fileurl");
		assertTrue(url.endsWith(".mp4"));

		MyNewsActivity mine = Screens.next(submit);
		NewsDetailActivity detail = openItem(mine, listOf(mine, R.id.mynews_pull_refresh_list), 1);
		Screens.click(detail, R.id.img1);
		Intent play = shadowOf(detail).peekNextStartedActivity();
		assertEquals(url, play.getStringExtra(PlayVideoActivity.ENTER_PATH));

		// not on Wi-Fi the player doesn't load it
		PlayVideoActivity player = Screens.next(detail);
		assertFalse(((VideoView) player.findViewById(R.id.video_player)).isPlaying());
		assertEquals(player.getString(R.string.current_not_wifi_pause_not_video), ShadowToast.getTextOfLatestToast());
		player.finish();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		Screens.idle();
		assertTrue(((VideoView) player.findViewById(R.id.video_player)).isPlaying());
	}

	@Test
	public void aTipNeedsTextOrAnAttachmentAndTheServerRefusesBlankText() throws Exception {
		NewsSubmitActivity submit = openSubmit();
		int before = Store.list("news").size();
		Screens.click(submit, R.id.btn_submit);
		assertEquals(submit.getString(R.string.please_input_content_or_addpic), ShadowToast.getTextOfLatestToast());
		Screens.click(submit, R.id.iv_audio);
		Screens.click(submit, R.id.btn_submit);
		assertEquals(submit.getString(R.string.please_input_content_or_addaudiofile), ShadowToast.getTextOfLatestToast());
		Screens.click(submit, R.id.iv_video);
		Screens.click(submit, R.id.btn_submit);
		assertEquals(submit.getString(R.string.please_input_content_orvideo), ShadowToast.getTextOfLatestToast());

		// blank text passes the screen's check, not the server's
		Screens.click(submit, R.id.iv_pic);
		Screens.type(submit, R.id.et_content, "   ");
		Screens.click(submit, R.id.btn_submit);
		String failed = submit.getString(R.string.common_tips_post_failed);
		for (int i = 0; i < 1000 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// the upload task interrupts the main thread
			}
		}
		Thread.interrupted();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals(before, Store.list("news").size());
		assertFalse(submit.isFinishing());

		// text alone will do, in audio mode too
		Screens.click(submit, R.id.iv_audio);
		Screens.type(submit, R.id.et_content, "今晚有烟花");
		Map<String, Object> tip = post(submit);
		assertEquals("今晚有烟花", tip.get("news_content"));
		assertTrue(((List<?>) tip.get("sublist")).isEmpty());
	}

	@Test
	public void myTipsListMineWithThePendingOneAndSearchThem() throws Exception {
		NewsActivity news = openNews();
		Screens.click(news, R.id.tv_myNews);
		MyNewsActivity mine = Screens.next(news);
		ListView list = listOf(mine, R.id.mynews_pull_refresh_list);
		Replies.until(() -> rows(list) == 2);
		assertEquals(2, rows(list));

		Screens.click(mine, R.id.iv_search);
		assertEquals(mine.getString(R.string.common_et_search_null_tips), ShadowToast.getTextOfLatestToast());
		Screens.type(mine, R.id.et_search, "餐厅");
		Screens.click(mine, R.id.iv_search);
		Replies.until(() -> rows(list) == 1);
		assertEquals(1, rows(list));

		// "continue posting" opens the composer for a tip (吐槽, type 3), as the feed's button does
		Screens.click(mine, R.id.btn_continueNews);
		NewsSubmitActivity submit = Screens.next(mine);
		assertEquals("#我要吐槽#", ((EditText) submit.findViewById(R.id.et_content)).getHint().toString());
		assertEquals(3, submit.getIntent().getIntExtra(NewsSubmitActivity.ENTER_ID, 0));
	}

	// ---- the way there ----

	/** Home → sign in 摇摇 → shake → the composer's news button. */
	private static NewsActivity openNews() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, "13800000001", "123456");
		Screens.click(home, R.id.img_shake);
		ShakeCoinsActivity shake = Screens.next(home);
		pause(shake);
		Screens.click(shake, R.id.composer_buttons_show_hide_button);
		Screens.click(shake, R.id.composer_button_news);
		NewsActivity news = Screens.next(shake);
		ListView list = listOf(news, R.id.news_pull_refresh_list);
		Replies.until(() -> rows(list) > 2);
		return news;
	}

	/**
	 * The activity paused, as when another screen covers it. The ad galleries of the home and shake screens step
	 * by a real-time Timer, which stops posting once paused; a step it posted already is dropped, as a Gallery
	 * scroll never ends on Robolectric's still clock.
	 */
	static void pause(Activity activity) {
		Screens.leave(activity);
		try {
			int step = ReflectionHelpers.getStaticField(activity.getClass(), "GALLERY_SELECTED_ACTION");
			((Handler) ReflectionHelpers.getField(activity, "handler")).removeMessages(step);
		} catch (RuntimeException noGallery) {
			// a screen without an ad gallery
		}
	}

	/** The feed's "我要吐槽" button. */
	private static NewsSubmitActivity openSubmit() throws Exception {
		NewsActivity news = openNews();
		Screens.click(news, R.id.btn_tucaoPost);
		NewsSubmitActivity submit = Screens.next(news);
		assertEquals(3, submit.getIntent().getIntExtra(NewsSubmitActivity.ENTER_ID, 0));
		return submit;
	}

	/** Clicks the list's row at position (the pull-to-refresh header is row 0) and opens what it starts. */
	private static <T extends Activity> T openItem(Activity from, ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Screens.next(from);
	}

	/** Sends the tip and waits for the stand-in to keep it. */
	private static Map<String, Object> post(NewsSubmitActivity submit) throws InterruptedException {
		int before = Store.list("news").size();
		Screens.click(submit, R.id.btn_submit);
		// the upload tasks interrupt the thread they finish on (the main thread): wait without minding that
		for (int i = 0; i < 1000 && !submit.isFinishing(); i++) {
			Screens.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// as on a device: nothing waits on the main thread
			}
		}
		assertEquals(submit.getString(R.string.common_tips_post_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, Store.list("news").size());
		Map<String, Object> tip = Store.list("news").get(before);
		assertEquals(1001, ((Number) tip.get("user_id")).intValue());
		return tip;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> attachment(Map<String, Object> tip) {
		List<Object> sublist = (List<Object>) tip.get("sublist");
		assertEquals(1, sublist.size());
		return (Map<String, Object>) sublist.get(0);
	}

	private static ListView listOf(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The list's rows, less the pull-to-refresh header and the footers. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Clicks a button of the pick dialog (album / camera, file / record). */
	private static void pick(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(button).performClick();
		Screens.idle();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		Screens.idle();
	}

	private static File photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		writePhoto(f);
		return f;
	}

	private static void writePhoto(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.rgb(200, 120, 40));
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static File file(String name, byte[] bytes) throws Exception {
		return file(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), bytes);
	}

	private static File file(File f, byte[] bytes) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
		return f;
	}
}
