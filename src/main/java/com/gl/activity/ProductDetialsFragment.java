/*
 * Shows one product and lets the user either book it or add it to the cart. The launching Intent
 * supplies the agent and item identifiers. While no product is loaded, onStart queries the product
 * service for that item, with this activity as the listener. completeInvoke takes the first result
 * and runs two steps: loadProductDetails fills the price, stock text, button mode, color and size
 * selectors and image pager, then loadOrderDetails either fetches market types or queries stock
 * for the chosen color and size. The submit button's text picks the click action: booking opens
 * ReserveActivity, adding to the cart updates MemberSession and then refreshes the badge and
 * broadcasts. Callbacks fill the shared fields (productItem, colorId, sizeId, reserveNum and the
 * market arrays), and the click handlers read them later.
 */
package com.gl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.ProductImagePagerAdapter;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.MarketItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ProductItem;
import com.gl.implement.ProductServiceImplement;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.ProductService;
import com.gl.service.StoreService;
import com.gl.view.SingleSelectCheckBoxs;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for the product detail query, so its beginInvoke, completeInvoke,
 * failInvoke and cancelInvoke drive the progress dialog and screen filling.
 */
public class ProductDetialsFragment extends BaseGlActivity implements
		View.OnClickListener,
		InvokeListener<ListResultWrapper<ProductItem>> {
	/**
	 * Shown in beginInvoke and cancelled in each of the other three callbacks.
	 */
	private ProgressDialog waittingProgressDialog = null;
	private ViewPager vp_product_image = null;
	/**
	 * Number of non-empty image names found in loadProductDetails; used as the denominator of the
	 * pager index label.
	 */
	private int totalPage;
	private TextView tv_pager_index = null;
	private ImageView mCartAnimIcon = null;
	private SingleSelectCheckBoxs ssc_color_selector = null;
	private SingleSelectCheckBoxs ssc_size_selector = null;
	/**
	 * Stays null until a detail query succeeds; onStart checks for null to decide whether to query
	 * again, so a failed or empty load is retried on the next start.
	 */
	private ProductItem productItem = null;
	private String agentSn = null;
	private String agentName = null;
	private String spaceStyle = null;
	private String itemSn = null;
	private String specialPrice = null;

	/**
	 * Parallel to marketIds: entry i is the display label for marketIds[i]. Both are filled either
	 * from the resource array with fixed ids or from the market query.
	 */
	private String[] agentMarketIds = null;
	private String[] marketIds = null;

	/**
	 * Kept so the selector callbacks can map a selected index back to a color or size id.
	 */
	private ProductItem.GoodsColor[] colors = null;
	private ProductItem.GoodsSize[] sizes = null;

	private HashMap<Integer, String> colorData = null;
	private HashMap<Integer, String> sizeData = null;

	/**
	 * Set to the first color and size when the product loads; a null or empty value is sent to the
	 * stock query as "".
	 */
	private String colorId = null;
	private String sizeId = null;
	/** 查询到的当前颜色尺码库存。 */
	private String reserveNum = null;

	private TextView mShoppingCartNewText;

	/**
	 * onClick compares the button text with this constant. loadProductDetails sets the same
	 * literal text, so the two must stay identical or booking turns into add-to-cart.
	 */
	private final String BTN_SUBMIT_ORDER = "立即预订";
	private final String BTN_ADD_CART = "加入购物车";
	private Button mSubmitBtn;

	/**
	 * Badge pixel sizes, computed from screen density in initLayoutParam; they stay zero until
	 * initView has run.
	 */
	private static int SINGLE_RED_POINT_WIDTH = 0, SINGLE_RED_POINT_HEIGHT = 0,
			DOUBLE_RED_POINT_WIDTH = 0, DOUBLE_RED_POINT_HEIGHT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_product_info);

		Intent intent = getIntent();
		// A missing "agentsn" extra makes getProductDetails close the screen.
		agentSn = intent.getStringExtra("agentsn");
		agentName = intent.getStringExtra("agentname");
		spaceStyle = intent.getStringExtra("spaceTypye");
		itemSn = intent.getStringExtra("itemsn");
		specialPrice = intent.getStringExtra("specialprice");

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skips the query once a product is loaded, so returning to this screen does not refetch
		// it.
		if (productItem == null) {
			getProductDetails();
		}
		// Runs on every start so cart changes made on other screens appear in the badge.
		int num = MemberSession.getSession().countCartProducts();
		changeShoppingCartNumber(num);
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("商品介绍");
		mSubmitBtn = ((Button) findViewById(R.id.btn_submit_add));
		mSubmitBtn.setOnClickListener(this);
		((ImageView) findViewById(R.id.right_cart_btn))
				.setOnClickListener(this);
		mShoppingCartNewText = (TextView)(findViewById(R.id.detail_shopping_new));

		vp_product_image = ((ViewPager) findViewById(R.id.image_pager));
		tv_pager_index = ((TextView) findViewById(R.id.photo_pager_index));
		((LinearLayout) findViewById(R.id.favourite_view))
				.setOnClickListener(this);
		ssc_color_selector = ((SingleSelectCheckBoxs) findViewById(R.id.color_selector));
		ssc_size_selector = ((SingleSelectCheckBoxs) findViewById(R.id.size_selector));
		mCartAnimIcon = ((ImageView) findViewById(R.id.cart_anim_icon));

		// Must run before onStart calls changeShoppingCartNumber; otherwise the badge would be
		// sized to zero.
		initLayoutParam();

		waittingProgressDialog = new ProgressDialog(this);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setMessage(getResources().getString(
				R.string.message_wait_operation));
		waittingProgressDialog.setIndeterminate(false);
	}

	/**
	 * 控件布局参数初始化
	 */
	private void initLayoutParam() {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density 2.0
		// the single badge is 14.5*2+0.5 = 29.5, giving 29, and the double width is 21.5*2+0.5 =
		// 43.5, giving 43.
		SINGLE_RED_POINT_WIDTH = (int) (14.5f * density + 0.5f);
		SINGLE_RED_POINT_HEIGHT = (int) (14.5f * density + 0.5f);
		DOUBLE_RED_POINT_WIDTH = (int) (21.5f * density + 0.5f);
		DOUBLE_RED_POINT_HEIGHT = (int) (14.5f * density + 0.5f);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_cart_btn:
			GL2Act.enterAgentcart(this);
			break;

		// This listener is attached only when the product has a non-empty description (see
		// loadProductDetails).
		case R.id.product_info:
			enterGoodsInfo();
			break;

		// The text comes from loadProductDetails. For shop type "1" with an empty order type, the
		// button keeps its layout text and is made unclickable.
		case R.id.btn_submit_add://根据按钮文字做不同操作
			if (mSubmitBtn.getText().equals(BTN_SUBMIT_ORDER))
				enterProductReserve();
			else
				addShopCart();
			break;

		default:
			break;
		}
	}

	// 加入购物车
	private void addShopCart() {
		if (productItem == null) {
			showLongToast("该商品暂时无法加入购物车！");
			return;
		}

		String itemNum = productItem.getItemNum();
		int iItemNum = 0;

		// Text that is not a number leaves iItemNum at 0, which then counts as out of stock.
		try {
			iItemNum = Integer.parseInt(itemNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// && binds tighter than ||. A stock of "0" is blocked, "-1" passes even though it parses
		// below zero, and "abc" is blocked. A reserveNum of "0" from the last stock query also
		// blocks, whatever the item count.
		if (iItemNum <= 0 && !"-1".equals(itemNum) || "0".equals(reserveNum)) {
			Toast.makeText(this, "该商品库存不足！", Toast.LENGTH_LONG).show();
			return;
		}

		ProductBuyItem productBuyItem = new ProductBuyItem();
		productBuyItem.setAgentSn(agentSn);
		productBuyItem.setAgentName(agentName);
		productBuyItem.setAgentSpaceType(spaceStyle);
		productBuyItem.setGoodsId(productItem.getItemId());
		productBuyItem.setGoodsSn(productItem.getItemSn());
		productBuyItem.setGoodsName(productItem.getItemName());
		String specialType = productItem.getSpecailType();
		// Uses the same price rule as the displayed price, so the cart stores what the user saw.
		if ("10".equals(specialType)) { // 常规商品
			productBuyItem.setMarketPrice(productItem.getItemPrice());
		} else { // 特价商品
			productBuyItem.setMarketPrice(productItem.getItemSpecialPrice());
		}
		productBuyItem.setItemImagePrefix(productItem.getItemImagePrefix());
		productBuyItem.setGoodsImg(productItem.getItemMainImage());
		productBuyItem.setSpecialType(productItem.getSpecailType());
		productBuyItem.setCanOutbuy(productItem.getCanOutbuy());
		productBuyItem.setOrderType(productItem.getItemOrderType());

		if (!TextUtils.isEmpty(colorId)) {
			productBuyItem.setColorId(colorId);
		}
		if (!TextUtils.isEmpty(sizeId)) {
			productBuyItem.setSizeId(sizeId);
		}

		// Each tap adds exactly one unit.
		productBuyItem.setGoodsNumber(1);
		MemberSession.getSession().addAgentProduct(productBuyItem);

		// The icon is shown only while the fly-to-cart animation runs, and hidden when it ends.
		mCartAnimIcon.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mCartAnimIcon.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCartAnimIcon.setVisibility(View.GONE);
				// The badge is recounted after the animation so it includes the item just added.
				// The broadcast then notifies any receiver registered for this action.
				int num = MemberSession.getSession().countCartProducts();
				changeShoppingCartNumber(num);
				
				Intent intent = new Intent();
				intent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
				sendBroadcast(intent);
			}
		});
	}

	// 立即预订
	private void enterProductReserve() {
		if (productItem == null) {
			showLongToast("该商品暂时无法预订！");
			return;
		}

		// A user who is not logged in is sent to login, and nothing is booked.
		if (MemberSession.getSession().isLogin()) {
			Intent intent = new Intent(this, ReserveActivity.class);
			intent.putExtra("productItem", productItem);
			intent.putExtra("agentSn", agentSn);
			intent.putExtra("spaceStyle", spaceStyle);

			// Market arrays are passed only under the same conditions in which loadProductDetails
			// and loadOrderDetails fill them: type "2" or "4", or type "1" with order type "3",
			// "4" or "6". In every other case ReserveActivity gets no market extras.
			if (spaceStyle != null
					&& (spaceStyle.equals("2") || spaceStyle.equals("4"))) {
				intent.putExtra("marketNames", agentMarketIds);
				intent.putExtra("marketIds", marketIds);
			} else if (spaceStyle != null && spaceStyle.equals("1")) {
				String orderType = productItem.getItemOrderType();
				if (!TextUtils.isEmpty(orderType)
						&& (orderType.equals("3") || orderType.equals("4") || orderType
								.equals("6"))) {
					intent.putExtra("marketNames", agentMarketIds);
					intent.putExtra("marketIds", marketIds);
				}
			}
			startActivity(intent);
		} else {
			GL2Act.enterLogin(this);
		}
	}

	/**
	 * Reached only through the product_info click, which is attached only when a description
	 * exists; the check repeats that guard.
	 */
	private void enterGoodsInfo() {
		String product_info = productItem.getItemDescription();
		if (product_info == null || product_info.equals("")) {
			return;
		}

		Intent intent = new Intent(this, GoodsDescriptionActivity.class);
		intent.putExtra("description", product_info);
		startActivity(intent);
	}

	/**
	 * Picks the badge by count: 0 or less hides it, 1 to 9 shows the digit on the small dot, 10 to
	 * 99 uses the wider dot, and 100 or more shows "N" on the small dot. For example, 12 gives the
	 * double width with text "12". The layout params are changed in place.
	 */
	private void changeShoppingCartNumber(int num) {
		LinearLayout.LayoutParams params =
				(LinearLayout.LayoutParams)mShoppingCartNewText.getLayoutParams();
		if (num <= 0) {
			params.width = SINGLE_RED_POINT_WIDTH;
			params.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.INVISIBLE);
			mShoppingCartNewText.setBackgroundResource(0);
		} else if (num > 0 && num < 10) {
			params.width = SINGLE_RED_POINT_WIDTH;
			params.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(num));
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		} else if (num >= 10 && num < 100) {
			params.width = DOUBLE_RED_POINT_WIDTH;
			params.height = DOUBLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(num));
			mShoppingCartNewText.
				setBackgroundResource(R.drawable.cart_red_point_double);
		} else {
			params.width = SINGLE_RED_POINT_WIDTH;
			params.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText("N");
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		}
	}
	/**
	 * 从网络获取商品明细数据
	 */
	private void getProductDetails() {
		// Without an agent id no product can be looked up, so the screen closes.
		if (agentSn == null) {
			finish();
			return;
		}

		// Returning here leaves productItem null, so the next onStart tries again.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
					.show();
			return;
		}

		ProductService service = new ProductServiceImplement();
		// Results arrive through this activity's InvokeListener methods; only the first returned
		// item is used.
		service.queryProductList(this, 1, 1, agentSn, "", spaceStyle, "", "",
				"", "", "", "", "", "", null, itemSn);
	}

	/**
	 * 商品明细数据加载至界面
	 */
	private void loadProductDetails() {

		// Type "10" shows the regular price; any other value, including null, shows the special
		// price.
		String specialType = productItem.getSpecailType();
		if ("10".equals(specialType)) { // 常规商品
			((TextView) findViewById(R.id.product_price)).setText("￥"
					+ productItem.getItemPrice());
		} else { // 特价商品
			((TextView) findViewById(R.id.product_price)).setText("￥"
					+ productItem.getItemSpecialPrice());
		}

		((TextView) findViewById(R.id.product_name)).setText(productItem
				.getItemName());
		String product_info = productItem.getItemDescription();
		if (TextUtils.isEmpty(product_info)) {
			((ImageView) findViewById(R.id.entry_indicator))
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.product_info).setOnClickListener(this); // 商品详细介绍
		}

		// For shop types "2", "3" and "4", the sub-info line shows capacity, with a prefix chosen
		// by shop type. A capacity of "-1" shows the unlimited label instead of a count.
		if (spaceStyle != null
				&& (spaceStyle.equals("2") || spaceStyle.equals("3") || spaceStyle
						.equals("4"))) {
			StringBuffer productSubInfo = new StringBuffer();
			if (spaceStyle.equals("2")) {
				productSubInfo.append("就餐席位:");
			} else if (spaceStyle.equals("3")) {
				productSubInfo.append("入住人数:");
			} else if (spaceStyle.equals("4")) {
				productSubInfo.append("容纳人数:");
			}

			if (productItem.getItemServerManNum().equals("-1")) {
				productSubInfo.append("不限");
			} else {
				productSubInfo.append(productItem.getItemServerManNum() + "人/"
						+ productItem.getUnitName());
			}

			((TextView) findViewById(R.id.product_subinfo))
					.setText(productSubInfo);
		} else if (spaceStyle != null && spaceStyle.equals("1")) {
			// 根据不同的预订方式显示库存信息
			String orderType = productItem.getItemOrderType();
			if (!TextUtils.isEmpty(orderType)) {
				// 预订类的方式显示人数,其余显示剩余数量
				if (orderType.equals("2") || orderType.equals("3")
						|| orderType.equals("4") || orderType.equals("6")) {
					// itemOrderType为6则类似在线购买，不显示入住人数
					if (!"6".equals(orderType)) {
						StringBuffer productSubInfo = new StringBuffer();
						if (orderType.equals("2")) {
							productSubInfo.append("入住人数:");
						} else if (orderType.equals("3")) {
							productSubInfo.append("就餐席位:");
						} else if (orderType.equals("4")) {
							productSubInfo.append("容纳人数:");
						}

						if (productItem.getItemServerManNum().equals("-1")) {
							productSubInfo.append("不限");
						} else {
							productSubInfo.append(productItem
									.getItemServerManNum()
									+ "人/"
									+ productItem.getUnitName());
						}

						((TextView) findViewById(R.id.product_subinfo))
								.setText(productSubInfo);
					} else {
						// 在线购买的商品,不显示剩余数量
						((TextView) findViewById(R.id.product_subinfo))
								.setVisibility(View.GONE);
					}
				} else {
					// The special limit line appears only when the special type is exactly "1", a
					// separate check from the "10" test used for the price.
					if ("1".equals(specialType)) { // 特价商品
						((TextView) findViewById(R.id.special_info))
								.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.special_info))
								.setText("特价限量:" + productItem.getSpecialNum()
										+ productItem.getUnitName());
					}
					if (!"-1".equals(productItem.getItemNum())) {
						((TextView) findViewById(R.id.product_subinfo))
								.setText("剩余数量:" + productItem.getItemNum()
										+ productItem.getUnitName());
					} else {
						((TextView) findViewById(R.id.product_subinfo))
								.setText("剩余数量:不限");
					}
				}
			} else {
				if (!"-1".equals(productItem.getItemNum())) {
					((TextView) findViewById(R.id.product_subinfo))
							.setText("剩余数量:" + productItem.getItemNum()
									+ productItem.getUnitName());
				} else {
					((TextView) findViewById(R.id.product_subinfo))
							.setText("剩余数量:不限");
				}
			}
		} else {
			// 不是预订型门店,直接显示剩余数量
			if (!"-1".equals(productItem.getItemNum())) {
				((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:" + productItem.getItemNum()
								+ productItem.getUnitName());
			} else {
				((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:不限");
			}
		}

		// Button mode follows the shop type: types "2", "3" and "4" book. Type "1" books for order
		// types "2", "3", "4" and "6" and adds to the cart for other non-empty order types. All
		// other shop types add to the cart.
		if (spaceStyle != null
				&& (spaceStyle.equals("2") || spaceStyle.equals("3") || spaceStyle
						.equals("4"))) {
			mSubmitBtn.setText("立即预订");
		} else if (spaceStyle != null && spaceStyle.equals("1")) {
			String orderType = productItem.getItemOrderType();
			if (!TextUtils.isEmpty(orderType)) {
				if (orderType.equals("2") || orderType.equals("3")
						|| orderType.equals("4") || orderType.equals("6")) {
					mSubmitBtn.setText("立即预订");
				} else {
					mSubmitBtn.setText("加入购物车");
				}
			} else {
				// Grey and not clickable; the text is left as set by the layout.
				mSubmitBtn.setBackgroundResource(R.drawable.corner_grey_trangle);
				mSubmitBtn.setClickable(false);
			}
		} else {
			mSubmitBtn.setText("加入购物车");
		}

		// Order type "0" hides the whole bottom bar. An empty order type leaves the bar's
		// visibility as the layout sets it.
		String itemOrderType = productItem.getItemOrderType();
		if (!TextUtils.isEmpty(itemOrderType)) {
			if (itemOrderType.equals("0")) {
				((LinearLayout) findViewById(R.id.bottom_bar))
						.setVisibility(View.GONE);
			} else {
				((LinearLayout) findViewById(R.id.bottom_bar))
						.setVisibility(View.VISIBLE);
			}
		}

		if (spaceStyle != null
				&& (spaceStyle.equals("2") || spaceStyle.equals("4"))) {
			// Default labels from resources, paired by index with the fixed ids "2" to "5".
			// getAgentMarketIds may later replace both arrays.
			agentMarketIds = getResources().getStringArray(R.array.order_type);
			marketIds = new String[] { "2", "3", "4", "5" };
		} else if (spaceStyle != null && spaceStyle.equals("1")) {
			String orderType = productItem.getItemOrderType();
			if (!TextUtils.isEmpty(orderType)) {
				if (orderType.equals("3") || orderType.equals("4")
						|| orderType.equals("6")) {
					agentMarketIds = getResources().getStringArray(
							R.array.order_type);
					marketIds = new String[] { "2", "3", "4", "5" };
				}
			}
		}

		// colorData maps each list position to a color name. The first color is preselected, and
		// its id is stored so a cart add without any tap still carries a color.
		colors = productItem.getItemColors();

		// 商品颜色
		if (colors != null && colors.length > 0) {
			colorData = new HashMap<Integer, String>();
			((LinearLayout) findViewById(R.id.color_size_panel))
					.setVisibility(View.VISIBLE);
			for (int i = 0; i < colors.length; i++) {
				colorData.put(i, colors[i].getColorName());
			}
			colorId = colors[0].getColorId();
			ssc_color_selector.setData(colorData);
			ssc_color_selector.setSelectIndex(0);
		}

		ssc_color_selector
				.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
					@Override
					public void onSelect(int index) {
						// Changing color re-queries stock for the new combination, which updates
						// the sub-info line and reserveNum.
						colorId = colors[index].getColorId();
						queryProductResever();
					}
				});

		// Sizes follow the same pattern as colors, with the first size preselected.
		sizes = productItem.getItemSizes();
		// 商品尺寸
		if (sizes != null && sizes.length > 0) {
			sizeData = new HashMap<Integer, String>();
			((LinearLayout) findViewById(R.id.color_size_panel))
					.setVisibility(View.VISIBLE);
			for (int i = 0; i < sizes.length; i++) {
				sizeData.put(i, sizes[i].getSizeName());
			}
			sizeId = sizes[0].getSizeId();
			ssc_size_selector.setData(sizeData);
			ssc_size_selector.setSelectIndex(0);
		}

		// 商品尺寸
		ssc_size_selector
				.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
					@Override
					public void onSelect(int index) {
						sizeId = sizes[index].getSizeId();
						queryProductResever();
					}
				});

		// 图片
		if (productItem != null) {
			// Each image URL is the prefix plus a file name, added only when the name is
			// non-empty, in the order main, 1, 2, 3, 4. With a main image and image2 only, the
			// pager shows two pages.
			ArrayList<String> images = new ArrayList<String>();
			String mainImage = productItem.getItemImagePrefix()
					+ productItem.getItemMainImage();
			if (!TextUtils.isEmpty(productItem.getItemMainImage())) {
				images.add(mainImage);
			}
			String image1 = productItem.getItemImagePrefix()
					+ productItem.getItemImage1();
			if (!TextUtils.isEmpty(productItem.getItemImage1())) {
				images.add(image1);
			}
			String image2 = productItem.getItemImagePrefix()
					+ productItem.getItemImage2();
			if (!TextUtils.isEmpty(productItem.getItemImage2())) {
				images.add(image2);
			}
			String image3 = productItem.getItemImagePrefix()
					+ productItem.getItemImage3();
			if (!TextUtils.isEmpty(productItem.getItemImage3())) {
				images.add(image3);
			}
			String image4 = productItem.getItemImagePrefix()
					+ productItem.getItemImage4();
			if (!TextUtils.isEmpty(productItem.getItemImage4())) {
				images.add(image4);
			}

			totalPage = images.size();

			vp_product_image.setAdapter(new ProductImagePagerAdapter(this,
					images));
			vp_product_image.setCurrentItem(0);
			tv_pager_index.setText("1" + "/" + totalPage);
		}

		vp_product_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// position starts at 0, so the second page of three reads "2/3".
				tv_pager_index.setText((position + 1) + "/" + totalPage);
			}

		});
	}

	/**
	 * 加载预订信息
	 */
	private void loadOrderDetails() {
		// Chooses the follow-up request. Types "2" and "4" fetch market types. Type "1" fetches
		// markets for order types "3", "4" and "6", does nothing for "2", queries stock for other
		// non-empty values, and does nothing when the order type is empty. Type "3" does nothing.
		// Any other value, including null, queries stock.
		if (spaceStyle != null
				&& (spaceStyle.equals("2") || spaceStyle.equals("4"))) {
			getAgentMarketIds();
		} else if (spaceStyle != null && spaceStyle.equals("1")) {
			// 根据不同的预订方式显示库存信息
			String orderType = productItem.getItemOrderType();
			if (!TextUtils.isEmpty(orderType)) {
				if (orderType.equals("3") || orderType.equals("4")
						|| orderType.equals("6")) {
					getAgentMarketIds();
				} else if (orderType.equals("2")) {

				} else {
					queryProductResever();
				}
			}
		} else if (spaceStyle != null && spaceStyle.equals("3")) {

		} else {
			queryProductResever();
		}
	}

	private void getAgentMarketIds() {
		StoreService service = new StoreServiceImplement();
		service.queryMarketType(
				new InvokeListener<ListResultWrapper<MarketItem>>() {
					@Override
					public void beginInvoke() {
					}

					@Override
					public void completeInvoke(
							ListResultWrapper<MarketItem> marketItems) {
						// An empty market list, or a failed call, keeps the default arrays set in
						// loadProductDetails. A non-empty list replaces both arrays with labels of
						// the form name(begin点-end点) and the matching ids.
						int size = marketItems.getItems().size();
						if (size > 0) {
							agentMarketIds = null;
							marketIds = null;
							agentMarketIds = new String[size];
							marketIds = new String[size];
							for (int i = 0; i < size; i++) {
								MarketItem item = marketItems
										.getItems().get(i);
								agentMarketIds[i] = item.getMarketName() + "("
										+ item.getBeginTime() + "点-"
										+ item.getEndTime() + "点)";
								marketIds[i] = item.getMarketId();
							}
						}
					}

					@Override
					public void cancelInvoke() {

					}

					@Override
					public void failInvoke(Exception exception,
							String exceptionMessage) {

					}
				}, agentSn);
	}

	/**
	 * 查询商品预留数
	 */
	private void queryProductResever() {
		// A missing color or size is sent as "", so products without variants query the item's
		// overall stock.
		String colorId_query = "";
		String sizeId_query = "";
		if (!TextUtils.isEmpty(colorId)) {
			colorId_query = colorId;
		}
		if (!TextUtils.isEmpty(sizeId)) {
			sizeId_query = sizeId;
		}

		ProductService service = new ProductServiceImplement();
		service.queryProductReserve(new InvokeListener<String>() {
			@Override
			public void beginInvoke() {

			}

			@Override
			public void completeInvoke(String remainProductNumber) {
				// Stored even when empty. addShopCart only blocks on the exact value "0"; the
				// label is updated only for non-empty values, with "-1" shown as unlimited.
				reserveNum = remainProductNumber;
				if (!TextUtils.isEmpty(remainProductNumber)) {
					if (!"-1".equals(remainProductNumber)) {
						((TextView) findViewById(R.id.product_subinfo))
								.setText("剩余数量:" + remainProductNumber
										+ productItem.getUnitName());
					} else {
						((TextView) findViewById(R.id.product_subinfo))
								.setText("剩余数量:不限");
					}
				}
			}

			@Override
			public void cancelInvoke() {

			}

			@Override
			public void failInvoke(Exception exception,
					String exceptionMessage) {
			}
		}, agentSn, productItem.getItemId(), colorId_query, sizeId_query);
	}

	@Override
	public void beginInvoke() {
		waittingProgressDialog.show();
	}

	@Override
	public void completeInvoke(ListResultWrapper<ProductItem> result) {
		// The dialog closes before the result is checked, so it also closes when there is no data.
		waittingProgressDialog.cancel();

		// With no items the screen stays unfilled and productItem stays null, so the next onStart
		// queries again.
		if (result != null && result.getItemTotalCount() > 0) {
			productItem = result.getItems().get(0);
			if (productItem != null) {
				loadProductDetails();
				loadOrderDetails();
			}
		}
	}

	@Override
	public void failInvoke(Exception exception, String exceptionMessage) {
		// productItem stays null after a failure, so the next onStart retries the query.
		waittingProgressDialog.cancel();
	}

	@Override
	public void cancelInvoke() {
		waittingProgressDialog.cancel();
	}
}
