package com.gl.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** What the merchant and buying tests need beyond Screens: the home screen left at once, tabs, lists, UnionPay's answer. */
final class MerchantScreens {

	private MerchantScreens() {
	}

	/** The merchants hub, from the home tile. */
	static AgentSalesFragment hub(HomeAct home) throws Exception {
		Screens.click(home, R.id.img_agent);
		return Screens.next(home);
	}

	/** The hub's industry tile at position (0 全部商家, 1 美食, ...): the merchant list. */
	static AgentListFragment tile(AgentSalesFragment hub, int position) throws Exception {
		((android.widget.GridView) hub.findViewById(R.id.gv_industry)).performItemClick(null, position, position);
		return Screens.next(hub);
	}

	/** The merchants' names in the list. */
	static java.util.List<String> agents(ListView list) {
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < items(list); i++) {
			l.add(((com.gl.entry.StoreItem) item(list, i)).getAgentName());
		}
		return l;
	}

	/** The space of the merchant named name, from the list of all merchants. */
	static AgentSpaceActiviy space(HomeAct home, String name) throws Exception {
		AgentListFragment all = tile(hub(home), 0);
		ListView list = listOf(all, 4);
		tapItem(list, agents(list).indexOf(name));
		return Screens.next(all);
	}

	/** The product at index of a merchant space's products tab, opened. */
	static ProductInfoFragment product(AgentSpaceActiviy space, int index) throws Exception {
		Activity tab = tab(space, "product");
		final com.gl.view.xlv.XListView products = (com.gl.view.xlv.XListView) tab.findViewById(R.id.list);
		waitFor(() -> products.getAdapter().getCount() > index);
		products.performItemClick(null, index, index);
		ProductInfoFragment product = Screens.next(tab);
		waitFor(() -> text(product, R.id.product_subinfo).length() > 0);
		Screens.settle(); // its time slots (HY034) and stock (HY036) come too
		return product;
	}

	/** A copy of a list of the stand-in's GL store (its records are the store's own). */
	@SuppressWarnings("unchecked")
	static java.util.List<java.util.Map<String, Object>> gl(String list) {
		synchronized (backend.Store.data()) {
			return new java.util.ArrayList<java.util.Map<String, Object>>(
					(java.util.List<java.util.Map<String, Object>>) backend.Store.map("gl").get(list));
		}
	}

	/** Lets the main looper draw a frame (lists lay out their rows anew). */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper until the condition holds (bounded). */
	static void waitFor(BooleanSupplier condition) {
		try {
			Replies.until(condition);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The tab activity of an ActivityGroup (AgentSpaceActiviy: desc, product, comment; others: the class name). */
	static <T extends Activity> T tab(ActivityGroup group, String id) {
		@SuppressWarnings("unchecked")
		T tab = (T) group.getLocalActivityManager().getActivity(id);
		assertNotNull("no tab " + id, tab);
		return tab;
	}

	/** The list of a BaseGlListActivity (or any screen with a pull_listview). */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** Waits until the list holds n items (its header and footer left out). */
	static ListView listOf(Activity a, int n) {
		final ListView list = list(a);
		waitFor(() -> items(list) >= n);
		return list;
	}

	static int items(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The item at index (headers left out). */
	static Object item(ListView list, int index) {
		return list.getItemAtPosition(list.getHeaderViewsCount() + index);
	}

	/** Taps the list item at index, as a user taps it. */
	static void tapItem(ListView list, int index) {
		int pos = list.getHeaderViewsCount() + index;
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
		Screens.idle();
	}

	/** Opens a filter's drop-down (the button filter) and picks the entry named name in its list (listId). */
	static void pickFilter(Activity a, int filter, int listId, String name) {
		Screens.click(a, filter);
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no drop-down", popup);
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (withText(row, name) != null) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				Screens.idle();
				return;
			}
		}
		throw new AssertionError("no " + name + " in the drop-down");
	}

	/** The view under root that shows exactly this text, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the view of the activity that shows this text. */
	static void tap(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		assertNotNull("nothing shows " + text, v);
		v.performClick();
		Screens.idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every text the view shows, in order. */
	static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		if (root instanceof TextView && root.isShown()) {
			sb.append(((TextView) root).getText()).append('|');
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * The UnionPay plug-in the activity opened for result answers it (the stand-in answers unpaid unless the test
	 * set PayActivity.setTestPayResult).
	 */
	static void unionPayAnswers(Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("UnionPay was not opened", started);
		Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started.intent).setup().get();
		shadowOf(from).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		Screens.idle();
	}
}
