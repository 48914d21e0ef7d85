package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.common.MemberSession;
import com.gl.db.DatabaseHelper;
import com.gl.entry.AddressItem;
import com.gl.entry.AreaEntry;
import com.brivolix.shakemoment.R;

/**
 * 收货地址列表：收货人、手机、默认标记、省市区及详细地址
 */
public class AddressItemAdapter extends UniversalListAdapter<AddressItem> {

	public AddressItemAdapter(Context context) {
		super(context, R.layout.mall_address_item);
	}

	@Override
	protected void render(AddressItem item, View view, int position) {
		((TextView) view.findViewById(R.id.mall_address_consignee)).setText(item.getConsignee());
		((TextView) view.findViewById(R.id.mall_address_mobile)).setText(item.getMobile());

		// 默认地址
		view.findViewById(R.id.mall_address_default).setVisibility(
				"1".equals(item.getIsDefault()) ? View.VISIBLE : View.GONE);

		((TextView) view.findViewById(R.id.mall_address_text)).setText(getAreaName(item) + item.getAddress());
	}

	/**
	 * 地址中的省、市、区为地区编号，从本地地区库取得名称
	 * 
	 * @param item
	 * @return 省市区名称，如“广东省广州市天河区”
	 */
	private String getAreaName(AddressItem item) {
		DatabaseHelper dbHelper = MemberSession.getSession().getDatabaseHelper();

		StringBuilder areaName = new StringBuilder();
		for (String areaId : new String[] { item.getProvince(), item.getCity(), item.getDistrict() }) {
			try {
				AreaEntry area = dbHelper.findArea(Integer.parseInt(areaId));
				if (area != null) {
					areaName.append(area.getAreaName());
				}
			} catch (NumberFormatException e) {
				// 未填写的级别（如没有区县）
			}
		}
		return areaName.toString();
	}

}
