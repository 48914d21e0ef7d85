/*
 * Shows one merchant's details: title, address, phone, description and logo. The merchant serial
 * and names arrive as intent extras. The title is set from the names at once, and the store list
 * is queried only when a serial is present. The first returned item is kept in agentInfo; it fills
 * the text rows and drives the logo load. The address and phone rows become clickable only when
 * the loaded data supports them, and onClick then opens the merchant map or the phone dialer.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.MyBdLoaction;
import com.base.utility.StringUtil;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.ImageUtil;
import com.gl.common.ImageUtility;
import com.gl.common.MemberConstant;
import com.gl.common.MemberSession;
import com.gl.entry.StoreItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 商户信息
 */
public class UnsingnAgentInfoFragment extends BaseGlActivity {

	/**
	 * Comes from the "agentSn" extra; when it is empty no query runs and the page shows only its
	 * title.
	 */
	private String agentSn = null;
	private String agentName = null;
	private String agentShortName = null;
	/**
	 * Set only after a non-empty reply, and onClick checks it for null before opening the map.
	 */
	private StoreItem agentInfo = null;

	private ImageView iv_agent_logo = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_unsignagent_info);
		Intent intent=getIntent();
		agentSn=intent.getStringExtra("agentSn");
		agentName=intent.getStringExtra("agentname");
		agentShortName=intent.getStringExtra("shortname");
		initView();
		initData();
		if(StringUtil.isNotEmpty(agentSn)){
			loadStore();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		iv_agent_logo=(ImageView) findViewById(R.id.agent_logo);
		initOption();
	}

	/**
	 * Stub, empty-URI and failed loads all show the same placeholder; images are cached both in
	 * memory and on disk.
	 */
	private void initOption(){
		imageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_100_empty_image)
		.showImageForEmptyUri(R.drawable.default_100_empty_image)
		.showImageOnFail(R.drawable.default_100_empty_image)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new SimpleBitmapDisplayer())
		.build();
		animateFirstListener = new AnimateFirstDisplayListener();
	}
	private void initData(){
		// The short name is used first; the full name is used when the short name is null or
		// empty.
		if(!TextUtils.isEmpty(agentShortName)){
			((TextView)findViewById(R.id.top_bar_title)).setText(agentShortName);
		}else{
			((TextView)findViewById(R.id.top_bar_title)).setText(agentName);
		}
	}
	private void loadStore(){
		String longitude =MyBdLoaction.getLongitude();
		String latitude =MyBdLoaction.getLatitude();
		StoreService storeService = new StoreServiceImplement();
		// Guests query with an empty serial; a logged-in member's serial is sent instead.
		String vipSN="";
		if (MemberSession.getSession().isLogin()) {
			vipSN = MemberSession.getSession().getCurrentMemberEntry().getVipSn();
		}
		// The query passes the merchant serial, the member serial and the current coordinates. A
		// failure or cancel only closes the dialog and leaves the details unfilled.
		storeService.queryStoreList(new InvokeListener<ListResultWrapper<StoreItem>>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(
						UnsingnAgentInfoFragment.this, R.string.common_label_loading);
			}
			
			@Override
			public void completeInvoke(ListResultWrapper<StoreItem> result) {
				GlProgressDialog.cancelProgressDialog();
				// Only the first item is used, and only when the reported total count is above
				// zero.
				if(result!=null&&result.getItemTotalCount()>0){
					agentInfo=result.getItems().get(0);
					updateAgentInfo(agentInfo);
					loadImage(agentInfo);
				}
			}
			
			@Override
			public void failInvoke(Exception e, String error) {
				GlProgressDialog.cancelProgressDialog();
			}
			
			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, 1, 1, agentSn, vipSN, null, null, null, latitude, longitude, null, null, null, "1",null);
	}
	
	private void updateAgentInfo(StoreItem item){
		String Lat=item.getLatitude();
		String Lon=item.getLongitude();
		((TextView) findViewById(R.id.agent_address)).setText(item.getAddress());
		// Coordinates that are null, empty or "0" hide the arrow and leave the address row without
		// a click listener, so the map cannot be opened from it.
		if(Lon==null||Lat==null||Lon.equals("0")||Lat.equals("0")||Lon.equals("")||Lat.equals("")){
			((ImageView) findViewById(R.id.indicator)).setVisibility(View.INVISIBLE);
		}else{
			((RelativeLayout) findViewById(R.id.agent_address_view)).setOnClickListener(this);
		}
		String officeTel=item.getOfficeTel();
		// With no office phone the row shows placeholder text and gets no listener, so onClick
		// never dials that placeholder.
		if(!TextUtils.isEmpty(officeTel)){
			((TextView) findViewById(R.id.agent_mobile)).setText(item.getOfficeTel());
			((RelativeLayout) findViewById(R.id.agent_mobile_view)).setOnClickListener(this);
		}else{
			((ImageView) findViewById(R.id.mobile_indicator)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.agent_mobile)).setText("暂无电话");
		}
		String agentDescription= item.getAgentDesc();
		if(!TextUtils.isEmpty(agentDescription)){
			((TextView) findViewById(R.id.agent_info)).setText(agentDescription);
		}else{
			((TextView) findViewById(R.id.agent_info)).setText("暂无商户介绍");
		}
	}
	
	private void loadImage(StoreItem item){
		// The image path joins the item's prefix and picture name and is adjusted for
		// MemberConstant.screen_type; with no picture name the placeholder is set directly.
		if (!TextUtils.isEmpty(item.getAgentPic())) {
			String thumbnailImagePath = ImageUtil
					.createImagePath(item.getItemImagePrefix()
							+ item.getAgentPic(),
							MemberConstant.screen_type, false);
			imageLoader.displayImage(thumbnailImagePath, iv_agent_logo, options, animateFirstListener);
		}else{
			iv_agent_logo.setImageResource(R.drawable.default_100_empty_image);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.agent_address_view://打开商户位置信息
			if(agentInfo != null){
				GL2Act.enterAgentMap(this, agentInfo);
			}
			break;
		case R.id.agent_mobile_view://打开拨号
			// The number is read back from the displayed text, which holds the office phone
			// because this row only gets a listener when a phone exists.
			String number=((TextView)findViewById(R.id.agent_mobile)).getText().toString().trim();
			enterCallAction(number);
			break;

		default:
			break;
		}
	}
	private void enterCallAction(String number){
		if(!TextUtils.isEmpty(number)){
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}
	/**
	 * Static, so it holds no reference to the activity; it rescales each loaded bitmap to fit the
	 * view's height.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			final int targetHeight=view.getHeight();
			// The width keeps the bitmap's aspect ratio. For example, a 300x150 bitmap in a view
			// 100 pixels high gets 100*300/150 = 200; multiplying before dividing keeps integer
			// division from truncating the ratio.
			int targetWidth=targetHeight*loadedImage.getWidth()/loadedImage.getHeight();
			ImageView imageView = (ImageView) view;
			try {
				imageView.setImageBitmap(ImageUtility.zoomBitmap(loadedImage, targetWidth,targetHeight));
			} catch (Exception e) {
				// If scaling throws, the stack trace is printed and the view keeps what it already
				// showed.
				e.printStackTrace();
			}
		}
	}
	
	
	private void backTo() {
		finish();
	}
}
