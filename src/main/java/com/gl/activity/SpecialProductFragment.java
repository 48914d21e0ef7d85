/*
 * Shows a paged product list for the sale type given in the launching intent, narrowed by
 * industry, by city or district, and by a sort order. onCreate reads the intent extras and
 * resolves the city name to an id through the local database. onStart creates the adapter once and
 * calls loadList, which sends one of two StoreService queries with this activity as the listener;
 * completeInvoke, failInvoke and cancelInvoke then fill the adapter and switch the request, empty
 * and failure layouts. Three pickers share a single PopupWindow field, and choosing an entry
 * updates industryId, cityId/districtId or orderBy before calling reloadList. Each picker's
 * visibility, VISIBLE or INVISIBLE, is the open/closed flag that onClick, onDismiss and
 * onBackPressed test.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.adapter.DistrictAdapter;
import com.gl.adapter.IndustryAdapter;
import com.gl.adapter.SortAdapter;
import com.gl.adapter.SpecialProductItemAdapter;
import com.gl.adapter.SubIndustryAdapter;
import com.gl.common.MemberSession;
import com.gl.db.DatabaseHelper;
import com.gl.entry.AreaEntry;
import com.gl.entry.IndustryEntry;
import com.gl.entry.SortEntry;
import com.gl.entry.SpecailProductItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDismissListener for the shared popup and InvokeListener so the store service
 * reports query results back to this activity.
 */
