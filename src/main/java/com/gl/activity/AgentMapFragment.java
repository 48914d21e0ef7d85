package com.gl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 商户(或影院)位置：在地图上标注传入的经纬度，下方显示名称和地址。
 * 传入的参数：agentname、longitude、latitude、address(百度坐标)
 */
public class AgentMapFragment extends BaseGlActivity {

	private static final String TAG = "AgentMapFragment";

	private MapView mMapView;
	private String agentName;
	private String address;
	private String longitude;
	private String latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agent_map);
		agentName = getIntent().getStringExtra("agentname");
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		address = getIntent().getStringExtra("address");
		initView();
		showLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.agent_map_title);
		mMapView = (MapView) findViewById(R.id.agent_map);
		((TextView) findViewById(R.id.map_agent_name)).setText(agentName);
		TextView addressView = (TextView) findViewById(R.id.map_agent_address);
		addressView.setText(TextUtils.isEmpty(address) ? getString(R.string.agent_map_no_address) : address);
	}

	/**
	 * 在地图上标注位置，经纬度无效时提示
	 */
	private void showLocation() {
		LatLng point = parseLatLng(latitude, longitude);
		if (point == null) {
			LogCat.e(TAG, "invalid location: " + latitude + "," + longitude);
			showShortToast(R.string.agent_map_no_location);
			return;
		}
		mMapView.setMarker(point, agentName);
	}

	/**
	 * 经纬度字符串转为坐标；为空、不是数字、为0或超出范围时为null
	 */
	static LatLng parseLatLng(String lat, String lng) {
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
			return null;
		}
		try {
			double latValue = Double.parseDouble(lat.trim());
			double lngValue = Double.parseDouble(lng.trim());
			if ((latValue == 0 && lngValue == 0) || Math.abs(latValue) > 90 || Math.abs(lngValue) > 180) {
				return null;
			}
			return new LatLng(latValue, lngValue);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
