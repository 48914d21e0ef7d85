package com.gl.activity;

import static com.gl.activity.MerchantScreens.agents;
import static com.brivolix.shakemoment.Screens.allowActivityGroups;
import static com.gl.activity.MerchantScreens.gl;
import static com.brivolix.shakemoment.Screens.home;
import static com.gl.activity.MerchantScreens.hub;
import static com.gl.activity.MerchantScreens.item;
import static com.gl.activity.MerchantScreens.items;
import static com.gl.activity.MerchantScreens.listOf;
import static com.gl.activity.MerchantScreens.pickFilter;
import static com.gl.activity.MerchantScreens.space;
import static com.gl.activity.MerchantScreens.tab;
import static com.gl.activity.MerchantScreens.tapItem;
import static com.gl.activity.MerchantScreens.text;
import static com.gl.activity.MerchantScreens.tile;
import static com.gl.activity.MerchantScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import backend.Store;

import com.baidu.mapapi.map.MapView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.common.MemberSession;
import com.gl.entry.ActionItem;
import com.gl.entry.ActivityItem;
import com.gl.entry.CommentItem;
import com.gl.entry.FavoriteItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ProductItem;
import com.gl.entry.SpecailProductItem;
import com.gl.view.xlv.XListView;

/**
 * The GL merchants, from the home tile img_agent: the industry grid and search, the merchant list and
 * its filters, a merchant's space (home, products, reviews, favourite) and its info page's links (map, dial,
 * news, shopping guide, photos), the uncertified merchant's page, specials, local activities, favourite
 * merchants. Seed: 80101 摇瞬间咖啡馆 (settled, space), 80102 星光影城 (not settled), 80103 悦美发型 (no
 * space), 80104 老广茶楼; all in 深圳 (77).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantsJobsTest {

	@Before
	public void start() throws Exception {
		Screens.startBackend();
		// the merchant cart lives in the session, which outlives a test
		MemberSession.getSession().getAgentCartList().clear();
		allowActivityGroups();
	}

	/** 摇瞬间咖啡馆's space, from the list of all merchants. */
	private static AgentSpaceActiviy coffeeShopSpace(HomeAct home) throws Exception {
		return space(home, "摇瞬间咖啡馆");
	}

	@Test
	public void anIndustryTileListsThatIndustrysMerchants() throws Exception {
		AgentSalesFragment hub = hub(home());
		AgentListFragment food = tile(hub, 1);
		ListView list = listOf(food, 2);
		assertEquals("美食全部", text(food, R.id.industry_filter));
		// HY019 catId 101 takes its level-2 industries (10101 中餐, 10104 甜品饮品)
		assertEquals(java.util.Arrays.asList("摇瞬间咖啡馆", "老广茶楼"), agents(list));
	}

	@Test
	public void aNameSearchedOnTheHubListsItsMatchAndAnUnknownNameNone() throws Exception {
		AgentSalesFragment hub = hub(home());
		Screens.type(hub, R.id.edit_search_input, "影城");
		Screens.click(hub, R.id.iv_search);
		AgentListFragment found = Screens.next(hub);
		ListView list = listOf(found, 1);
		assertEquals(java.util.Arrays.asList("星光影城"), agents(list));
		assertEquals("影城", text(found, R.id.edit_search_input));

		Screens.type(found, R.id.edit_search_input, "没有这家店");
		Screens.click(found, R.id.iv_search);
		waitFor(() -> found.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, found.findViewById(R.id.empty_layout).getVisibility());
	}

	@Test
	public void theListFiltersByDistrictAndSortsByPopularity() throws Exception {
		AgentListFragment all = tile(hub(home()), 0);
		ListView list = listOf(all, 4);
		pickFilter(all, R.id.district_filter, R.id.district_list, "罗湖区");
		waitFor(() -> items(list) == 2);
		assertEquals("罗湖区", text(all, R.id.district_filter));
		assertEquals(java.util.Arrays.asList("悦美发型工作室", "老广茶楼"), agents(list));

		// 人气最高: most kept as a favourite first (老广茶楼 20, 悦美发型 3)
		pickFilter(all, R.id.sort_filter, R.id.sort_list, "人气最高");
		waitFor(() -> agents(list).indexOf("老广茶楼") == 0);
		assertEquals(java.util.Arrays.asList("老广茶楼", "悦美发型工作室"), agents(list));
	}

	@Test
	public void aSettledMerchantOpensItsSpaceWithItsInfoProductsAndReviews() throws Exception {
		AgentSpaceActiviy space = coffeeShopSpace(home());
		assertEquals("摇瞬间咖啡", text(space, R.id.top_bar_title));
		Activity info = tab(space, "desc");
		waitFor(() -> text(info, R.id.agent_address).length() > 0);
		assertEquals("深圳市福田区深南大道1001号", text(info, R.id.agent_address));
		assertEquals("0755-88880001", text(info, R.id.agent_mobile));
		assertEquals("精品咖啡与甜点，摇一摇送咖啡券", text(info, R.id.agent_info));

		XListView products = (XListView) tab(space, "product").findViewById(R.id.list);
		waitFor(() -> products.getAdapter().getCount() == 2);
		assertEquals("拿铁咖啡", ((ProductItem) products.getItemAtPosition(0)).getItemName());
		assertEquals("提拉米苏", ((ProductItem) products.getItemAtPosition(1)).getItemName());

		ListView reviews = listOf(tab(space, "comment"), 2);
		assertEquals(2, items(reviews));
		assertEquals("提拉米苏一般，咖啡不错。", ((CommentItem) item(reviews, 0)).getCommentContent());
	}

	@Test
	public void aMerchantNotSettledOpensItsInfoPageWithTheMapAndTheNumberToDial() throws Exception {
		AgentListFragment all = tile(hub(home()), 0);
		ListView list = listOf(all, 4);
		tapItem(list, agents(list).indexOf("星光影城"));
		UnsingnAgentInfoFragment page = Screens.next(all);
		waitFor(() -> text(page, R.id.agent_address).length() > 0);
		assertEquals("星光影城", text(page, R.id.top_bar_title));
		assertEquals("深圳市南山区文心五路33号", text(page, R.id.agent_address));

		Screens.click(page, R.id.agent_address_view);
		AgentMapFragment map = Screens.next(page);
		MapView view = (MapView) map.findViewById(R.id.agent_map);
		assertEquals("星光影城", view.getMarkerTitle());
		assertEquals(22.5170, view.getMarkerPosition().latitude, 1e-6);
		assertEquals(113.9380, view.getMarkerPosition().longitude, 1e-6);
		assertEquals("深圳市南山区文心五路33号", text(map, R.id.map_agent_address));

		Screens.click(page, R.id.agent_mobile_view);
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-88880002", dial.getData().toString());
	}

	@Test
	public void theSpacesInfoLeadsToTheMerchantsNewsShoppingGuideAndPhotos() throws Exception {
		Activity info = tab(coffeeShopSpace(home()), "desc");

		Screens.click(info, R.id.discount_news_view);
		AgentNewsFragment news = Screens.next(info);
		ListView list = listOf(news, 2);
		assertEquals("第二杯半价", ((ActionItem) item(list, 0)).getActionTitle());
		assertEquals("新店开业", ((ActionItem) item(list, 1)).getActionTitle());
		tapItem(list, 1);
		AgentNewsDetailFragment detail = Screens.next(news);
		assertEquals("新店开业", text(detail, R.id.news_title));
		assertEquals("2024-06-01", text(detail, R.id.news_begindate));

		Screens.click(info, R.id.shopping_guide_view);
		ShoppingGuideActivity guide = Screens.next(info);
		waitFor(() -> text(guide, R.id.guide_content).length() > 0);
		assertEquals("购物指南", text(guide, R.id.guide_title));
		assertEquals("会员到店消费可用乐币、乐豆抵扣，每消费1元积1分。", text(guide, R.id.guide_content));

		Screens.click(info, R.id.agent_show_view);
		AgentShowFragment photos = Screens.next(info);
		Gallery gallery = (Gallery) photos.findViewById(R.id.gallery3D);
		waitFor(() -> gallery.getAdapter().getCount() == 2 && text(photos, R.id.photo_pager_title).length() > 0);
		assertEquals("店面", text(photos, R.id.photo_pager_title));
		assertEquals("1/2", text(photos, R.id.photo_pager_index));
	}

	@Test
	public void aMemberKeepsAMerchantAsAFavouriteAndDropsIt() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000002", "123456");
		AgentSpaceActiviy space = coffeeShopSpace(home);
		Activity info = tab(space, "desc");
		waitFor(() -> text(info, R.id.agent_address).length() > 0);

		Screens.click(space, R.id.iv_right);
		waitFor(() -> ShadowToast.showedToast("商户收藏成功!"));
		assertTrue(ShadowToast.showedToast("商户收藏成功!"));
		assertTrue(kept("880002", "80101"));

		Screens.click(space, R.id.iv_right);
		waitFor(() -> ShadowToast.showedToast("取消收藏成功!"));
		assertTrue(ShadowToast.showedToast("取消收藏成功!"));
		assertFalse(kept("880002", "80101"));
	}

	private static boolean kept(String vipsn, String agentsn) {
		for (Map<String, Object> f : gl("fav_agents")) {
			if (Store.same(f.get("vipsn"), vipsn) && Store.same(f.get("agentsn"), agentsn)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aVisitorIsSentToLogInToKeepAFavouriteOrToPostAReview() throws Exception {
		HomeAct home = home();
		MemberSession.getSession().signout(); // as the settings' logout leaves the member
		AgentSpaceActiviy space = coffeeShopSpace(home);
		Screens.click(space, R.id.iv_right);
		assertEquals(LoginFragment.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
		Activity reviews = tab(space, "comment");
		Screens.type(reviews, R.id.comment_text, "不错");
		Screens.click(reviews, R.id.comment_submit);
		assertEquals(LoginFragment.class.getName(), shadowOf(reviews).getNextStartedActivity().getComponent().getClassName());
		assertTrue(kept("880001", "80101")); // nothing changed
		assertEquals(4, gl("comments").size());
	}

	@Test
	public void aMemberPostsAReviewAndAnEmptyOneIsRefused() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000002", "123456");
		Activity reviews = tab(coffeeShopSpace(home), "comment");
		ListView list = listOf(reviews, 2);
		int before = gl("comments").size();

		Screens.click(reviews, R.id.comment_submit);
		assertTrue(ShadowToast.showedToast("请输入评论内容!"));
		assertEquals(before, gl("comments").size());

		Screens.type(reviews, R.id.comment_text, "拿铁奶泡细腻");
		Screens.click(reviews, R.id.comment_submit);
		waitFor(() -> items(list) == 3);
		Map<String, Object> posted = gl("comments").get(gl("comments").size() - 1);
		assertEquals("80101", posted.get("agentsn"));
		assertEquals("880002", posted.get("vipsn"));
		assertEquals("拿铁奶泡细腻", posted.get("haopingtext"));
		assertEquals("拿铁奶泡细腻", ((CommentItem) item(list, 0)).getCommentContent());
		assertEquals("", text(reviews, R.id.comment_text));
		// the app sends no ratings: none are stored, and the row shows without its scores line
		assertEquals("||", posted.get("sort1") + "|" + posted.get("sort2") + "|" + posted.get("sort3"));
		assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.comment_scores).getVisibility());
	}

	@Test
	public void specialsListByTypeCheapestFirstAndOpenTheProduct() throws Exception {
		AgentSalesFragment hub = hub(home());
		Screens.click(hub, R.id.cheap_index);
		SpecialProductFragment cheap = Screens.next(hub);
		ListView list = listOf(cheap, 2);
		assertEquals("特价专区", text(cheap, R.id.top_bar_title));
		assertEquals("拿铁咖啡", ((SpecailProductItem) item(list, 0)).getItemName());
		assertEquals("19.90", ((SpecailProductItem) item(list, 0)).getItemSpecialPrice());
		assertEquals("精剪造型", ((SpecailProductItem) item(list, 1)).getItemName());
		pickFilter(cheap, R.id.sort_filter, R.id.sort_list, "价格高到低");
		waitFor(() -> "精剪造型".equals(((SpecailProductItem) item(list, 0)).getItemName()));
		assertEquals("拿铁咖啡", ((SpecailProductItem) item(list, 1)).getItemName());
		tapItem(list, 1);
		ProductDetialsFragment product = Screens.next(cheap);
		waitFor(() -> text(product, R.id.product_name).length() > 0);
		assertEquals("拿铁咖啡", text(product, R.id.product_name));
		assertEquals("￥19.90", text(product, R.id.product_price));
		Screens.click(product, R.id.btn_submit_add); // to the merchant cart, at the special price
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1", text(product, R.id.detail_shopping_new));
		ProductBuyItem inCart = MemberSession.getSession().getAgentCartList().get(0).getProItem().get(0);
		assertEquals("19.90", inCart.getMarketPrice());
		assertEquals("80101", inCart.getAgentSn());

		Screens.click(hub, R.id.new_index);
		SpecialProductFragment brandNew = Screens.next(hub);
		ListView news = listOf(brandNew, 2);
		assertEquals("品牌新品", text(brandNew, R.id.top_bar_title));
		assertEquals("爆米花套餐", ((SpecailProductItem) item(news, 0)).getItemName());
		assertEquals("双人早茶套餐", ((SpecailProductItem) item(news, 1)).getItemName());

		Screens.click(hub, R.id.hot_index);
		SpecialProductFragment hot = Screens.next(hub);
		ListView hits = listOf(hot, 1);
		assertEquals("单品爆款", text(hot, R.id.top_bar_title));
		assertEquals(1, items(hits));
		assertEquals("2D电影票", ((SpecailProductItem) item(hits, 0)).getItemName());
	}

	@Test
	public void localActivitiesFilterByTypeAndTheDetailEntersTheMerchantsSpace() throws Exception {
		AgentSalesFragment hub = hub(home());
		Screens.click(hub, R.id.agentActive_index);
		AgentActiveFragment actives = Screens.next(hub);
		ListView list = listOf(actives, 4);
		assertEquals(4, items(list)); // the gift activities (type 6) are not local activities

		pickFilter(actives, R.id.type_filter, R.id.sort_list, "优惠活动");
		waitFor(() -> items(list) == 2);
		assertEquals("早茶八折", ((ActivityItem) item(list, 0)).getActiveTitle());
		assertEquals("第二杯半价", ((ActivityItem) item(list, 1)).getActiveTitle());
		tapItem(list, 0);
		ActiveDetailsFragment detail = Screens.next(actives);
		assertEquals("老广茶楼", text(detail, R.id.agent_name));
		assertEquals("优惠", text(detail, R.id.type_name));
		assertEquals("2024-06-12至2030-12-31", text(detail, R.id.active_date));

		Screens.click(detail, R.id.enter_indicator);
		AgentSpaceActiviy space = Screens.next(detail);
		assertEquals("老广茶楼", text(space, R.id.top_bar_title));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void favouriteMerchantsOpenTheSpaceOrTheInfoPage() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		Screens.click(home, R.id.img_user_center);
		Activity center = Screens.next(home);
		Screens.click(center, R.id.rl_my_favorites);
		ActivityGroup favourites = Screens.next(center);
		FavoriteAgentAct merchants = tab(favourites, FavoriteAgentAct.class.getName());
		ListView list = listOf(merchants, 2);
		assertEquals("星光影城", ((FavoriteItem) item(list, 0)).getAgentname());
		assertEquals("摇瞬间咖啡馆", ((FavoriteItem) item(list, 1)).getAgentname());

		tapItem(list, 0);
		assertTrue(Screens.next(merchants) instanceof UnsingnAgentInfoFragment);
		tapItem(list, 1);
		AgentSpaceActiviy space = Screens.next(merchants);
		assertEquals("摇瞬间咖啡", text(space, R.id.top_bar_title));
	}
}