public class SpecialProductFragment extends BaseGlListActivity implements
		PopupWindow.OnDismissListener, InvokeListener<ListResultWrapper<SpecailProductItem>>{

	/**
	 * Shared by all three pickers; null means no window exists. showPicker sets its content view
	 * only when it creates the window, so hidePicker and onDismiss reset this to null and the next
	 * picker gets a fresh window with its own view.
	 */
	private PopupWindow popup = null;
	/**
	 * Each picker view is inflated on its first opening and reused; its visibility records whether
	 * it is open.
	 */
	private View industryPicker = null;
	private View areaPicker = null;
	private View sortPicker = null;

	private SpecialProductItemAdapter listAdapter = null;
	/**
	 * Cleared when the intent's city name has no matching area, which turns the district filter
	 * into a toast.
	 */
	private boolean checkDistrict = true;

	private String city = "";
	private String saleType = null;
	private String sortType = "";

	/**
	 * Query filters: null means no filter for that field. cityId is "-1" when the city name could
	 * not be resolved, and orderBy starts at "0", the id of the first sort entry.
	 */
	private String cityId = null;
	private String districtId = null;
	private String industryId = null;
	private String itemName = null;
	private String orderBy = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_specialproduct_list);

		// 获得传入的数据
		Intent i = getIntent();
		// 从上个activity取得城市
		city = i.getStringExtra("loccity");
		// 从上个activity取得活动类型
		saleType = i.getStringExtra("type");
		// 取得排序类型
		sortType = i.getStringExtra("sorttype");

		// With an empty or missing city name, cityId stays null and the query carries no city
		// filter.
		if (!TextUtils.isEmpty(city)) {
			DatabaseHelper dbHelper = MemberSession.getSession()
					.getDatabaseHelper();
			AreaEntry areaEntry = dbHelper.findAreaByAreaName(city);
			if (null != areaEntry) {
				try {
					// If reading the id throws, cityId falls back to "-1" as for an unknown city,
					// but checkDistrict stays true here.
					cityId = String.valueOf(areaEntry.getAreaId());
				} catch (Exception e) {
					cityId = "-1";
					e.printStackTrace();
				}
			} else {
				// The city name matched no area: the query is sent with city id "-1" and the
				// district picker is disabled.
				cityId = "-1";
				checkDistrict = false;
			}
		}
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		// The title depends on saleType: "1" and "2" each have their own title, and any other
		// value, including null, keeps the default.
		String saleTypeTitle = "特价专区";
		if ("1".equals(saleType)) {

			saleTypeTitle = "品牌新品";
		} else if ("2".equals(saleType)) {
			saleTypeTitle = "单品爆款";
		}
		((TextView) findViewById(R.id.top_bar_title)).setText(saleTypeTitle);

		((Button) findViewById(R.id.industry_filter))
				.setOnClickListener(SpecialProductFragment.this);
		((Button) findViewById(R.id.district_filter))
				.setOnClickListener(SpecialProductFragment.this);

		// 设置默认排序名称
		if (sortType != null && !sortType.equals("")) {
			((Button) findViewById(R.id.sort_filter)).setText(sortType);
		}
		((Button) findViewById(R.id.sort_filter)).setOnClickListener(this);

		// The row object comes from the parent view at the tapped position; rows with no item are
		// ignored.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final SpecailProductItem product = (SpecailProductItem) parent
						.getItemAtPosition(position);
				if (product != null) {
					enterProductDetails(product);
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The null check makes the first load run once per activity instance, not again each time
		// onStart runs after returning from the details screen.
		if (listAdapter == null) {
			showRequestLayout();

			listAdapter = new SpecialProductItemAdapter(this, saleType);
			mListView.setAdapter(listAdapter);

			loadList();
		}
	}

	@Override
	protected void loadList() {

		// Requests a page of 10 items starting at nextPageNumber, using the current filter fields.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			StoreService storeService = new StoreServiceImplement();

			// saleType "0" uses querySalesProduct; every other value, including null, uses
			// querySpecialProduct with the same arguments.
			if (!"0".equals(saleType)) {
				storeService.querySpecialProduct(this, 10,
						nextPageNumber, saleType, itemName, cityId, districtId,
						industryId, orderBy);
			} else {
				storeService.querySalesProduct(this, 10,
						nextPageNumber, saleType, itemName, cityId, districtId,
						industryId, orderBy);
			}
		} else {
			// Offline: the failure layout replaces the list only when nothing has loaded yet, so
			// rows already shown stay visible; the toast appears in both cases.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this,
					getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each filter button toggles its picker; a picker that was never inflated or is INVISIBLE
		// counts as closed.
		switch (v.getId()) {
		case R.id.district_filter: {
			if (null == areaPicker || areaPicker.getVisibility() == View.INVISIBLE) {
				showAreaPicker();
			} else {
				hideAreaPicker();
			}
			break;
		}
		case R.id.industry_filter: {
			if (null == industryPicker || industryPicker.getVisibility() == View.INVISIBLE) {
				showIndustryPicker();
			} else {
				hideIndustryPicker();
			}
			break;
		}
		case R.id.sort_filter: {
			if (null == sortPicker || sortPicker.getVisibility() == View.INVISIBLE) {
				showSortPicker();
			} else {
				hideSortPicker();
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Opens the product details screen with the agent, space type and item extras under these
	 * exact keys; the special price is added only for saleType "0".
	 */
	private void enterProductDetails(SpecailProductItem product) {
		Intent it = new Intent(this, ProductDetialsFragment.class);
		it.putExtra("agentsn", product.getAgentSn());
		it.putExtra("agentname", product.getAgentName());
		it.putExtra("spaceTypye", product.getSpaceType());
		it.putExtra("itemsn", product.getItemSn());
		if ("0".equals(saleType)) {
			it.putExtra("specialprice", product.getItemSpecialPrice());
		}
		startActivity(it);
	}

	/**
	 * Puts the drawable on the right side of the button. setCompoundDrawables uses the drawable's
	 * existing bounds, so the bounds are set first from its minimum size.
	 */
	private void changeFilterState(int viewId, int drawable) {

		Drawable d = getResources().getDrawable(drawable);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

		((Button) findViewById(viewId)).setCompoundDrawables(null, null, d,
				null);

	}

	/**
	 * Shows the given picker as a full-size window dropped below the condition bar.
	 */
	private void showPicker(View view) {

		View anchor = findViewById(R.id.product_listview_condition_view);

		// The window is built only when none exists, so the view passed in is used only if popup
		// was null.
		if (popup == null) {
			popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			popup.setAnimationStyle(R.style.PopupWindowAnimation);

			popup.setFocusable(true);
			popup.setOutsideTouchable(true);

			// A background drawable is set so touches outside the window can dismiss it; with
			// setOnDismissListener, every dismissal then reaches onDismiss.
			popup.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));

			popup.setOnDismissListener(this);
		}

		View container = (View) view.findViewById(R.id.popup_view);
		// ACTION_DOWN on the picker's popup_view closes the popup. Returning false lets the same
		// touch continue to the views inside, such as the list rows.
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hidePicker();
				}

				return false;
			}
		});

		// Keeps an already showing window from being shown a second time.
		if (!popup.isShowing()) {
			popup.showAsDropDown(anchor, 0, 0);
		}
	}

	/**
	 * dismiss() triggers onDismiss before popup is cleared here.
	 */
	private void hidePicker() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	// ////////////////////////////////////////////////////////////////
	// Industry region
	private void showIndustryPicker() {

		// Only the first opening builds the lists and selection; later openings show them as they
		// were left.
		if (industryPicker == null) {
			industryPicker = View.inflate(this, R.layout.industry_picker, null);

			prepareIndustryPickerData();
		}

		changeFilterState(R.id.industry_filter, R.drawable.picker_indicator_up);

		industryPicker.setVisibility(View.VISIBLE);

		showPicker(industryPicker);
	}

	private void hideIndustryPicker() {
		if (industryPicker != null) {
			// Visibility is set to INVISIBLE before dismissing, so onDismiss, which runs during
			// dismiss, finds no visible industry picker and does not repeat this reset.
			changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);
			industryPicker.setVisibility(View.INVISIBLE);
			hidePicker();
		}
	}

	/**
	 * Finds the currently filtered industry. A level-2 entry is a minor industry and its parent
	 * becomes the major; any other entry is treated as the major itself.
	 */
	private void prepareIndustryPickerData() {
		DatabaseHelper dbHelper = MemberSession.getSession()
				.getDatabaseHelper();
		IndustryEntry currentIndustry = null;
		if (industryId != null) {
			currentIndustry = dbHelper.findIndustry(Integer.valueOf(industryId));
		} else {
			currentIndustry = dbHelper.findIndustry(null);
		}

		IndustryEntry currentMajorIndustry = null;
		IndustryEntry currentMinorIndustry = null;
		if (currentIndustry != null
				&& currentIndustry.getIndustryLevel().intValue() == 2) {
			currentMinorIndustry = currentIndustry;
			currentMajorIndustry = dbHelper.findIndustry(currentMinorIndustry
					.getParentIndustryId());
		} else {
			currentMajorIndustry = currentIndustry;
		}

		ListView listView = (ListView) industryPicker
				.findViewById(R.id.industry_major_list);
		List<IndustryEntry> industries = new ArrayList<IndustryEntry>();
		// Level-1 industries, with an added entry of id 0 at index 0; id 0 is what later clears
		// the industry filter.
		industries = dbHelper.queryIndustry(Integer.valueOf(1), null);

		industries.add(0,
				new IndustryEntry(0, 0, 0, getResources().getString(
						R.string.shopping_picker_any_industry), null));

		final IndustryAdapter majorIndustryAdapter = new IndustryAdapter(this);
		majorIndustryAdapter.appendDataCollection(industries);

		listView.setAdapter(majorIndustryAdapter);
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// indexOf depends on IndustryEntry equality and gives -1 when the current major is not in
		// the list.
		int index = industries.indexOf(currentMajorIndustry);
		majorIndustryAdapter.setSelectedPosition(index);
		majorIndustryAdapter.notifyDataSetChanged();

		// Tapping a major row only highlights it and refills the minor list. No filter is applied
		// until a minor row is chosen, except for the id-0 row, which refreshMinorIndustryList
		// applies at once.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				IndustryEntry industry = (IndustryEntry) parent
						.getItemAtPosition(position);

				majorIndustryAdapter.setSelectedPosition(position);
				majorIndustryAdapter.notifyDataSetChanged();

				refreshMinorIndustryList(industry, null);
			}

		});

		// The minor list is filled in advance only when a current industry of level 1 or higher
		// exists.
		if (currentIndustry != null
				&& currentIndustry.getIndustryLevel().intValue() >= 1) {
			refreshMinorIndustryList(currentMajorIndustry, currentMinorIndustry);
		}
	}

	/**
	 * Builds the minor list for one major: its level-2 children, led by an entry that carries the
	 * major's own id at level 1, so choosing it filters by the whole major. For example, major id
	 * 5 gives first row id 5, level 1, then its children.
	 */
	private void refreshMinorIndustryList(final IndustryEntry majorIndustry,
			IndustryEntry currentMinorIndustry) {
		if (majorIndustry != null) {
			DatabaseHelper dbHelper = MemberSession.getSession()
					.getDatabaseHelper();
			ListView listView = (ListView) industryPicker
					.findViewById(R.id.industry_minor_list);
			List<IndustryEntry> industries = new ArrayList<IndustryEntry>();
			industries = dbHelper.queryIndustry(Integer.valueOf(2),
					majorIndustry.getIndustryId());

			IndustryEntry allIndustry = new IndustryEntry();
			allIndustry.setIndustryId(majorIndustry.getIndustryId());
			allIndustry.setIndustryName(majorIndustry.getIndustryName()+
									getResources().getString(R.string.label_common_all));
			allIndustry.setIndustryLevel(1);

			industries.add(0, allIndustry);

			ListAdapter adapter = listView.getAdapter();
			// The adapter and its click listener are created on the first call; later calls
			// replace the data in the same adapter.
			if (adapter == null) {

				final SubIndustryAdapter minorIndustryAdapter = new SubIndustryAdapter(
						this);	
				minorIndustryAdapter.appendDataCollection(industries);

				listView.setAdapter(minorIndustryAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						IndustryEntry industry = (IndustryEntry) parent
								.getItemAtPosition(position);

						minorIndustryAdapter.setSelectedPosition(position);
						minorIndustryAdapter.notifyDataSetChanged();               

						// 根据子分类更新分类数据
						Button button = (Button) findViewById(R.id.industry_filter);                 

						// The chosen name becomes the button label before the picker closes and
						// the filter reloads.
						button.setText(industry.getIndustryName());

						hideIndustryPicker();
						changeIndustry(industry);

					}

				});

				// An initial selection is set only when the adapter is first built and a current
				// minor industry was found.
				if (currentMinorIndustry != null) {

					int index = industries.indexOf(currentMinorIndustry);
					minorIndustryAdapter.setSelectedPosition(index);

					minorIndustryAdapter.notifyDataSetChanged();
				}
			} else {
				// 直接设置数据
				SubIndustryAdapter minorIndustryAdapter = (SubIndustryAdapter) adapter;
				// 执行更新
				minorIndustryAdapter.emptyDataCollection();

				minorIndustryAdapter.appendDataCollection(industries);

				minorIndustryAdapter.notifyDataSetChanged();
			}

			// Major id 0 is the id-0 row added in prepareIndustryPickerData: the label is reset,
			// the picker closes and changeIndustry clears the industry filter with no minor choice
			// needed.
			if (majorIndustry.getIndustryId().intValue() == 0) {
				Button button = (Button) findViewById(R.id.industry_filter);

				button.setText("全部分类");

				hideIndustryPicker();

				changeIndustry(majorIndustry);
			}
		}
	}

	/**
	 * Id 0 clears industryId to null; any other id is stored as a string. Either way the list
	 * reloads.
	 */
	private void changeIndustry(IndustryEntry industry) {
		if (industry != null) {

			if (industry.getIndustryId().intValue() == 0) {
				industryId =  null;
			} else {
				industryId = String.valueOf(industry.getIndustryId());
			}

			reloadList();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Area region
	private void showAreaPicker() {
		// Opens only if the city name was resolved, or was absent, in onCreate; otherwise only a
		// toast is shown.
		if (checkDistrict) {

			if (areaPicker == null) {
				areaPicker = View.inflate(this, R.layout.district_picker, null);

				prepareAreaPickerData();
			}

			changeFilterState(R.id.district_filter,
					R.drawable.picker_indicator_up);

			areaPicker.setVisibility(View.VISIBLE);

			showPicker(areaPicker);
		} else {  	

			Toast.makeText(this,
					"暂无该地区信息",
					Toast.LENGTH_LONG).show();
		}
	}

	private void hideAreaPicker() {
		if (areaPicker != null) {
			changeFilterState(R.id.district_filter, R.drawable.picker_indicator);

			areaPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		}
	}

	private void prepareAreaPickerData() {
		DatabaseHelper dbHelper = MemberSession.getSession()
				.getDatabaseHelper();
		AreaEntry currentArea = null;

		// cityId is checked before districtId; changeArea never leaves both non-null, so at most
		// one of them names the current area.
		if (cityId != null) {
			currentArea = dbHelper.findArea(Integer.valueOf(cityId));
		} else if (districtId != null) {
			currentArea = dbHelper.findArea(Integer.valueOf(districtId));
		} else {
			currentArea = dbHelper.findArea(null);
		}

		AreaEntry currentCity = null;
		AreaEntry currentDistrict = null;

		// currentArea不为空且为区县级别时，取其上级城市
		if (null != currentArea && currentArea.getAreaLevel().intValue() == 3) {
			currentDistrict = currentArea;
			currentCity = dbHelper.findArea(currentDistrict.getParentAreaId());
		} else if (null != city && !city.equals("")) {
			currentCity = dbHelper.findAreaByAreaName(city);
		}

		ListView listView = (ListView) areaPicker.findViewById(R.id.district_list);
		List<AreaEntry> districts = new ArrayList<AreaEntry>();
		// Level-3 districts of the city, led by an entry with the city's own id and level 2, so
		// choosing it filters by the whole city.
		districts = dbHelper.queryArea(Integer.valueOf(3),
				currentCity.getAreaId());

		AreaEntry allDistrict = new AreaEntry();
		allDistrict.setAreaId(currentCity.getAreaId());
		allDistrict.setAreaName(currentCity.getAreaName() +
							getResources().getString(R.string.label_common_all));
		allDistrict.setAreaLevel(2);

		districts.add(0, allDistrict);

		final DistrictAdapter districtAdapter = new DistrictAdapter(this);
		districtAdapter.appendDataCollection(districts);

		listView.setAdapter(districtAdapter);
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// With no current district, indexOf(null) gives -1.
		int index = districts.indexOf(currentDistrict);
		districtAdapter.setSelectedPosition(index);
		districtAdapter.notifyDataSetChanged();

		// A district choice applies immediately: label, close, then changeArea.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				AreaEntry item = (AreaEntry) parent.getItemAtPosition(position);

				districtAdapter.setSelectedPosition(position);
				districtAdapter.notifyDataSetChanged();

				// 取出filter中，并改变其值
				Button button = (Button) findViewById(R.id.district_filter);
				button.setText(item.getAreaName());

				hideAreaPicker();

				changeArea(item);
			}
		});
	}

	/**
	 * Id 0 clears both ids, level 3 keeps only districtId, and level 2 keeps only cityId. For
	 * example, the city-wide row for city 12 gives cityId "12" and districtId null. Other levels
	 * leave the ids unchanged but still reload, and a null selection sends city "-1".
	 */
	private void changeArea(AreaEntry selected) {
		if (selected != null) {
			if (selected.getAreaId().intValue() == 0) {
				cityId = null;
				districtId = null;
			} else if (selected.getAreaLevel().intValue() == 3) {
				districtId = String.valueOf(selected.getAreaId());
				cityId = null;
			} else if (selected.getAreaLevel().intValue() == 2) {
				cityId = String.valueOf(selected.getAreaId());
				districtId = null;
			}

		} else {
			cityId = "-1";
			districtId =null;
		}
		reloadList();
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Sort Region
	private void showSortPicker() {

		if (sortPicker == null) {
			sortPicker = View.inflate(this, R.layout.sort_picker, null);

			prepareSortPickerData();
		}

		changeFilterState(R.id.sort_filter, R.drawable.picker_indicator_up);

		sortPicker.setVisibility(View.VISIBLE);

		showPicker(sortPicker);

	}

	private void hideSortPicker() {
		if (sortPicker != null) {
			changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);
			sortPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		}
	}

	/**
	 * Two fixed entries whose ids, "0" and "1", become orderBy. No entry is preselected, even
	 * though orderBy starts at "0".
	 */
	private void prepareSortPickerData() {

		ListView listView = (ListView) sortPicker.findViewById(R.id.sort_list);

		List<SortEntry> sorts = new ArrayList<SortEntry>();

		SortEntry sortAscending = new SortEntry("价格低到高", "0");
		sorts.add(sortAscending);
		SortEntry sortDescending = new SortEntry("价格高到低", "1");
		sorts.add(sortDescending);

		final SortAdapter sortAdapter = new SortAdapter(this);

		sortAdapter.appendDataCollection(sorts);

		listView.setAdapter(sortAdapter);
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		sortAdapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				SortEntry item = (SortEntry) parent.getItemAtPosition(position);

				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetChanged();

				// 取出filter中，并改变其值
				Button button = (Button) findViewById(R.id.sort_filter);
				button.setText(item.getSortName());

				hideSortPicker();

				changeSort(item.getSortId());
			}

		});

	}

	/**
	 * A null or empty id is ignored and no reload happens.
	 */
	private void changeSort(String sort) {
		if (sort != null && !sort.equals("")) {
			orderBy = sort;
			reloadList();
		}
	}

	/**
	 * Runs on every dismissal, including outside touches. It resets the first picker still
	 * VISIBLE, checking industry, then sort, then area, and clears popup so the next showPicker
	 * builds a new window. After a hide method, nothing is visible and nothing happens.
	 */
	@Override
	public void onDismiss() {
		if (industryPicker != null
				&& industryPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);

			industryPicker.setVisibility(View.INVISIBLE);
			popup= null;
		} else if (sortPicker != null
				&& sortPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);

			sortPicker.setVisibility(View.INVISIBLE);
			popup = null;
		} else if (areaPicker != null
				&& areaPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.district_filter, R.drawable.picker_indicator);

			areaPicker.setVisibility(View.INVISIBLE);
			popup = null;
		}
	}

	/**
	 * Back closes whichever picker is visible instead of leaving. Only the industry branch calls
	 * hidePicker; the area and sort branches reset the indicator and visibility and clear the
	 * popup field. With no picker open, the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		if (industryPicker != null
				&& industryPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.industry_filter, R.drawable.picker_indicator);

			industryPicker.setVisibility(View.INVISIBLE);

			hidePicker();
		} else if (areaPicker != null
				&& areaPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.district_filter, R.drawable.picker_indicator);

			areaPicker.setVisibility(View.INVISIBLE);

			popup = null;

		} else if (sortPicker != null
				&& sortPicker.getVisibility() == View.VISIBLE) {
			changeFilterState(R.id.sort_filter, R.drawable.picker_indicator);

			sortPicker.setVisibility(View.INVISIBLE);
			popup = null;
		} else {
			finish();
		}
	}
	
	@Override
	public void beginInvoke() {

	}

	@Override
	public void completeInvoke(
			ListResultWrapper<SpecailProductItem> listResultWrapper) {
		// The adapter must exist before results arrive; onStart sets it before the first loadList.
		if(listAdapter==null)
			throw new RuntimeException("ListAdapter has not set.");
		
		totelItemCount = listResultWrapper.getItemTotalCount();

		LogCat.s("totelItemCount:" + totelItemCount);

		// A total of 0 shows the empty layout whatever page was requested.
		if (totelItemCount==0) {
			showEmptyLayout();
		} else {
			List<SpecailProductItem> items = listResultWrapper.getItems();
			if (items != null && !items.isEmpty()) {
				// Page 1 is a fresh load, so old rows are cleared and the list shown; later pages
				// append. nextPageNumber advances only when items came back, so after pages 1 and
				// 2 it is 3, and an empty page is asked for again next time.
				if(nextPageNumber == 1) {
					// 从网络刷新
					showListView();
					listAdapter.emptyDataCollection();
				}

				listAdapter.appendDataCollection(items);

				listAdapter.notifyDataSetChanged();

				nextPageNumber++;
			}
		}

		// Both the refresh indicator and isLoading are reset on every completion, including the
		// empty case.
		mListView.onRefreshComplete();
		isLoading = false;

	}

	@Override
	public void failInvoke(Exception e, String reason) {
		mListView.onRefreshComplete();

		// Offline with rows loaded: the status layouts are hidden, the rows stay and a
		// no-connection toast appears. Offline with nothing loaded: the failure layout appears
		// without a toast.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			if (totelItemCount>0 ) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this,
						getResources().getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			} else {
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);

			}
		} else {
			// Online failure: the failure layout replaces the list only if nothing has loaded, and
			// the error toast is shown either way.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this,
					getResources().getString(R.string.error_connection),
					Toast.LENGTH_LONG).show();
		}

		isLoading = false;

	}

	@Override
	public void cancelInvoke() {
		// Cancellation only ends the refresh indicator and clears isLoading; the layouts are left
		// as they are.
		mListView.onRefreshComplete();
		isLoading = false;
	}

}
