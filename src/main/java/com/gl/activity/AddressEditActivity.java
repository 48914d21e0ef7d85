/*
 * Lets a member add a new delivery address or edit or delete an existing one, with consignee,
 * mobile, a province-city-district area, a detail line and a default flag. When started with an
 * "addressinfo" extra, the form is prefilled and the item's ids are kept in the id fields.
 * Otherwise the form starts empty. Tapping or focusing the district field opens a popup of three
 * linked wheels fed by the local area database. Scrolling the province wheel reloads cities,
 * scrolling the city wheel reloads districts, and OK writes the chosen ids and label back.
 * Submitting validates the form, builds an AddressItem from those ids and sends it through
 * MemberService. Delete first asks for confirmation.
 */
package com.gl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.db.DatabaseHelper;
import com.gl.entry.AddressItem;
import com.gl.entry.AreaEntry;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.view.wheelview.AbstractWheelTextAdapter;
import com.gl.view.wheelview.ArrayWheelAdapter;
import com.brivolix.shakemoment.widget.OnWheelChangedListener;
import com.brivolix.shakemoment.widget.OnWheelScrollListener;
import com.brivolix.shakemoment.widget.WheelView;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.utils.ScreenUtil;

import java.util.List;

/**
 * 地址编辑页面
 */
public class AddressEditActivity extends BaseGlActivity implements
		View.OnFocusChangeListener {

	/** 城市设置使用 */
	private TextView tv;
	/**
	 * OK button of the area popup; it is reassigned each time makePopupWindow builds a new popup.
	 */
	private Button button_ok;

	/** 定义三种级别的城市的ID */
	private String provinceId, cityId, districtId;

	/**
	 * Shared by all three wheels: while any wheel is being dragged, the onChanged listeners skip
	 * reloading, and the reload happens once in onScrollingFinished instead.
	 */
	private boolean scrolling = false;

	/**
	 * The address being edited, or null when adding; deleteAddress is handed this item.
	 */
	private AddressItem item = null;

	/**
	 * Assigned in onCreate; CountryAdapter, updateCities and updateDistricts all query it.
	 */
	private DatabaseHelper databaseHelper = null;

	/**
	 * Filled by the CountryAdapter constructor; the province wheel position is an index into it.
	 */
	private List<AreaEntry> provinceList = null;

	/**
	 * Replaced on each updateCities call; the city wheel position indexes it.
	 */
	private List<AreaEntry> cityList = null;

	/**
	 * Replaced on each updateDistricts call; the OK handler treats an empty list as "no district".
	 */
	private List<AreaEntry> districtList = null;
	

	/**
	 * Anchor view the area popup is shown against.
	 */
	private LinearLayout pop_layout = null;

	// 国家
	private String country = "1";

	// 判断是否是修改地址
	private String addressId = null;

	/**
	 * In add mode no extra is present, so the area ids stay null until the popup sets them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_modify);

		initView();
		// Must be set before the popup can be built, since the wheels read all their data from it.
		databaseHelper = MemberSession.getSession().getDatabaseHelper();

		Intent intent = getIntent();

		// Copying the stored ids lets an unchanged edit resubmit the same area without reopening
		// the picker; a non-empty addressId also marks the submission as an edit.
		if (intent.hasExtra("addressinfo")) {
			item = (AddressItem) intent.getSerializableExtra("addressinfo");
			addressId = item.getAddressId();
			provinceId = item.getProvince();
			cityId = item.getCity();
			districtId = item.getDistrict();
			initData(item);

		}

	}

	@Override
	protected void initView() {

		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("新增地址");
		findViewById(R.id.address_district).setOnClickListener(this);
		// The focus listener opens the picker too, so reaching the field by focus rather than a
		// tap still shows the wheels.
		findViewById(R.id.address_district).setOnFocusChangeListener(this);
		findViewById(R.id.add_address).setOnClickListener(this);
		pop_layout = (LinearLayout) findViewById(R.id.editaddress_panel);
	}

	/**
	 * Prefills the form from an existing address and shows the delete button only when the address
	 * has an id.
	 */
	private void initData(AddressItem item) {
		((TextView) findViewById(R.id.top_bar_title)).setText("修改收货地址");

		((TextView) findViewById(R.id.address_username)).setText(item
				.getConsignee());
		((TextView) findViewById(R.id.address_usermobile)).setText(item
				.getMobile());

		DatabaseHelper databaseHelper = MemberSession.getSession()
				.getDatabaseHelper();

		StringBuilder areaString = new StringBuilder();

		// Integer.parseInt throws NumberFormatException for a null or non-numeric id, such as the
		// empty districtId the OK button stores when a city has no districts. The whole area label
		// is then skipped and the field stays blank, so submission is blocked until the area is
		// picked again.
		try {
			AreaEntry province = databaseHelper.findArea(Integer.parseInt(item
					.getProvince()));
			AreaEntry city = databaseHelper.findArea(Integer.parseInt(item
					.getCity()));
			AreaEntry district = databaseHelper.findArea(Integer.parseInt(item
					.getDistrict()));

			// Areas not found in the database are left out. For example, if the district lookup
			// returns null, the label reads "Province-City-" with the trailing dash.
			if (province != null) {
				areaString.append(province.getAreaName() + "-");
			}

			if (city != null) {
				areaString.append(city.getAreaName() + "-");
			}

			if (district != null) {
				areaString.append(district.getAreaName());
			}

			((TextView) findViewById(R.id.address_district)).setText(areaString
					.toString());

		} catch (NumberFormatException e) {

		}

		((TextView) findViewById(R.id.address_detail)).setText(item
				.getAddress());
		((CheckBox) findViewById(R.id.address_default)).setChecked("1"
				.equals(item.getIsDefault()));

		String addressId = item.getAddressId();

		// The click listener for cancel_address is attached only in this branch, so the delete
		// action cannot fire for an address without an id.
		if (addressId != null && !addressId.equals("")) {
			findViewById(R.id.submit_delete_address).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.cancel_address))
					.setOnClickListener(this);
		} else {
			findViewById(R.id.submit_delete_address).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.address_district: {
			SystemUtility.hideIM(v);
			// A new popup is built on every tap, so the wheels are reloaded from the database and
			// start again at the default province, not at the last choice.
			PopupWindow popupWindow = makePopupWindow(this);

			popupWindow.showAtLocation(pop_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					-ScreenUtil.getScreenHeightDip());

			break;
		}
		case R.id.cancel_address:
			sumbitDeleteAddress();
			break;
		case R.id.add_address:
			submitAddress();
			break;
		}

	}

	/**
	 * Only the positive button deletes; the negative button just closes the dialog.
	 */
	private void sumbitDeleteAddress() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.label_common_confirm))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.account_confirm_delete_address)
				.setPositiveButton(getResources().getString(R.string.label_common_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								deleteAddress(item);
							}
						})
				.setNegativeButton(getResources().getString(R.string.label_common_cancel), null).show();
	}

	/**
	 * Sends the current user's id and the item's address id.
	 */
	private void deleteAddress(AddressItem item) {

		MemberService memberService = new MemberServiceImplement();

		memberService.deleteAddressStore(
				new InvokeListener<OperationResult>() {
					

					public void beginInvoke() {
						GlProgressDialog.showProgressDialog(AddressEditActivity.this);
					}

					// The OperationResult is not inspected here; any completion is reported as
					// success and closes the screen.
					public void completeInvoke(OperationResult t) {
						GlProgressDialog.cancelProgressDialog();
						Toast.makeText(
								AddressEditActivity.this,
								R.string.label_common_operation_success,
								Toast.LENGTH_LONG).show();
						AddressEditActivity.this.finish();
					}

					public void failInvoke(Exception e, String reason) {

						GlProgressDialog.cancelProgressDialog();
						// An exception whose message is "system_error" shows the reason text
						// passed in; any other exception shows the generic connection-error
						// string.
						if (!"system_error".equals(e.getMessage())) {
							Toast.makeText(AddressEditActivity.this,
									R.string.label_common_connect_error,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(AddressEditActivity.this, reason,
									Toast.LENGTH_LONG).show();
						}

					}

					public void cancelInvoke() {

						GlProgressDialog.cancelProgressDialog();
					}
				},
				MemberSession
						.getSession()
						.getCurrentMemberEntry()
						.getUserId(), item.getAddressId());
	}

	/**
	 * Checks consignee, mobile, district and detail in that order; the first failure shows an
	 * alert and returns without sending anything.
	 */
	private void submitAddress() {
		EditText consigneeText = (EditText) findViewById(R.id.address_username);
		String consignee = consigneeText.getText().toString();

		if (TextUtils.isEmpty(consignee)) {
			DialogUtility.alert(this, getResources().getString(R.string.label_common_alert),
					getResources().getString(R.string.validation_message_consignee_empty),
					getResources().getString(R.string.label_common_ok));
			consigneeText.requestFocus();
			return;
		}

		EditText mobileText = (EditText) findViewById(R.id.address_usermobile);
		String mobile = mobileText.getText().toString();

		if (TextUtils.isEmpty(mobile)) {
			DialogUtility.alert(this, getResources().getString(R.string.label_common_alert),
					getResources().getString(R.string.validation_message_mobile_empty),
					getResources().getString(R.string.label_common_ok));
			mobileText.requestFocus();
			return;
		} else {
			// Only the length is tested: "1380013800" (10 characters) is rejected, and any
			// 11-character string passes.
			if (mobile.length() != 11) {
				DialogUtility.alert(this, getResources().getString(R.string.label_common_alert),
						getResources().getString(R.string.validation_message_mobile_validate),
						getResources().getString(R.string.label_common_ok));
				mobileText.requestFocus();
				return;
			}
		}

		EditText districtText = (EditText) findViewById(R.id.address_district);
		String district = districtText.getText().toString();

		// No focus request here because the district field is filled by the picker, not typed.
		if (TextUtils.isEmpty(district)) {
			DialogUtility.alert(this, 
					getResources().getString(R.string.label_common_alert),
					getResources().getString(R.string.validation_message_district_empty),
					getResources().getString(R.string.label_common_ok));
			return;
		}

		EditText addressText = (EditText) findViewById(R.id.address_detail);
		String address = addressText.getText().toString();

		if (TextUtils.isEmpty(address)) {
			DialogUtility.alert(this, getResources().getString(R.string.label_common_alert),
					getResources().getString(R.string.validation_message_address_empty),
					getResources().getString(R.string.label_common_ok));
			addressText.requestFocus();
			return;
		}

		CheckBox isDefaultCheckBox = (CheckBox) findViewById(R.id.address_default);
		String isDefaultString = isDefaultCheckBox.isChecked() ? "1" : "0";

		final AddressItem addressItem = new AddressItem();
		addressItem.setConsignee(consignee);
		addressItem.setCountry(country);
		// These ids come from onCreate or the popup, not from the district text. The
		// scroll-finished listeners also write them, so they follow the last wheel positions even
		// if the popup was closed without OK.
		addressItem.setProvince(provinceId);
		addressItem.setCity(cityId);
		addressItem.setDistrict(districtId);
		addressItem.setAddress(address);
		addressItem.setMobile(mobile);
		addressItem.setIsDefault(isDefaultString);

		// The id is attached only when editing; for a new address it stays unset.
		if (addressId != null && !addressId.equals("")) {
			addressItem.setAddressId(addressId);
		}

		MemberService memberService = new MemberServiceImplement();

		memberService.submitAddressList(
				new InvokeListener<OperationResult>() {
					

					public void beginInvoke() {
						GlProgressDialog
						.showProgressDialog(AddressEditActivity.this);
					}

					public void completeInvoke(OperationResult operationResult) {
						GlProgressDialog.cancelProgressDialog();
						// Result "0" counts as success; any other result shows the returned
						// description and keeps the screen open for correction.
						if ("0".equals(operationResult.getResult())) {
							Toast.makeText(AddressEditActivity.this,
									getResources().getString(R.string.label_common_operation_success),
									Toast.LENGTH_LONG).show();

							// When opened from checkout, the saved address is handed back to the
							// caller with result code 10 before finishing.
							boolean isFromCheckout = getIntent()
									.getBooleanExtra("IS_FROM_CHECKOUT", false);

							if (isFromCheckout) {
								Intent intent = new Intent();
								intent.putExtra("address", addressItem);
								setResult(10, intent);
							}
							AddressEditActivity.this.finish();
						} else {
							Toast.makeText(AddressEditActivity.this,
									operationResult.getDescription(),
									Toast.LENGTH_LONG).show();
						}
					}

					public void failInvoke(Exception e, String reason) {
						GlProgressDialog.cancelProgressDialog();
						if (!"system_error".equals(e.getMessage())) {
							Toast.makeText(
									AddressEditActivity.this,
									getResources().getString(R.string.label_common_connect_error),
									Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(AddressEditActivity.this, reason,
									Toast.LENGTH_LONG).show();
						}
					}

					public void cancelInvoke() {
						GlProgressDialog.cancelProgressDialog();
					}
				},
				MemberSession
						.getSession()
						.getCurrentMemberEntry()
						.getUserId(), addressItem);

	}

	/**
	 * Builds the three-wheel area picker. Its listeners write straight into provinceList,
	 * cityList, districtList and the three id fields.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		// 创建一个PopupWindow
		final PopupWindow window = new PopupWindow(cx);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_area_wheel, null);
		window.setContentView(contentView);

		tv = (TextView) contentView.findViewById(R.id.tv_cityName);

		final WheelView country = (WheelView) contentView
				.findViewById(R.id.country);
		country.setVisibleItems(3);
		// The CountryAdapter constructor loads provinceList, so it must run before any listener
		// below reads that list.
		country.setViewAdapter(new CountryAdapter(this));

		final WheelView city = (WheelView) contentView.findViewById(R.id.city);
		city.setVisibleItems(0);

		// 添加WheelView滚动时的监听器
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Skipped mid-drag; onScrollingFinished does the reload once the wheel settles.
				if (!scrolling) {
					updateCities(city, newValue);
				}
			}

		});

		country.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// updateCities also refreshes the district wheel, so both lower wheels follow the
				// newly chosen province.
				updateCities(city, country.getCurrentItem());

				String province = provinceList.get(country.getCurrentItem())
						.getAreaName();

				provinceId = provinceList.get(country.getCurrentItem())
						.getAreaId().toString();
				tv.setText(province);
			}
		});

		final WheelView districtWheel = (WheelView) contentView
				.findViewById(R.id.district);
		districtWheel.setVisibleItems(0);
		// 添加WheelView滚动时的监听器
		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateDistricts(districtWheel, newValue);
				}

			}

		});
		city.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// Only districts reload here; the province wheel and provinceId are left
				// unchanged.
				updateDistricts(districtWheel, city.getCurrentItem());

				String cities = provinceList.get(country.getCurrentItem())
						.getAreaName()
						+ "-"
						+ cityList.get(city.getCurrentItem()).getAreaName();
				cityId = cityList.get(city.getCurrentItem()).getAreaId()
						.toString();
				tv.setText(cities);

			}
		});

		// The district wheel has no changing listener, because nothing below it depends on its
		// position.
		districtWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				String district = provinceList.get(country.getCurrentItem())
						.getAreaName()
						+ "-"
						+ cityList.get(city.getCurrentItem()).getAreaName()
						+ "-"
						+ districtList.get(districtWheel.getCurrentItem())
								.getAreaName();
				districtId = districtList.get(districtWheel.getCurrentItem())
						.getAreaId().toString();

				tv.setText(district);

			}
		});
		// 设置默认显示的省份
		country.setCurrentItem(1);

		// The wheel listeners and this handler read the same wheels, so the label and ids written
		// here come from the positions at the moment OK is pressed.
		button_ok = (Button) contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For province A and city B with districts loaded, the field shows "A-B-C" for
				// district C. With an empty district list it shows "A-B" and districtId becomes
				// "".
				provinceId = provinceList.get(country.getCurrentItem())
						.getAreaId().toString();
				cityId = cityList.get(city.getCurrentItem()).getAreaId()
						.toString();

				String dist = "";

				if (districtList != null && districtList.size() > 0) {
					districtId = districtList.get(districtWheel.getCurrentItem())
							.getAreaId().toString();
					dist = "-"
							+ districtList.get(districtWheel.getCurrentItem())
									.getAreaName();
				} else {
					districtId = "";
				}

				String district = new StringBuilder().append(
						provinceList.get(country.getCurrentItem()).getAreaName())
						.append("-").append(
								cityList.get(city.getCurrentItem())
										.getAreaName()).append(dist).toString();

				((EditText) findViewById(R.id.address_district))
						.setText(district);

				// Dismissing here is the only place the chosen label is written back to the form.
				window.dismiss();
			}
		});

		// Full screen width and one third of the screen height.
		window.setWidth(ScreenUtil.getScreenWidthDip());
		window.setHeight(ScreenUtil.getScreenHeightDip() / 3);
		// Lets the popup take focus and receive touches, including touches outside it.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	/**
	 * 省份wheel转动时响应的方法
	 * 
	 * @param city
	 * @param index
	 */
	private void updateCities(WheelView city, int index) {
		// Loads the level-2 areas under the chosen province and selects the middle entry: with 7
		// cities, index 7/2 = 3 is selected.
		cityList = databaseHelper.queryArea(2, provinceList.get(index)
				.getAreaId());

		String cityArea[] = new String[cityList.size()];

		for (int i = 0; i < cityList.size(); i++) {
			cityArea[i] = cityList.get(i).getAreaName();
		}

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cityArea);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(cityArea.length / 2);
		// 城市位置未变时滚轮不通知变化，区县也要随新的城市更新
		updateDistricts((WheelView) ((View) city.getParent()).findViewById(R.id.district), city.getCurrentItem());

	}

	/**
	 * 城市wheel转动时响应的方法
	 * 
	 * @param district
	 * @param index
	 */
	private void updateDistricts(WheelView district, int index) {
		// Loads the level-3 areas under the chosen city and selects the middle entry: with 5
		// districts, index 2 is selected. With none, the adapter is empty and districtList is
		// empty, which the OK handler checks.
		districtList = databaseHelper.queryArea(3, cityList.get(index)
				.getAreaId());

		String districtArea[] = new String[districtList.size()];

		for (int i = 0; i < districtList.size(); i++) {
			districtArea[i] = districtList.get(i).getAreaName();
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				districtArea);
		adapter.setTextSize(18);
		district.setViewAdapter(adapter);
		district.setCurrentItem(districtArea.length / 2);
	}

	/**
	 * Province wheel adapter backed directly by provinceList, which its constructor loads as
	 * level-1 areas.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		protected CountryAdapter(Context context) {
			super(context, R.layout.layout_area_item, 0);
			setItemTextResource(R.id.country_name);

			provinceList = databaseHelper.queryArea(1, 1);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Delegates to the base class and adds nothing.
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return provinceList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return provinceList.get(index).getAreaName();
		}
	}

	/**
	 * Gaining focus on the district field opens a fresh picker, the same as a click; losing focus
	 * does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.address_district: {

			if (hasFocus) {
				SystemUtility.hideIM(v);
				PopupWindow popupWindow = makePopupWindow(this);

				popupWindow.showAtLocation(pop_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						-ScreenUtil.getScreenHeightDip());

			}

			break;
		}
		}
	}
}
