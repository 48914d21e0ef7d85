/*
 * Shows a cinema's name, address, bus route, phone and description in a full-width popup. The
 * popup closes when its content, its close icon or the area outside it is tapped. The constructor
 * that takes the activity and the cinema builds the content, and initView fills the fields and
 * wires the actions. Tapping the address converts the stored coordinates and opens the map screen,
 * and tapping the phone row opens the dialer. The two framework-style constructors set up no
 * content view.
 */
package com.gl.activity.film;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.gl.activity.AgentMapFragment;
import com.gl.entry.CinemaItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseActivity;

/**
 * Description 影院信息弹出框
 */

public class CinemaInfoPopUp extends PopupWindow implements OnClickListener {

	/**
	 * Host activity, used as the context for the map and dial intents and for the
	 * missing-coordinates toast.
	 */
	private GlBaseActivity mBaseActivity;

	private TextView tv_cinema_address;

	private TextView tv_cinema_bus;

	private TextView tv_cinema_telephone;

	private TextView tv_cinema_description;

	private LinearLayout ll_cinema_telephone;

	/**
	 * Placeholder text put into any field whose source value is empty.
	 */
	private String noStr = "无详细信息";
	
	
	public CinemaInfoPopUp(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	public CinemaInfoPopUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public CinemaInfoPopUp(GlBaseActivity baseActivity, final CinemaItem cinemaInfo) {
		super(baseActivity);
		mBaseActivity = baseActivity;
		
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.movie_cinema_info_pop_layout, null, false);
		// A tap anywhere on the content that no child consumes closes the popup.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Outside touches plus focusable together let a tap outside the popup, or the back key,
		// close it.
		this.setOutsideTouchable(true);  
		this.setTouchable(true);  
		this.setFocusable(true); 
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		initView(view, cinemaInfo);
	}

	private void initView(View view, final CinemaItem cinemaInfo) {
		((TextView) view.findViewById(R.id.cinema_name)).setText(cinemaInfo.getCinemaName());
		((ImageView) view.findViewById(R.id.close)).setOnClickListener(this);
		// These views are kept in fields but are only used inside initView.
		tv_cinema_address = (TextView) view.findViewById(R.id.cinema_address);
		tv_cinema_bus = (TextView) view.findViewById(R.id.cinema_bus_pass);
		tv_cinema_telephone = (TextView) view.findViewById(R.id.cinema_telephone);
		tv_cinema_description = (TextView) view.findViewById(R.id.cinema_description);
		ll_cinema_telephone = (LinearLayout) view.findViewById(R.id.movie_mobile_view);

		if (cinemaInfo != null) {
			if (!TextUtils.isEmpty(cinemaInfo.getAddress())) {
				tv_cinema_address.setText(cinemaInfo.getAddress());
				//影院地址点击导航
				tv_cinema_address.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The coordinate string is split on a comma, with the first part taken as
						// latitude and the second as longitude, e.g. "31.2,121.4" gives latitude
						// 31.2 and longitude 121.4. A value without a comma, or with a non-numeric
						// part, throws here.
						if (!TextUtils.isEmpty(cinemaInfo.getLatlng())) {
							
							String[] latlngStrings = cinemaInfo.getLatlng().split(",");
							LatLng sourceLatLng = new LatLng(Double.valueOf(latlngStrings[0]), Double.valueOf(latlngStrings[1]));
							// Converts the point from the COMMON coordinate type into Baidu's own
							// coordinate system before it is handed to the map screen.
							CoordinateConverter converter = new CoordinateConverter();   
							converter.from(CoordType.COMMON);
							converter.coord(sourceLatLng);  
							LatLng desLatLng = converter.convert(); 
							
							// Longitude and latitude travel as strings, so the receiving screen
							// has to parse them back.
							Intent intent = new Intent(mBaseActivity, AgentMapFragment.class);
							intent.putExtra("agentname", cinemaInfo.getCinemaName());
							intent.putExtra("longitude", String.valueOf(desLatLng.longitude));
							intent.putExtra("latitude", String.valueOf(desLatLng.latitude));
							intent.putExtra("address", cinemaInfo.getAddress());
							mBaseActivity.startActivity(intent);	
						}else {
							// Shown when an address exists but no coordinates are stored for the
							// cinema.
							Toast.makeText(mBaseActivity, "暂无该影院经纬度!", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else {
				tv_cinema_address.setText(noStr);
			}
			if (!TextUtils.isEmpty(cinemaInfo.getRoute())) {
				tv_cinema_bus.setText(cinemaInfo.getRoute());
			}else {
				tv_cinema_bus.setText(noStr);
			}
			
			if (!TextUtils.isEmpty(cinemaInfo.getLinkMethod())) {
				// Dashes are removed for both display and dialing, e.g. "12-34" becomes "1234".
				final String telephone = cinemaInfo.getLinkMethod().replace("-", "");
				tv_cinema_telephone.setText(telephone);
				//拨打电话
				ll_cinema_telephone.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
						mBaseActivity.startActivity(dialIntent);
					}
				});
			}else {
				tv_cinema_telephone.setText(noStr);
			}
			if (!TextUtils.isEmpty(cinemaInfo.getDescription())) {
				tv_cinema_description.setText(cinemaInfo.getDescription());
			}else {
				tv_cinema_description.setText(noStr);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;

		default:
			break;
		}
	}
}
