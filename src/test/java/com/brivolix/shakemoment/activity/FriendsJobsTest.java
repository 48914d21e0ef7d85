package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.indexlist.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Friends from the home tile (contacts by letter, interaction history, new friends, adding by
 * mobile, a friend's page with coins given or asked), the address book bound and its contacts, invitations and
 * recommendations by SMS and mail, giving coins and the friend news feed from the side menu. Seeded: 摇摇 (1001)
 * and 阿乐 (1003) are friends; 小白 (1002) has asked 摇摇 to be friends; 阿乐 has asked 摇摇 for 10 coins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsJobsTest {

	@Before
	public void startServer() {
		Screens.startBackend();
		AddressBook.PEOPLE.clear();
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void theFriendsTileShowsContactsAndANewFriendsRequestIsAccepted() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		ListView contacts = (ListView) friends.findViewById(R.id.contacts_list);
		Replies.until(() -> rows(contacts) == 1);
		assertEquals(1, rows(contacts));
		assertEquals("阿乐", text(contacts, 1, R.id.tv_nickName));
		// a request waits: the dot on the "new friends" row
		View header = contacts.getAdapter().getView(0, null, contacts);
		assertEquals(View.VISIBLE, header.findViewById(R.id.dot).getVisibility());

		header.performClick();
		NewFriendActivity newFriends = forward(friends);
		ListView requests = (ListView) newFriends.findViewById(R.id.new_friend_list);
		Replies.until(() -> rows(requests) == 1);
		assertEquals("小白", text(requests, 0, R.id.tv_user));
		requests.getAdapter().getView(0, null, requests).findViewById(R.id.tv_accept).performClick();
		Replies.until(() -> newFriends.getString(R.string.accept_success).equals(ShadowToast.getTextOfLatestToast()));
		Replies.until(() -> newFriends.getString(R.string.interactive_accepted).equals(text(requests, 0, R.id.tv_accept)));
		assertTrue(areFriends(1001, 1002) && areFriends(1002, 1001));

		// back: the contacts hold the new friend
		back(newFriends, friends);
		Replies.until(() -> rows(contacts) == 2);
		assertEquals("小白", text(contacts, 2, R.id.tv_nickName));
	}

	@Test
	public void contactsAreSortedByPinyinWithOthersLastAndTheLetterIndexFindsThem() throws Exception {
		befriend(1001, 1002);
		String[] others = {"8号", "Bob", "重阳", "陈晨", "白白", "丁丁", "安安", "高高"};
		for (int i = 0; i < others.length; i++) {
			befriend(1001, member(1101 + i, others[i]));
		}
		InteractiveActivity friends = openFriends("13800000001", "123456");
		ListView contacts = (ListView) friends.findViewById(R.id.contacts_list);
		Replies.until(() -> rows(contacts) == 10);
		// by letter, then by the whole pinyin; what starts with no letter last; a letter heads its group
		String[] names = {"阿乐", "安安", "白白", "Bob", "陈晨", "丁丁", "高高", "小白", "重阳", "8号"};
		String[] letters = {"A", null, "B", null, "C", "D", "G", "X", "Z", "#"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(contacts, i + 1, R.id.tv_nickName));
			TextView letter = (TextView) view(contacts, i + 1, R.id.tv_catalog);
			assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
			if (letters[i] != null) {
				assertEquals(letters[i], letter.getText().toString());
			}
		}

		// touching D on the index shows the letter and brings 丁丁 to the top; a letter nobody has moves nothing
		SideBar index = (SideBar) friends.findViewById(R.id.sidebar);
		TextView shown = (TextView) friends.findViewById(R.id.dialog);
		touch(index, MotionEvent.ACTION_DOWN, index.getHeight() * (3.5f / 27));
		assertEquals("D", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(6, contacts.getFirstVisiblePosition());
		touch(index, MotionEvent.ACTION_MOVE, index.getHeight() * (12.5f / 27));
		assertEquals("M", shown.getText().toString());
		assertEquals(6, contacts.getFirstVisiblePosition());
		touch(index, MotionEvent.ACTION_UP, index.getHeight() * (12.5f / 27));
		assertEquals(View.INVISIBLE, shown.getVisibility());
	}

	@Test
	public void theHistoryOffersToAcceptOnlyFriendRequestsAndOpensAFriendsPage() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		Screens.click(friends, R.id.tv_interactive_record);
		ListView history = ((PullToRefreshListView) friends.findViewById(R.id.interactive_record_list)).getRefreshableView();
		Replies.until(() -> rows(history) == 3);
		// newest first: 阿乐 asks for coins, 小白 asks to be friends, 阿乐 accepted
		assertEquals("阿乐 向您索要10个摇币", text(history, 1, R.id.tv_message));
		assertEquals(View.GONE, view(history, 1, R.id.tv_accept).getVisibility());
		assertEquals(View.VISIBLE, view(history, 2, R.id.tv_accept).getVisibility());
		assertEquals(View.GONE, view(history, 3, R.id.tv_accept).getVisibility());

		view(history, 2, R.id.tv_accept).performClick();
		Replies.until(() -> friends.getString(R.string.accept_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(areFriends(1001, 1002));
		Replies.until(() -> view(history, 2, R.id.tv_accept).getVisibility() == View.GONE);
		assertEquals(View.GONE, view(history, 2, R.id.tv_accept).getVisibility());

		// a row opens its member's page
		history.performItemClick(view(history, 1, R.id.tv_user), 1, 1);
		Replies.until(() -> shadowOf(friends).peekNextStartedActivity() != null);
		FriendDetailActivity page = Screens.next(friends);
		assertEquals("阿乐", ((TextView) page.findViewById(R.id.tv_nickName)).getText().toString());
	}

	@Test
	public void addFriendFindsAMemberByMobileAndSendsOneRequest() throws Exception {
		InteractiveActivity friends = openFriends("13800000002", "123456");
		Screens.click(friends, R.id.tv_add_friend);
		AddFriendActivity add = forward(friends);

		// the screen's own checks
		Screens.click(add, R.id.iv_search);
		assertEquals("输入不能为空，请重新输入", prompt());
		Screens.type(add, R.id.et_search, "12345");
		Screens.click(add, R.id.iv_search);
		assertEquals("请输入正确的手机号码", prompt());
		Screens.type(add, R.id.et_search, "13800000002");
		Screens.click(add, R.id.iv_search);
		assertEquals("请不要搜索自己啦", prompt());

		Screens.type(add, R.id.et_search, "13800000003");
		Screens.click(add, R.id.iv_search);
		Replies.until(() -> shadowOf(add).peekNextStartedActivity() != null);
		FriendDetailActivity page = forward(add);
		assertEquals("阿乐", ((TextView) page.findViewById(R.id.tv_nickName)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.add_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.donate_layout).getVisibility());

		Screens.click(page, R.id.btn_add);
		Replies.until(() -> "发送添加好友请求成功".equals(prompt()));
		assertEquals(1, requests(1002, 1003));
		Screens.click(page, R.id.btn_add);
		Replies.until(() -> "您已经发送过请求了".equals(prompt()));
		assertEquals(1, requests(1002, 1003));
	}

	@Test
	public void aFriendIsGivenCoinsAndAskedForSome() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		ListView contacts = (ListView) friends.findViewById(R.id.contacts_list);
		Replies.until(() -> rows(contacts) == 1);
		contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
		FriendDetailActivity page = forward(friends);
		assertEquals(View.VISIBLE, page.findViewById(R.id.donate_layout).getVisibility());
		int mine = coins(1001), theirs = coins(1003);

		Screens.click(page, R.id.btn_present);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_coin)).setText(String.valueOf(mine + 1));
		popup.findViewById(R.id.popup_btn).performClick();
		assertEquals("您没有足够的摇币", ShadowToast.getTextOfLatestToast());

		((EditText) popup.findViewById(R.id.et_coin)).setText("30");
		popup.findViewById(R.id.popup_btn).performClick();
		Replies.until(() -> "赠送摇币成功".equals(prompt()));
		assertEquals(mine - 30, coins(1001));
		assertEquals(theirs + 30, coins(1003));
		assertEquals(String.valueOf(mine - 30), prefs().getString("SP_GOLE_COUNT", ""));

		Screens.click(page, R.id.btn_ask);
		Replies.until(() -> "索要摇币请求发送成功".equals(prompt()));
		assertEquals("摇摇 向您索要摇币", last(Store.where("interacts", "to_user_id", 1003)).get("message"));
	}

	@Test
	public void theAddressBookIsBoundAndItsContactsFoundOrInvited() throws Exception {
		AddressBook.PEOPLE.add(new String[] {"阿乐", "138 0000 0003"});
		AddressBook.PEOPLE.add(new String[] {"小白", "+8613800000002"});
		AddressBook.PEOPLE.add(new String[] {"老 李", "139-0000-0011"});
		AddressBook.PEOPLE.add(new String[] {"物业", "010 8888 6666"});
		InteractiveActivity friends = openFriends("13800000001", "123456");
		Screens.click(friends, R.id.tv_add_friend);
		AddFriendActivity add = forward(friends);
		Screens.click(add, R.id.tv_add_contact);
		BindContactsActivity bind = forward(add);
		Screens.click(bind, R.id.btn_bind);
		Replies.until(bind::isFinishing);
		// uploaded: the mobiles, without the landline
		List<Map<String, Object>> kept = Store.where("contacts", "owner", 1001);
		assertEquals(3, kept.size());
		assertEquals("13800000002", kept.get(1).get("mobile"));
		assertEquals("老李", kept.get(2).get("name"));
		assertEquals("13900000011", kept.get(2).get("mobile"));

		ContactsActivity book = Screens.next(bind);
		ListView list = (ListView) book.findViewById(R.id.contacts_list);
		Replies.until(() -> rows(list) == 3);
		// a member's page
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Replies.until(() -> shadowOf(book).peekNextStartedActivity() != null);
		FriendDetailActivity page = Screens.next(book);
		assertEquals("小白", ((TextView) page.findViewById(R.id.tv_nickName)).getText().toString());
		// not a member: the invitation
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		InviteActivity invite = Screens.next(book);
		assertEquals("13900000011", ((EditText) invite.findViewById(R.id.et_mobile)).getText().toString());

		// bound now: the add-friend screen goes straight to the contacts
		Screens.click(add, R.id.tv_add_contact);
		assertEquals(ContactsActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyAddressBookIsNotUploaded() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		Screens.click(friends, R.id.tv_add_friend);
		AddFriendActivity add = forward(friends);
		Screens.click(add, R.id.tv_add_contact);
		BindContactsActivity bind = forward(add);
		Screens.click(bind, R.id.btn_bind);
		Replies.until(() -> "联系人为空".equals(prompt()));
		assertEquals("联系人为空", prompt());
		assertEquals(2, Store.where("contacts", "owner", 1001).size());
		assertFalse(bind.isFinishing());
	}

	@Test
	public void aMobileThatIsNoMemberIsInvitedBySmsWithTheInviteCode() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		Screens.click(friends, R.id.tv_add_friend);
		AddFriendActivity add = forward(friends);
		Screens.type(add, R.id.et_search, "13900000022");
		Screens.click(add, R.id.iv_search);
		Replies.until(() -> shadowOf(add).peekNextStartedActivity() != null);
		InviteActivity invite = forward(add);
		TextView content = (TextView) invite.findViewById(R.id.tv_invite_content);
		Replies.until(() -> content.getText().toString().contains("SM1001"));
		assertEquals("13900000022", ((EditText) invite.findViewById(R.id.et_mobile)).getText().toString());

		// my own mobile: the screen refuses; a member's: the server does
		Screens.type(invite, R.id.et_mobile, "13800000001");
		Screens.click(invite, R.id.btn_invite);
		assertEquals(invite.getString(R.string.invite_not_self), prompt());
		Screens.type(invite, R.id.et_mobile, "13800000002");
		Screens.click(invite, R.id.btn_invite);
		Replies.until(() -> invite.getString(R.string.invite_mobile_registered).equals(prompt()));
		assertEquals(invite.getString(R.string.invite_mobile_registered), prompt());

		Screens.type(invite, R.id.et_mobile, "13900000022");
		Screens.click(invite, R.id.btn_invite);
		Replies.until(() -> shadowOf(invite).peekNextStartedActivity() != null);
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000022", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("SM1001"));
		assertEquals("13900000022", last(Store.where("invites", "user_id", 1001)).get("mobile"));
	}

	@Test
	public void theAppIsRecommendedBySmsAndByMail() throws Exception {
		InteractiveActivity friends = openFriends("13800000001", "123456");
		Screens.click(friends, R.id.tv_add_friend);
		AddFriendActivity add = forward(friends);
		Screens.click(add, R.id.tv_recommend);
		ShareActivity share = forward(add);
		TextView content = (TextView) share.findViewById(R.id.tv_share_content);
		Replies.until(() -> content.getText().toString().contains("SM1001"));

		Screens.click(share, R.id.btn_share_sms);
		Replies.until(() -> shadowOf(share).peekNextStartedActivity() != null);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(content.getText().toString(), sms.getStringExtra("sms_body"));
		assertEquals(1, ((Number) last(Store.where("invites", "user_id", 1001)).get("type")).intValue());

		Screens.click(share, R.id.btn_share_email);
		Replies.until(() -> shadowOf(share).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(content.getText().toString(), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(2, ((Number) last(Store.where("invites", "user_id", 1001)).get("type")).intValue());
	}

	@Test
	public void coinsAreGivenToAFriendFoundFromTheSideMenu() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, "13800000001", "123456");
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.tv_menu_present_coin);
		PresentCoinActivity present = Screens.next(home);
		ListView found = (ListView) present.findViewById(R.id.search_list);
		Replies.until(() -> rows(found) == 1);
		int mine = coins(1001), theirs = coins(1003);

		// nobody picked, no number, zero, more than I have
		Screens.type(present, R.id.et_gold_count, "5");
		Screens.click(present, R.id.btn_present);
		assertEquals(present.getString(R.string.start_search_pick_friend), prompt());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals("阿乐", ((EditText) present.findViewById(R.id.et_friend_nickName)).getText().toString());
		Screens.type(present, R.id.et_gold_count, "");
		Screens.click(present, R.id.btn_present);
		assertEquals(present.getString(R.string.please_input_coin_number), prompt());
		Screens.type(present, R.id.et_gold_count, "0");
		Screens.click(present, R.id.btn_present);
		assertEquals(present.getString(R.string.coin_number_not_zero), prompt());
		Screens.type(present, R.id.et_gold_count, String.valueOf(mine + 1));
		Screens.click(present, R.id.btn_present);
		assertTrue(prompt().startsWith("您的摇币：" + mine));
		assertEquals(mine, coins(1001));

		Screens.type(present, R.id.et_gold_count, "12");
		Screens.click(present, R.id.btn_present);
		Replies.until(() -> present.getString(R.string.operate_success).equals(prompt()));
		assertEquals(mine - 12, coins(1001));
		assertEquals(theirs + 12, coins(1003));

		Screens.click(present, R.id.btn_ask);
		Replies.until(() -> coinRequests(1001, 1003) == 1);
		assertEquals("摇摇 向您索要12个摇币", last(Store.where("interacts", "to_user_id", 1003)).get("message"));

		// a search that finds nobody
		Screens.type(present, R.id.et_search, "没有这个人");
		Screens.click(present, R.id.iv_search);
		Replies.until(() -> present.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(found));
	}

	@Test
	public void theFriendNewsFeedIsCongratulatedOnceAndCommented() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, "13800000003", "654321");
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.tv_menu_friend_news);
		FriendNewsActivity feed = Screens.next(home);
		ListView list = ((PullToRefreshListView) feed.findViewById(R.id.friend_news_list)).getRefreshableView();
		Replies.until(() -> rows(list) == 2);
		// 摇摇's coin events, newest first; 阿乐 congratulated the newer one already
		assertEquals("兑换1个小米充电宝，使用100个摇币", text(list, 1, R.id.tv_content));
		assertEquals("恭喜(1)", text(list, 1, R.id.tv_congratulate));
		assertEquals("恭喜(0)", text(list, 2, R.id.tv_congratulate));

		view(list, 1, R.id.congratulate_layout).performClick();
		Screens.idle();
		assertEquals(feed.getString(R.string.friend_news_congratulated), ShadowToast.getTextOfLatestToast());
		view(list, 2, R.id.congratulate_layout).performClick();
		Replies.until(() -> "恭喜(1)".equals(text(list, 2, R.id.tv_congratulate)));
		assertTrue(((List<?>) Store.find("actions", "message_id", 1).get("congratulations")).contains(1003));
		assertEquals("阿乐 祝贺了您：摇一摇获得15个摇币", last(Store.where("interacts", "to_user_id", 1001)).get("message"));

		// the comment button opens the event with its comments
		view(list, 2, R.id.tv_comment).performClick();
		FriendNewsDetailActivity detail = forward(feed);
		ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.friendnews_detail_list)).getRefreshableView();
		Replies.until(() -> rows(comments) == 1);
		assertEquals("摇一摇获得15个摇币", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		Screens.click(detail, R.id.btn_postCom);
		assertEquals(detail.getString(R.string.common_tips_comment_content_null), ShadowToast.getTextOfLatestToast());
		Screens.type(detail, R.id.et_comment, "厉害");
		Screens.click(detail, R.id.btn_postCom);
		Replies.until(detail::isFinishing);
		assertEquals("厉害", last(Store.where("action_comments", "message_id", 1)).get("mark_message"));

		back(detail, feed);
		Replies.until(() -> "评论(2)".equals(text(list, 2, R.id.tv_comment)));
		assertEquals("评论(2)", text(list, 2, R.id.tv_comment));
	}

	// ---- the way there ----

	/** Home → sign in → the friends tile. */
	private static InteractiveActivity openFriends(String mobile, String password) throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, mobile, password);
		Screens.click(home, R.id.img_friends);
		return Screens.next(home);
	}

	/** A member of the shake service with only a nickname. */
	private static int member(int id, String nickname) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("user_id", id);
		u.put("mobile", "1370000" + id);
		u.put("username", "1370000" + id);
		u.put("nickname", nickname);
		u.put("avatar", "");
		u.put("email", "");
		u.put("coin_num", 0);
		Store.add("users", u);
		return id;
	}

	private static void befriend(int a, int b) {
		for (int[] pair : new int[][] {{a, b}, {b, a}}) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("user_id", pair[0]);
			f.put("friend_user_id", pair[1]);
			Store.add("friends", f);
		}
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
		// a frame: the list lays out its selection
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The screen the activity started, the activity paused beneath it as on a device. */
	private static <T extends Activity> T forward(Activity from) throws Exception {
		NewsJobsTest.pause(from);
		return Screens.next(from);
	}

	/** Back from a screen to the one beneath, which resumes. */
	private static void back(Activity top, Activity beneath) {
		if (!top.isFinishing()) {
			top.finish();
		}
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(beneath);
		Screens.idle();
	}

	/** The text of the prompt popup showing last. */
	private static String prompt() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || popup.getContentView().findViewById(R.id.tv_base_prompt) == null) {
			return null;
		}
		return ((TextView) popup.getContentView().findViewById(R.id.tv_base_prompt)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View view(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) view(list, position, id)).getText().toString();
	}

	private static boolean areFriends(int a, int b) {
		for (Map<String, Object> f : Store.where("friends", "user_id", a)) {
			if (Store.same(f.get("friend_user_id"), b)) {
				return true;
			}
		}
		return false;
	}

	private static int requests(int from, int to) {
		int n = 0;
		for (Map<String, Object> r : Store.where("interacts", "to_user_id", to)) {
			n += Store.same(r.get("from_user_id"), from) && Store.i(r, "type") == 1 ? 1 : 0;
		}
		return n;
	}

	private static int coinRequests(int from, int to) {
		int n = 0;
		for (Map<String, Object> r : Store.where("interacts", "to_user_id", to)) {
			n += Store.same(r.get("from_user_id"), from) && Store.i(r, "type") == 2 ? 1 : 0;
		}
		return n;
	}

	private static int coins(int user) {
		return Store.i(Store.user(user), "coin_num");
	}

	private static Map<String, Object> last(List<Map<String, Object>> records) {
		assertFalse(records.isEmpty());
		return records.get(records.size() - 1);
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
	}

	/** The phone's address book: each person with one number. */
	public static class AddressBook extends ContentProvider {
		static final List<String[]> PEOPLE = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				int id = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
				c.addRow(new Object[] {PEOPLE.get(id - 1)[1]});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			for (int i = 0; i < PEOPLE.size(); i++) {
				c.addRow(new Object[] {i + 1, PEOPLE.get(i)[0]});
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
