/*
 * Shows the detail screen for one product. It reads the product, shop sn, shop name and space type
 * from the launching intent. It then fills in the price, a stock or capacity line, the colour and
 * size selectors and an image pager, and labels the bottom button as either "reserve" or "add to
 * cart". On each start it picks one of two remote queries, based on the space type and the item
 * order type: the store service for dining periods, or the product service for stock of the
 * selected colour and size. Their callbacks fill fields (agentMarketIds/marketIds, reserveNum)
 * that enterProductReserve and addShopCart read later, and the cart badge is refreshed on start
 * and after each add.
 */
package com.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看商品详细信息activity。
 * 
 */
public class ProductInfoFragment extends BaseGlActivity implements
		View.OnClickListener {
	/**
	 * The button text doubles as state: onClick compares mSubmitBtn's text with BTN_SUBMIT_ORDER
	 * to choose reserving over adding to the cart, so any other text on the button sends the click
	 * to addShopCart.
	 */
	private final String BTN_SUBMIT_ORDER = "立即预订";
	private final String BTN_ADD_CART = "加入购物车";
	private ViewPager vp_product_image = null;
	private TextView tv_pager_index = null;
	private TextView mShoppingCartNewText;
	private Button mSubmitBtn;
	private ImageView mCartAnimIcon = null;
	/**
	 * Badge sizes in pixels, computed from screen density by initLayoutParam. They are static, so
	 * every instance shares them, and they stay 0 until initView has run at least once.
	 */
	private static int SINGLE_RED_POINT_WIDTH = 0;
	private static int SINGLE_RED_POINT_HEIGHT = 0;
	private static int DOUBLE_RED_POINT_WIDTH = 0;
	private static int DOUBLE_RED_POINT_HEIGHT = 0;
	/** 颜色单选按钮。 */
	private SingleSelectCheckBoxs ssc_color_selector = null;
	/** 尺码单选按钮。 */
	private SingleSelectCheckBoxs ssc_size_selector = null;
	/** 商品实体对象。 */
	private ProductItem productItem = null;
	/** 微店sn。 */
	private String agentSn = null;
	/** 微店商家名称。 */
	private String agentName = null;
	/** 空间类型(2:餐厅空间;3:宾馆空间;4:会议空间)。 */
	private String spaceStyle = null;
	/** 就餐时段名称。 */
	private String[] agentMarketIds = null;
	/** 就餐时段Id。 */
	private String[] marketIds = null;
	/**
	 * Number of non-empty image names gathered in initData; it is the denominator of the
	 * "current/total" pager label.
	 */
	private int totalPage;
	/** 颜色数据对象列表。 */
	private ProductItem.GoodsColor[] colors = null;
	/** 颜色数据值列表。 */
	private HashMap<Integer, String> colorData;
	/** 尺码数据对象列表。 */
	private ProductItem.GoodsSize[] sizes = null;
	/** 尺码数据值列表。 */
	private HashMap<Integer, String> sizeData;
	/** 选中的颜色Id。 */
	private String colorId = null;
	/** 选取的尺码Id。 */
	private String sizeId = null;
	/** 查询到的当前颜色尺码库存。 */
	private String reserveNum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_product_info);
		Intent intent = getIntent();
		// The extra keys, including "spaceTypye", must match exactly what the launching screen
		// puts into the intent, or the fields stay null.
		this.productItem = (ProductItem) intent.getSerializableExtra("item");
		this.agentSn = intent.getStringExtra("agentsn");
		this.agentName = intent.getStringExtra("agentname");
		this.spaceStyle = intent.getStringExtra("spaceTypye");
		// initView must run before initData, because initData writes into mSubmitBtn, the
		// selectors and the pager that initView looks up. With no product extra, initData is
		// skipped and the layout defaults remain.
		initView();
		if (productItem != null) {
			initData();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		//判断空间类型（自营、餐厅、宾馆、会议）
		//同时处理产品列表类型
		if(spaceStyle!=null&&(spaceStyle.equals("2")||spaceStyle.equals("4"))){
			getAgentMarketIds();
		}else if(spaceStyle!=null&&spaceStyle.equals("1")){
			String orderType=productItem.getItemOrderType();
			if(!TextUtils.isEmpty(orderType)){
				if(orderType.equals("3")||orderType.equals("4")||orderType.equals("6")){
					getAgentMarketIds();
				}else if(!orderType.equals("2")){
					queryProductResever();
				}
			}
		}else if(spaceStyle!=null&&spaceStyle.equals("3")){
			
		}else{
			queryProductResever();
		}
		// Recounted on every start, so cart changes made on other screens appear in the badge.
		int total = MemberSession.getSession().countCartProducts();
		changeShoppingCartNumber(total);
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("商品介绍");
		mSubmitBtn = (Button) findViewById(R.id.btn_submit_add);
		mSubmitBtn.setOnClickListener(this);
		((ImageView) findViewById(R.id.right_cart_btn)).setOnClickListener(this);
		mShoppingCartNewText = (TextView) findViewById(R.id.detail_shopping_new);
		vp_product_image = (ViewPager) findViewById(R.id.image_pager);
		tv_pager_index = (TextView) findViewById(R.id.photo_pager_index);
		((LinearLayout) findViewById(R.id.favourite_view)).setOnClickListener(this);
		ssc_color_selector = (SingleSelectCheckBoxs) findViewById(R.id.color_selector);
		ssc_size_selector = (SingleSelectCheckBoxs) findViewById(R.id.size_selector);
		mCartAnimIcon = (ImageView) findViewById(R.id.cart_anim_icon);
		initLayoutParam();
	}
	
	/**
	 * Converts dp to pixels with rounding, px = (int)(dp * density + 0.5); at density 2.0 the
	 * single badge is (int)29.5 = 29 px and the wide one (int)43.5 = 43 px.
	 */
	private void initLayoutParam() {
		DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();
		float density = dMetrics.density;
		SINGLE_RED_POINT_WIDTH = (int)(14.5f * density + 0.5f);
		SINGLE_RED_POINT_HEIGHT = (int)(14.5f * density + 0.5f);
		
		DOUBLE_RED_POINT_WIDTH = (int)(21.5f * density + 0.5f);
		DOUBLE_RED_POINT_HEIGHT = (int)(14.5f * density + 0.5f);
	}

	/**
	 * 初始化数据。
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		// A special type of "10" shows the regular price; any other value, null included, shows
		// the special price. addShopCart uses the same rule, so the carted price matches the shown
		// one.
		String specialType=productItem.getSpecailType();
		if("10".equals(specialType)){
			((TextView) findViewById(R.id.product_price)).setText("￥"
					+ productItem.getItemPrice());
		}else{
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
			findViewById(R.id.product_info).setOnClickListener(this);
		}
		
		// Spaces 2, 3 and 4 show a capacity line whose label depends on the space. A head count of
		// "-1" means unlimited; otherwise the text is "count人/unit", for example "4" with unit "桌"
		// gives "就餐席位:4人/桌".
		if(spaceStyle!=null&&(spaceStyle.equals("2")||(spaceStyle.equals("3"))||spaceStyle.equals("4"))){
			StringBuffer productSubInfo=new StringBuffer();
			if(spaceStyle.equals("2")){
				productSubInfo.append("就餐席位:");
			}else if(spaceStyle.equals("3")){
				productSubInfo.append("入住人数:");
			}else if(spaceStyle.equals("4")){
				productSubInfo.append("容纳人数:");
			}
			if(productItem.getItemServerManNum().equals("-1")){
				productSubInfo.append("不限");
			}else{
				productSubInfo.append(productItem.getItemServerManNum()+"人/"+productItem.getUnitName());
			}
			((TextView) findViewById(R.id.product_subinfo))
			.setText(productSubInfo);
		}else if(spaceStyle!=null&&(spaceStyle.equals("1"))){
			String orderType=productItem.getItemOrderType();
			if(!TextUtils.isEmpty(orderType)){
				if(orderType.equals("2")||orderType.equals("3")||
						orderType.equals("4")||orderType.equals("6")){
					// Order type 6 hides the line entirely. Types 2, 3 and 4 build a capacity line
					// like the one above, with the labels mapped by order type instead of by
					// space.
					if(!"6".equals(orderType)){
						StringBuffer productSubInfo=new StringBuffer();
						if(orderType.equals("2")){
							productSubInfo.append("入住人数:");
						}else if(orderType.equals("3")){
							productSubInfo.append("就餐席位:");
						}else if(orderType.equals("4")){
							productSubInfo.append("容纳人数:");
						}
						if(productItem.getItemServerManNum().equals("-1")){
							productSubInfo.append("不限");
						}else{
							productSubInfo.append(productItem.getItemServerManNum()+"人/"+productItem.getUnitName());
						}
						((TextView) findViewById(R.id.product_subinfo))
						.setText(productSubInfo);
					}else{
						((TextView) findViewById(R.id.product_subinfo))
						.setVisibility(View.GONE);
					}
				}else{
					// For ordinary goods in space 1, a special type of "1" also reveals a limited
					// special-quantity line. The stock line shows the item count with its unit, or
					// "不限" when the count is "-1".
					if("1".equals(specialType)){
						((TextView) findViewById(R.id.special_info))
						.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.special_info))
						.setText("特价限量:"+productItem.getSpecialNum()+productItem.getUnitName());
					}
					if(!"-1".equals(productItem.getItemNum())){
						((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:"+productItem.getItemNum()+productItem.getUnitName());
					}else{
						((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:不限");
					}
				}
			}else{
				if(!"-1".equals(productItem.getItemNum())){
					((TextView) findViewById(R.id.product_subinfo))
					.setText("剩余数量:"+productItem.getItemNum()+productItem.getUnitName());
				}else{
					((TextView) findViewById(R.id.product_subinfo))
					.setText("剩余数量:不限");
				}
			}
		}else{
			if(!"-1".equals(productItem.getItemNum())){
				((TextView) findViewById(R.id.product_subinfo))
				.setText("剩余数量:"+productItem.getItemNum()+productItem.getUnitName());
			}else{
				((TextView) findViewById(R.id.product_subinfo))
				.setText("剩余数量:不限");
			}
		}
		
		// The reserve label is used for spaces 2, 3 and 4 and for space-1 order types 2, 3, 4 and
		// 6; the cart label is used otherwise. Space 1 with an empty order type keeps the layout's
		// text but is greyed out and made unclickable after its listener was attached.
		if(spaceStyle!=null&&(spaceStyle.equals("2")||(spaceStyle.equals("3"))||spaceStyle.equals("4"))){
			mSubmitBtn.setText(BTN_SUBMIT_ORDER);
		}else if(spaceStyle!=null&&(spaceStyle.equals("1"))){
			String orderType=productItem.getItemOrderType();
			if(!TextUtils.isEmpty(orderType)){
				if(orderType.equals("2")||orderType.equals("3")||
						orderType.equals("4")||orderType.equals("6")){
					mSubmitBtn.setText(BTN_SUBMIT_ORDER);
				}else{
					mSubmitBtn.setText(BTN_ADD_CART);
				}
			}else{
				mSubmitBtn.setBackgroundResource(R.drawable.corner_grey_trangle);
				mSubmitBtn.setClickable(false);
			}
		}else{
			mSubmitBtn.setText(BTN_ADD_CART);
		}
		
		// Order type "0" hides the whole bottom bar; an empty order type leaves the bar's layout
		// visibility untouched.
		String itemOrderType=productItem.getItemOrderType();
		if(!TextUtils.isEmpty(itemOrderType)){
			if(itemOrderType.equals("0")){
				((LinearLayout) findViewById(R.id.bottom_bar))
				.setVisibility(View.GONE);
			}else{
				((LinearLayout) findViewById(R.id.bottom_bar))
				.setVisibility(View.VISIBLE);
			}
		}
		
		// Default period names from a local array resource, paired by index with the fixed ids "2"
		// to "5". They are filled under the same conditions that make onStart call
		// getAgentMarketIds, whose callback overwrites both arrays together when it returns items.
		if(spaceStyle!=null&&(spaceStyle.equals("2")||spaceStyle.equals("4"))){
			agentMarketIds=getResources().getStringArray(
					R.array.order_type);
			marketIds=new String[]{
					"2","3","4","5"
			};
		}else if(spaceStyle!=null&&spaceStyle.equals("1")){
			String orderType=productItem.getItemOrderType();
			if(!TextUtils.isEmpty(orderType)){
				if(orderType.equals("3")||orderType.equals("4")||orderType.equals("6")){
					agentMarketIds=getResources().getStringArray(R.array.order_type);
					marketIds=new String[]{
							"2","3","4","5"
					};
				}
			}
		}

		// 颜色数据设置
		colors = productItem.getItemColors();
		// Selector positions are the map keys, so a selected index maps straight back to
		// colors[index]. The first colour is preselected and its id stored, so adding to the cart
		// without touching the selector still carries a colour id.
		int i = 0;
		if (colors != null && colors.length > 0) {
			colorData = new HashMap<>();
			((LinearLayout) findViewById(R.id.color_size_panel))
					.setVisibility(View.VISIBLE);
			for (i = 0; i < colors.length; i++) {
				colorData.put(i, colors[i].getColorName());
			}
			colorId = colors[0].getColorId();
			ssc_color_selector.setData(colorData);
			ssc_color_selector.setSelectIndex(0);
		}
		// Each selection stores the id at that position and re-runs the stock query for the new
		// colour/size pair, so reserveNum follows the current combination.
		ssc_color_selector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				colorId = colors[position].getColorId();
				queryProductResever();
			}
		});

		// 尺码数据设置
		sizes = productItem.getItemSizes();
		// Sizes share the panel with colours; the panel becomes visible if either list is
		// non-empty.
		if (sizes != null && sizes.length > 0) {
			sizeData = new HashMap<>();
			((LinearLayout) findViewById(R.id.color_size_panel))
					.setVisibility(View.VISIBLE);
			for (i = 0; i < sizes.length; i++) {
				sizeData.put(i, sizes[i].getSizeName());
			}
			sizeId = sizes[0].getSizeId();
			ssc_size_selector.setData(sizeData);
			ssc_size_selector.setSelectIndex(0);
		}
		ssc_size_selector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				sizeId = sizes[position].getSizeId();
				queryProductResever();
			}
		});

		// Images are added in the order main, 1, 2, 3 and 4, each as prefix plus name and only
		// when the name is non-empty, so there are at most five pages. For example, only the main
		// image and image2 give totalPage 2 and the label "1/2"; no images give "1/0".
		if (productItem != null) {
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
		
			this.totalPage = images.size();
			vp_product_image.setAdapter(new ProductImagePagerAdapter(this,
					images));
			vp_product_image.setCurrentItem(0);
			tv_pager_index.setText("1/" + totalPage);
		}

		vp_product_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pager positions start at 0, so the third of five pages shows "3/5".
				tv_pager_index.setText((position + 1) + "/" + totalPage);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 16 closes this screen too; any other code or result leaves
		// it open.
		if (requestCode == 16) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_cart_btn:
			GL2Act.enterAgentcart(ProductInfoFragment.this);
			break;
		case R.id.product_info:
			enterGoodsInfo();
			break;
		case R.id.btn_submit_add:
			if(mSubmitBtn.getText().equals(BTN_SUBMIT_ORDER)){
				enterProductReserve();
			}else{
				addShopCart();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Badge rules: a count of 0 or less hides the badge and clears its background. Counts 1–9 use
	 * the small dot, 10–99 use the wide dot (42 shows "42"), and 100 or more show "N" in the small
	 * dot. The layout params are changed in place.
	 */
	private void changeShoppingCartNumber(int num) {
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) 
				mShoppingCartNewText.getLayoutParams();
		if (num <= 0) {
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.INVISIBLE);
			mShoppingCartNewText.setBackgroundResource(0);
		} else if (num > 0 && num < 10) {
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(num));
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		} else if (num >= 10 && num < 100) {
			layoutParams.width = DOUBLE_RED_POINT_WIDTH;
			layoutParams.height = DOUBLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(num));
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point_double);
		} else { // >=100
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;
			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText("" +'N');
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		}
	}

	/**
	 * 检查商品库存并加入购物车。
	 */
	private void addShopCart() {
		if (productItem == null) {
			showLongToast("该商品暂时无法加入购物车！");
		} else {
			String itemNum = productItem.getItemNum();
			int totalNum = 0;
			try {
				totalNum = Integer.parseInt(itemNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// && binds before ||, so this reads (count ≤ 0 and not "-1") or last stock query "0".
			// An unparsable count becomes 0 and is treated as out of stock, while "-1" means
			// unlimited. A null reserveNum, meaning no stock answer yet, blocks nothing.
			if (totalNum <= 0 && !"-1".equals(itemNum) || "0".equals(reserveNum)) {
				Toast.makeText(this, "该商品库存不足！", Toast.LENGTH_LONG).show();
			} else {
				// Builds a cart line with quantity 1 for this shop. Colour and size ids are
				// attached only when non-empty, and the price follows the same special-type rule
				// as the display.
				ProductBuyItem item = new ProductBuyItem();
				item.setAgentSn(agentSn);
				item.setAgentName(agentName);
				item.setGoodsId(productItem.getItemId());
				item.setGoodsSn(productItem.getItemSn());
				item.setGoodsName(productItem.getItemName());
				String specialType=productItem.getSpecailType();
				if("10".equals(specialType)){
					item.setMarketPrice(productItem.getItemPrice());
				}else{
					item.setMarketPrice(productItem.getItemSpecialPrice());
				}
				item.setItemImagePrefix(productItem.getItemImagePrefix());
				item.setGoodsImg(productItem.getItemMainImage());
				item.setSpecialType(productItem.getSpecailType());
				item.setCanOutbuy(productItem.getCanOutbuy());
				item.setOrderType(productItem.getItemOrderType());
				if (!TextUtils.isEmpty(colorId))
					item.setColorId(colorId);
				if (!TextUtils.isEmpty(sizeId))
					item.setSizeId(sizeId);
				item.setGoodsNumber(1);
				MemberSession.getSession().addAgentProduct(item);
				
				// The badge update and the broadcast wait until the fly-to-cart animation ends.
				// The broadcast action lets other components that listen for it refresh their
				// purchase counts.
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
						int total = MemberSession.getSession().countCartProducts();
						changeShoppingCartNumber(total);
						//发送一个广播
						Intent intent = new Intent();
						intent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
						sendBroadcast(intent);
					}
				});
			}
		}
	}

	/**
	 * 进入商品预订界面。
	 */
	private void enterProductReserve() {
		if (productItem == null) {
			showLongToast("该商品暂时无法预订！");
		} else {
			// 判断是否为登录状态。
			if (MemberSession.getSession().isLogin()) {
				// Only logged-in members reach the reservation screen. It receives the product,
				// shop sn and space type, plus the period names and ids under the same conditions
				// that caused them to be filled.
				Intent intent = new Intent(ProductInfoFragment.this,
						ReserveActivity.class);
				intent.putExtra("productItem", productItem);
				intent.putExtra("agentSn", agentSn);
				intent.putExtra("spaceStyle", spaceStyle);
				if(spaceStyle!=null&&(spaceStyle.equals("2")||spaceStyle.equals("4"))){
					intent.putExtra("marketNames", agentMarketIds);
					intent.putExtra("marketIds", marketIds);
				}else if(spaceStyle!=null&&spaceStyle.equals("1")){
					String orderType=productItem.getItemOrderType();
					if(!TextUtils.isEmpty(orderType)){
						if(orderType.equals("3")||orderType.equals("4")||orderType.equals("6")){
							intent.putExtra("marketNames", agentMarketIds);
							intent.putExtra("marketIds", marketIds);
						}
					}
				}
				startActivity(intent);
			} else {
				// 转至登录界面。
				GL2Act.enterLogin(ProductInfoFragment.this);
			}
		}
	}

	/**
	 * 进入商品详情界面。
	 */
	private void enterGoodsInfo() {
		// The click listener is attached only when the description is non-empty, so this check
		// repeats that guard; an empty description opens nothing.
		String product_info = productItem.getItemDescription();
		if (product_info != null && !product_info.equals("")) {
			Intent intent = new Intent(ProductInfoFragment.this,
					GoodsDescriptionActivity.class);
			intent.putExtra("description", product_info);
			startActivity(intent);
		}
	}

	/**
	 * 查询就餐时段名称及Id。
	 */
	private void getAgentMarketIds(){
		// Queried per shop sn. Failure and cancel are ignored, which leaves whatever arrays
		// initData set. On success with items, both arrays are rebuilt at the same length, and
		// each label joins name and hours: a name "午餐", begin "11" and end "14" give
		// "午餐(11点-14点)". A null result or an empty list keeps the previous arrays.
		StoreService service=new StoreServiceImplement();
		service.queryMarketType(new InvokeListener<ListResultWrapper<MarketItem>>() {
			
			@Override
			public void failInvoke(Exception e, String reason) {
				
			}
			
			@Override
			public void completeInvoke(ListResultWrapper<MarketItem> result) {
				if(result!=null){
					int count=result.getItems().size();
					if(count>0){
						agentMarketIds=null;
						marketIds=null;
						agentMarketIds=new String[count];
						marketIds=new String[count];
						for(int i=0;i<count;i++){
							MarketItem mItem=result.getItems().get(i);
							agentMarketIds[i]=mItem.getMarketName()+"("+mItem.getBeginTime()+"点-"+mItem.getEndTime()+"点)";
							marketIds[i]=mItem.getMarketId();
						}
					}
				}
			}
			
			@Override
			public void cancelInvoke() {
				
			}
			
			@Override
			public void beginInvoke() {
				
			}
		}, agentSn);
	}
	/**
	 * 处理商品库存。
	 */
	private void queryProductResever(){
		// A missing colour or size id is sent as an empty string, so the service always receives
		// both parameters.
		String color="";
		if(!TextUtils.isEmpty(colorId)){
			color=colorId;
		}
		String size="";
		if(!TextUtils.isEmpty(sizeId)){
			size=sizeId;
		}
		ProductService pService=new ProductServiceImplement();
		pService.queryProductReserve(new InvokeListener<String>() {
			
			@Override
			public void failInvoke(Exception e, String reason) {
				
			}
			
			@Override
			public void completeInvoke(String result) {
				// An empty reply is ignored and the previous reserveNum and text remain. Otherwise
				// the reply is stored for the stock check in addShopCart and shown, with "-1"
				// meaning unlimited.
				if(!TextUtils.isEmpty(result)){
					String itemNum = result;
					reserveNum = itemNum;
					if(!"-1".equals(itemNum))
						((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:"+result+productItem.getUnitName());
					else
						((TextView) findViewById(R.id.product_subinfo))
						.setText("剩余数量:不限");
				}
			}
			
			@Override
			public void cancelInvoke() {
				
			}
			
			@Override
			public void beginInvoke() {
				
			}
		}, agentSn, productItem.getItemId(), color, size);
	}
}
