/*
 * An activity that lists mall goods page by page, filtered by brand, category, a typed name and
 * price order, with a badge showing the cart count. Picker and search handlers write the filter
 * fields categoryId, brandId, goodsName and orderBy, then call reloadList. loadList sends those
 * fields to ProductService.queryGoodsList, and the answer comes back through the InvokeListener
 * callbacks. Those callbacks fill the adapter and switch between the list, empty, request and
 * failure layouts. Each of the three pickers is inflated once and shown through the shared popup
 * field, which is nulled on every hide or dismiss.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.adapter.BrandAdapter;
import com.gl.adapter.CategoryAdapter;
import com.gl.adapter.MallGoodsItemAdapter;
import com.gl.adapter.SortAdapter;
import com.gl.adapter.SubCategoryAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.Tools;
import com.gl.db.DatabaseHelper;
import com.gl.entry.BrandEntry;
import com.gl.entry.CategoryEntry;
import com.gl.entry.GoodsItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.SortEntry;
import com.gl.implement.ProductServiceImplement;
import com.gl.service.ProductService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListAMActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own PopupWindow dismiss listener, so onDismiss resets whichever picker was
 * open. It is also the InvokeListener passed to queryGoodsList, so the service reports progress
 * and results back here.
 */
public class GlMallFragment extends BaseGlListAMActivity implements PopupWindow.OnDismissListener,
		InvokeListener<ListResultWrapper<GoodsItem>> {
	/**
	 * the shopping cart new text
	 */
	private TextView mShoppingCartNewText;
	/** define single red point size */
	private static int SINGLE_RED_POINT_WIDTH;
	/**
	 * The badge sizes are static and stay zero until initLayoutParam converts them from dp to
	 * pixels, so changeGlCartNumber must not run before initView.
	 */
	private static int SINGLE_RED_POINT_HEIGHT;
	/** define double red point size */
	private static int DOUBLE_RED_POINT_WIDTH = 0;
	private static int DOUBLE_RED_POINT_HEIGHT = 0;

	/** the button for sort selecting */
	private Button mSortBtn;

	/** the referenced category id */
	private String categoryId = "";
	/** the referenced brand id */
	private String brandId = "";
	/** the referenced goods name */
	private String goodsName = "";

	/** the controls for goods category */
	private View categoryPicker = null;

	/** the controls for goods brand */
	private View brandPicker = null;

	/** the controls for sort */
	private View sortPicker = null;

	/** the list views adapter */
	private UniversalListAdapter<GoodsItem> listAdapter = null;

	/**
	 * Builds the page and starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_glmall_listview);

		// initView runs before the adapter is created because it wires listeners and looks up
		// views this class uses later.
		initView();

		// The adapter must be set before loadList, because completeInvoke throws if listAdapter is
		// still null when results arrive.
		listAdapter = new MallGoodsItemAdapter(this);

		mListView.setAdapter(listAdapter);

		// The request layout shows until a callback swaps it for the list, empty or failure
		// layout.
		showRequestLayout();

		loadList();
	}

	/**
	 * init page view
	 */
	@Override
	protected void initView() {
		super.initView();

		((TextView) findViewById(R.id.top_bar_title)).setText("给乐积分商城");

		// The search icon, cart area and three filter buttons all route to onClick below.
		ImageView searchImg = (ImageView) findViewById(R.id.img_search);
		searchImg.setOnClickListener(this);

		((FrameLayout) findViewById(R.id.rl_cart)).setOnClickListener(this);

		mShoppingCartNewText = (TextView) findViewById(R.id.detail_shopping_new);

		((Button) findViewById(R.id.district_filter)).setOnClickListener(this);
		((Button) findViewById(R.id.industry_filter)).setOnClickListener(this);
		mSortBtn = (Button) findViewById(R.id.sort_filter);
		mSortBtn.setOnClickListener(this);

		((Button) findViewById(R.id.district_filter)).setText("全部品牌");
		// These labels match the defaults: any brand, and sort id "1", which is lowest price
		// first.
		mSortBtn.setText("价格 ↓");

		// Tapping a row opens the product detail page for that goods id; a null row is ignored.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsItem item = (GoodsItem) parent.getItemAtPosition(position);
				if (item != null) {
					GL2Act.enterGlProductInfo(GlMallFragment.this, item.getGoodsId());
				}
			}
		});

		// init the layout size
		initLayoutParam();
	}

	/**
	 * init the layout parameter
	 */
	private void initLayoutParam() {
		// Converts dp sizes to pixels with the usual +0.5 rounding. At density 2.0, 14.5dp gives
		// (int) 29.5 = 29 px and 21.5dp gives (int) 43.5 = 43 px.
		final float scale = this.getResources().getDisplayMetrics().density;
		SINGLE_RED_POINT_WIDTH = (int) (14.5f * scale + 0.5f);
		SINGLE_RED_POINT_HEIGHT = (int) (14.5f * scale + 0.5f);

		DOUBLE_RED_POINT_WIDTH = (int) (21.5f * scale + 0.5f);
		DOUBLE_RED_POINT_HEIGHT = (int) (14.5f * scale + 0.5f);
	}

	/**
	 * change red point infos
	 * 
	 * @param newNum
	 */
	private void changeGlCartNumber(int newNum) {
		// The badge has four bands. At 0 or below it is hidden with no background. From 1 to 9 it
		// is the round single badge. From 10 to 99 it is the wider double badge. From 100 up it
		// shows "N" in the single badge, for example 42 gives the double badge with "42". The
		// badge is resized by editing the fields of its existing FrameLayout params.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShoppingCartNewText.getLayoutParams();

		if (newNum <= 0) {
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;

			mShoppingCartNewText.setVisibility(View.INVISIBLE);
			// Clearing the background leaves no red dot behind while the view is invisible.
			mShoppingCartNewText.setBackgroundResource(0);
		} else if (newNum > 0 && newNum < 10) {
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;

			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(newNum));
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		} else if (newNum >= 10 && newNum < 100) {
			layoutParams.width = DOUBLE_RED_POINT_WIDTH;
			layoutParams.height = DOUBLE_RED_POINT_HEIGHT;

			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText(String.valueOf(newNum));
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point_double);
		} else {
			layoutParams.width = SINGLE_RED_POINT_WIDTH;
			layoutParams.height = SINGLE_RED_POINT_HEIGHT;

			mShoppingCartNewText.setVisibility(View.VISIBLE);
			mShoppingCartNewText.setText("N");
			mShoppingCartNewText.setBackgroundResource(R.drawable.cart_red_point);
		}
	}

	/**
	 * Recounted on every resume, so changes made on the cart or product pages show up when the
	 * user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		int newNum = calcGoodsNum();
		changeGlCartNumber(newNum);
	}

	@Override
	protected void loadList() {
		// Requests a page of 10 goods at nextPageNumber, using the current filter fields. A null
		// categoryId or brandId is passed as is.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			ProductService productService = new ProductServiceImplement();
			productService.queryGoodsList(this, 10, nextPageNumber, categoryId, brandId, null, null, goodsName,
					orderBy);
		} else {
			// When offline, the failure layout replaces the page only if nothing has loaded yet.
			// Otherwise the list already shown stays and only the toast appears.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}

			Toast.makeText(this, this.getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * reload the list, then refresh the adapter
	 */
	@Override
	protected void reloadList() {
		// The adapter is refreshed after the base reload so the list redraws at once.
		super.reloadList();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_cart:// 进入购物车页面
			enterShoppingCart();
			break;
		// The first tap creates and shows the search popup below view_agent; later taps dismiss
		// it. The keyboard is requested either way.
		case R.id.img_search: {
			if (mSearchPop == null) {
				createSearchPopMenu();
				mSearchPop.showAsDropDown(findViewById(R.id.view_agent));
			} else {
				this.dismissSearchPop();
			}

			Tools.toShowInput(this, inputSearchTxt);
			inputSearchTxt.requestFocus();
		}
			break;
		case R.id.district_filter: {
			// Each filter button toggles its own picker: it opens when never inflated or currently
			// invisible, and closes otherwise.
			if (brandPicker == null || brandPicker.getVisibility() == View.INVISIBLE)
				showBrandPicker();
			else
				hideBrandPicker();
			break;
		}

		case R.id.industry_filter: {
			if (categoryPicker == null || categoryPicker.getVisibility() == View.INVISIBLE)
				showCategoryPicker();
			else
				hideCategoryPicker();
			break;
		}

		case R.id.sort_filter: {
			if (sortPicker == null || sortPicker.getVisibility() == View.INVISIBLE)
				showSortPicker();
			else
				hideSortPicker();
			break;
		}

		// 搜索页面
		case R.id.img_search_back:// 隐藏搜索框
			dismissSearchPop();
			Tools.toHiddenInPut(this, inputSearchTxt);
			break;

		// The field takes the typed text before the empty check, so it holds that text even when
		// the search is rejected.
		case R.id.btn_search_do: {// 搜索数据显示在列表

			goodsName = inputSearchTxt.getText().toString();

			if (StringUtil.isEmpty(goodsName)) {
				this.showShortToast(R.string.search_is_null);
			} else {
				// The input is cleared and the keyboard hidden before reloading, so the results
				// appear under a closed search bar. The search keeps the current brand, category
				// and sort filters.
				inputSearchTxt.setText("");
				dismissSearchPop();
				Tools.toHiddenInPut(this, inputSearchTxt);

				LogCat.s("btn_search_do: " + goodsName);
				reloadList();
				listAdapter.notifyDataSetChanged();
			}

			break;
		}

			// 搜索页面结束
		default:
			break;
		}
	}

	/**
	 * enter my shopping cart activity
	 */
	private void enterShoppingCart() {
		Intent myCartIntent = new Intent(GlMallFragment.this, CartListActivity.class);
		startActivity(myCartIntent);
	}

	/**
	 * calc the number for goods that waiting for buying
	 * 
	 * @return
	 */
	private int calcGoodsNum() {
		// Sums the quantity of each cart entry, not the number of entries. For example, entries
		// with 3 and 2 give 5. A null or empty cart gives 0, which hides the badge.
		int total = 0;

		List<ProductBuyItem> goodsList = MemberSession.getSession().getShoppingCartList();
		if (goodsList != null && !goodsList.isEmpty()) {
			for (ProductBuyItem goods : goodsList) {
				total += goods.getGoodsNumber();
			}
		}

		return total;
	}

	/**
	 * change the referenced category
	 * 
	 * @param category
	 */
	private void changeCategory(CategoryEntry category) {
		// A category change drops any name search. The id -1 belongs to the "any category" entry
		// added at the top of the major list, and it becomes a null filter. A null category leaves
		// categoryId unchanged but still reloads.
		goodsName = "";
		if (category != null) {
			if (category.getCategoryId() == -1) {
				categoryId = null;
			} else {
				categoryId = String.valueOf(category.getCategoryId());
			}
		}

		reloadList();
	}

	/**
	 * change the referenced brand
	 * 
	 * @param brand
	 */
	private void changeBrand(BrandEntry brand) {
		// Same as changeCategory for brands. Id 0 is the "any brand" entry inserted at position 0,
		// and it clears the brand filter.
		goodsName = "";
		if (brand != null) {
			if (brand.getBrandId() == 0) {
				brandId = null;
			} else {
				brandId = String.valueOf(brand.getBrandId());
			}
		}

		reloadList();
	}

	/**
	 * sort the goods by price
	 * 
	 * @param value
	 */
	private void sortByPrice(String value) {
		// A null or empty sort id falls back to "1", the lowest-price-first entry in
		// prepareSortPickerData.
		goodsName = "";
		if (value != null && !value.equals("")) {
			orderBy = value;
		} else {
			orderBy = "1";
		}

		reloadList();
	}

	/**
	 * display category picker
	 */
	private void showCategoryPicker() {
		// The picker view is inflated and filled only on first use. Later opens reuse the same
		// view and its list selection.
		if (categoryPicker == null) {
			categoryPicker = View.inflate(this, R.layout.category_picker, null);

			prepareCategoryPickerData();
		}

		changeFilterState(R.id.industry_filter, R.drawable.picker_indicator_up);

		categoryPicker.setVisibility(View.VISIBLE);

		showPicker(categoryPicker);
	}

	/**
	 * hide the category picker
	 */
	private void hideCategoryPicker() {
		// The picker is made INVISIBLE before hidePicker dismisses the popup. onDismiss then finds
		// no visible picker and does nothing, so the reset is not applied twice.
		if (categoryPicker != null) {
			changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);

			categoryPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		}
	}

	/**
	 * prepare the data for category picker
	 */
	private void prepareCategoryPickerData() {
		DatabaseHelper dbHelper = MemberSession.getSession().getDatabaseHelper();

		ListView majorCategoryList = (ListView) categoryPicker.findViewById(R.id.category_major_list);

		final CategoryEntry currentMajorCategory = null;
		List<CategoryEntry> majorCategoryRecords = new ArrayList<CategoryEntry>();

		// queryCategory(0) returns the top-level categories. The synthetic "any" entry with ids -1
		// goes in at index 0, ahead of them.
		majorCategoryRecords = dbHelper.queryCategory(0);
		majorCategoryRecords.add(
				0,
				new CategoryEntry(-1, -1, getResources().getString(R.string.shopping_picker_any_category)));

		final CategoryAdapter majorCategoryAdapter = new CategoryAdapter(this);
		majorCategoryAdapter.appendDataCollection(majorCategoryRecords);
		majorCategoryList.setAdapter(majorCategoryAdapter);

		majorCategoryList.setItemsCanFocus(true);
		majorCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// find the position for current major category
		int currentMajorCategoryIndex = majorCategoryRecords.indexOf(currentMajorCategory);
		majorCategoryAdapter.setSelectedPosition(currentMajorCategoryIndex);
		majorCategoryAdapter.notifyDataSetChanged();

		// Tapping a major category highlights it and fills the minor list with its children.
		majorCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryEntry majorCategory = (CategoryEntry) parent.getItemAtPosition(position);

				majorCategoryAdapter.setSelectedPosition(position);
				majorCategoryAdapter.notifyDataSetChanged();

				refreshMinorCategoryList(majorCategory, null);
			}
		});
	}

	/**
	 * refresh minor category list
	 * 
	 * @param parentCategory
	 */
	private void refreshMinorCategoryList(final CategoryEntry parentCategory, CategoryEntry selectedCategory) {
		// The minor adapter and its click listener are created on the first call. Later calls
		// empty the same adapter and refill it, so the listener still refers to the live adapter.
		if (parentCategory != null) {
			DatabaseHelper dbHelper = MemberSession.getSession().getDatabaseHelper();

			ListView minorCategoryList = (ListView) categoryPicker.findViewById(R.id.category_minor_list);

			List<CategoryEntry> minorCategoryRecords = new ArrayList<CategoryEntry>();

			// A parent id of -1 ("any") is also queried here before the check below closes the
			// picker.
			minorCategoryRecords = dbHelper.queryCategory(parentCategory.getCategoryId());

			ListAdapter listAdapter = minorCategoryList.getAdapter();
			if (listAdapter == null) {
				final SubCategoryAdapter minorCategoryAdapter = new SubCategoryAdapter(this);
				minorCategoryAdapter.appendDataCollection(minorCategoryRecords);
				minorCategoryList.setAdapter(minorCategoryAdapter);

				minorCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Picking a minor category sets the button label, closes the picker, then
						// applies the category filter and reloads.
						CategoryEntry minorCategory = (CategoryEntry) parent.getItemAtPosition(position);

						minorCategoryAdapter.setSelectedPosition(position);
						minorCategoryAdapter.notifyDataSetChanged();

						((Button) findViewById(R.id.industry_filter)).setText(minorCategory
								.getCategoryName());

						hideCategoryPicker();

						changeCategory(minorCategory);
					}
				});

				// selectedCategory is used only when the adapter is first created. indexOf relies
				// on CategoryEntry equality to find it.
				if (selectedCategory != null) {
					int currentCityIndex = minorCategoryRecords.indexOf(selectedCategory);
					minorCategoryAdapter.setSelectedPosition(currentCityIndex);
					minorCategoryAdapter.notifyDataSetChanged();
				}
			} else {
				SubCategoryAdapter minorCategoryAdapter = (SubCategoryAdapter) listAdapter;
				minorCategoryAdapter.emptyDataCollection();
				minorCategoryAdapter.appendDataCollection(minorCategoryRecords);
				minorCategoryAdapter.notifyDataSetChanged();
			}

			// Choosing the "any" major entry applies at once, with no minor choice. It relabels
			// the button, closes the picker and clears the category filter.
			if (parentCategory.getCategoryId() == -1) {
				((Button) findViewById(R.id.industry_filter)).setText("全部分类");

				hideCategoryPicker();

				changeCategory(parentCategory);
			}
		}
	}

	/**
	 * display brand picker
	 */
	private void showBrandPicker() {
		// Same lazy inflate and show sequence as the category picker, for brands.
		if (brandPicker == null) {
			brandPicker = View.inflate(this, R.layout.brand_picker, null);

			prepareBrandPickerData();
		}

		changeFilterState(R.id.district_filter, R.drawable.picker_indicator_up);

		brandPicker.setVisibility(View.VISIBLE);

		showPicker(brandPicker);
	}

	/**
	 * hide the brand picker
	 */
	private void hideBrandPicker() {
		if (brandPicker != null) {
			changeFilterState(R.id.district_filter, R.drawable.picker_indicator);

			brandPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		}
	}

	/**
	 * prepare the data for brand picker
	 */
	private void prepareBrandPickerData() {
		DatabaseHelper dbHelper = MemberSession.getSession().getDatabaseHelper();

		ListView brandList = (ListView) brandPicker.findViewById(R.id.brand_list);

		List<BrandEntry> brandRecords = new ArrayList<BrandEntry>();
		// Brands come from the local database, with the "any brand" entry, id 0, placed first.
		brandRecords = dbHelper.queryBrand();
		brandRecords.add(0,
				new BrandEntry(0, getResources().getString(R.string.shopping_picker_any_brand)));

		final BrandAdapter majorCategoryAdapter = new BrandAdapter(this);
		majorCategoryAdapter.appendDataCollection(brandRecords);
		brandList.setAdapter(majorCategoryAdapter);

		brandList.setItemsCanFocus(true);
		brandList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		majorCategoryAdapter.notifyDataSetChanged();

		// 品牌选择
		brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped brand's name becomes the button label, then the picker closes and the
				// brand filter reloads the list.
				BrandEntry brand = (BrandEntry) parent.getItemAtPosition(position);

				// change button text
				((Button) findViewById(R.id.district_filter)).setText(brand.getBrandName());

				majorCategoryAdapter.setSelectedPosition(position);
				majorCategoryAdapter.notifyDataSetChanged();

				hideBrandPicker();

				changeBrand(brand);
			}
		});
	}

	/**
	 * display sort picker
	 */
	private void showSortPicker() {
		// Same lazy inflate and show sequence, for the fixed sort list.
		if (sortPicker == null) {
			sortPicker = View.inflate(this, R.layout.sort_picker, null);

			prepareSortPickerData();
		}

		changeFilterState(R.id.sort_filter, R.drawable.picker_indicator_up);

		sortPicker.setVisibility(View.VISIBLE);

		showPicker(sortPicker);
	}

	/**
	 * hide the sort picker
	 */
	private void hideSortPicker() {
		if (sortPicker != null) {
			changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);

			sortPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		}
	}

	/**
	 * prepare the data for price sort
	 */
	private void prepareSortPickerData() {
		ListView sortList = (ListView) sortPicker.findViewById(R.id.sort_list);

		List<SortEntry> sortRecords = new ArrayList<SortEntry>();
		// Sort ids "1" and "2" are the values sortByPrice stores in orderBy.
		sortRecords.add(new SortEntry("从低到高 ↓", "1"));
		sortRecords.add(new SortEntry("从高到低 ↑", "2"));

		final SortAdapter sortAdapter = new SortAdapter(this);
		sortAdapter.appendDataCollection(sortRecords);
		sortList.setAdapter(sortAdapter);

		sortList.setItemsCanFocus(true);
		sortList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sortAdapter.notifyDataSetChanged();

		// 排序选择
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortEntry item = (SortEntry) parent.getItemAtPosition(position);

				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetChanged();

				// change button text
				mSortBtn.setText(item.getSortName().equals("从低到高 ↓") ? "价格 ↓" : "价格 ↑");

				hideSortPicker();

				sortByPrice(item.getSortId());
			}
		});
	}

	/**
	 * chnage the filter button drawable state
	 * 
	 * @param filterViewId
	 * @param drawableId
	 */
	private void changeFilterState(int filterViewId, int drawableId) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; otherwise the arrow would not appear. The arrow sits on the right
		// side of the button.
		Drawable divider = getResources().getDrawable(drawableId);
		divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());

		((Button) findViewById(filterViewId)).setCompoundDrawables(null, null, divider, null);
	}

	/**
	 * show the picker popup window
	 * 
	 * @param displayView
	 */
	private void showPicker(View displayView) {
		View contentView = findViewById(R.id.mall_listview_condition_view);

		// A new PopupWindow is built around displayView whenever popup is null. hidePicker and
		// onDismiss both null it, so each open wraps the picker being shown. Focusable plus
		// outside-touchable with a background lets a touch outside close it.
		if (popup == null) {
			popup = new PopupWindow(displayView, FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			popup.setAnimationStyle(R.style.PopupWindowAnimation);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			popup.setOnDismissListener(this);
		}

		View popView = displayView.findViewById(R.id.popup_view);
		// A press on the picker's popup_view area closes the popup through hidePicker. The picker
		// stays VISIBLE until onDismiss resets it and its arrow. Returning false leaves the event
		// for other handlers.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hidePicker();
				}

				return false;
			}
		});

		// Showing is skipped if this popup is already on screen.
		if (!popup.isShowing()) {
			popup.showAsDropDown(contentView, 0, 0);
		}
	}

	/**
	 * hide the picker
	 */
	private void hidePicker() {
		if (popup != null) {
			// dismiss also fires onDismiss. popup is nulled so the next showPicker builds a fresh
			// window.
			popup.dismiss();

			popup = null;
		}
	}

	/** Web Service Part */

	@Override
	public void beginInvoke() {
		// A progress dialog stays up until one of the three end callbacks cancels it.
		GlProgressDialog.showProgressDialog(this, R.string.dig_loading);
	}

	@Override
	public void completeInvoke(ListResultWrapper<GoodsItem> listResultWrapper) {
		GlProgressDialog.cancelProgressDialog();

		// isLoading is cleared in every end callback, so further pages can be requested.
		isLoading = false;

		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}

		// The total count comes from the server. Zero shows the empty layout instead of the list.
		totelItemCount = listResultWrapper.getItemTotalCount();
		if (totelItemCount == 0) {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);

			mListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);

			mListView.setVisibility(View.VISIBLE);

			List<GoodsItem> goodsList = listResultWrapper.getItems();
			if (goodsList != null && !goodsList.isEmpty()) {
				// Page 1 replaces the adapter's contents, which is how a reload after a filter
				// change discards the old rows; later pages append. nextPageNumber only advances
				// when items came back. For example, a first reply with 10 items leaves 10 rows
				// and moves to page 2.
				if (nextPageNumber == 1) {
					listAdapter.emptyDataCollection();
				}

				listAdapter.appendDataCollection(goodsList);

				listAdapter.notifyDataSetChanged();

				nextPageNumber++;
			}
		}

		// The list's refresh state ends whichever branch ran.
		mListView.onRefreshComplete();
	}

	@Override
	public void failInvoke(Exception exception, String message) {
		GlProgressDialog.cancelProgressDialog();

		isLoading = false;
		mListView.onRefreshComplete();
		// When offline with rows already shown, the list stays and a toast appears. With nothing
		// loaded, the failure layout shows instead. When online, the failure layout shows only if
		// nothing is loaded, and the connection error toast appears either way.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);

				Toast.makeText(this, this.getResources().getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			} else {
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);

				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, this.getResources().getString(R.string.error_connection), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void cancelInvoke() {
		GlProgressDialog.cancelProgressDialog();

		isLoading = false;
		mListView.onRefreshComplete();
	}

	/**
	 * Only the first VISIBLE picker, checked in category, brand, sort order, gets its arrow reset
	 * and is hidden. Those hidden through their hide method are already INVISIBLE and fall
	 * through.
	 */
	@Override
	public void onDismiss() {
		if (categoryPicker != null && categoryPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);

			categoryPicker.setVisibility(View.INVISIBLE);
			popup = null;
		} else if (brandPicker != null && brandPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.district_filter, R.drawable.picker_indicator);

			brandPicker.setVisibility(View.INVISIBLE);
			popup = null;
		} else if (sortPicker != null && sortPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);

			sortPicker.setVisibility(View.INVISIBLE);
			popup = null;
		}
	}
}
