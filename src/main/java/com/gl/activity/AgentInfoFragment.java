/*
 * Shows the details of one agent (a store) named by the "agentSn" extra: name, sale and agent
 * rates, address, phone, description and logo. Rows link to the agent's news, shopping guide,
 * photos, map and a phone call. loadAgent sends one queryStoreList request with the device
 * location and, when logged in, the member's vipSn. The first result is stored in agentInfo, bound
 * to the views, and passed to the parent activity through IAgentRefreshListener.onRefresh. The
 * activity expects to be hosted inside a parent activity, which shows the progress dialog and must
 * implement that interface. Without an agentSn, nothing is loaded and the views keep their layout
 * defaults.
 */
package com.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.MyBdLoaction;
import com.base.utility.StringUtil;
import com.base.utility.TypeCast;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.IAgentRefreshListener;
import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.common.MemberSession;
import com.gl.entry.StoreItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

public class AgentInfoFragment extends Activity implements View.OnClickListener{

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private StoreItem agentInfo = null;
	private String agentSn = null;
	private ImageView iv_agent_logo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_agent_info);

		agentSn = getIntent().getStringExtra("agentSn");
		initView();
		if(!TextUtils.isEmpty(agentSn)){
			loadAgent();
		}

	}


	private void initView(){

		this.findViewById(R.id.discount_news_view).setOnClickListener(this);
		this.findViewById(R.id.shopping_guide_view).setOnClickListener(this);
		this.findViewById(R.id.agent_show_view).setOnClickListener(this);
		iv_agent_logo = (ImageView) findViewById(R.id.agent_logo);
		initOption();
	}

	/**
	 * One placeholder drawable covers loading, an empty URI and failure; RGB_565 stores two bytes
	 * per pixel instead of ARGB_8888's four.
	 */
	private void initOption(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_100_empty_image)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_100_empty_image)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_100_empty_image)       // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
				.build();                                   // 创建配置过得DisplayImageOptions对象
	}

	private void loadAgent(){
		String longitude = MyBdLoaction.getLongitude();
		String latitude = MyBdLoaction.getLatitude();
		StoreService storeService = new StoreServiceImplement();
		// Guests send an empty vipSN.
		String vipSN = "";
		if (MemberSession.getSession().isLogin()) {
			vipSN = MemberSession.getSession().getCurrentMemberEntry().getVipSn();
		} else {
			vipSN = "";
		}

		InvokeListener<ListResultWrapper<StoreItem>> invokeListener = new InvokeListener<ListResultWrapper<StoreItem>>() {

			@Override
			public void beginInvoke() {
				// The dialog is attached to the parent activity, so this activity must be embedded
				// in one.
				GlProgressDialog.showProgressDialog(getParent(), R.string.common_label_loading);
			}

			@Override
			public void completeInvoke(ListResultWrapper<StoreItem> result) {
				GlProgressDialog.cancelProgressDialog();
				// Only a non-null result with a positive total is used, and only its first item.
				// Failure and cancel just close the dialog, so the screen keeps its defaults with
				// no message.
				if (result != null && result.getItemTotalCount() > 0) {

					agentInfo = result.getItems().get(0);

					updateAgentInfo(agentInfo);
					loadImage(agentInfo);
					// The cast requires the parent to implement IAgentRefreshListener; any other
					// parent throws ClassCastException here.
					IAgentRefreshListener  agentRequestListener = (IAgentRefreshListener )getParent();
					agentRequestListener.onRefresh(agentInfo);
				}

			}

			@Override
			public void failInvoke(Exception ex, String msg) {
				GlProgressDialog.cancelProgressDialog();
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		};

		storeService
		.queryStoreList(invokeListener, 1,
				1, agentSn, vipSN, null, null,
				null, latitude, longitude, null, null, null, "1",
				null);

	}

	private void updateAgentInfo(StoreItem info){

		String Lat = info.getLatitude();
		String Lon = info.getLongitude();

		TextView informlab = (TextView) this.findViewById(R.id.inform_label);
		informlab.setText(info.getAgentName());

		String saleRateString = info.getSaleRate();
		// The sale rate is shown only when it is non-empty and parses above zero. Otherwise the
		// view is left as the layout defines it, unlike the agent rate below, which is hidden.
		if (StringUtil.isNotEmpty(saleRateString)){
			if (TypeCast.percentageToFloat(saleRateString) > 0){
				TextView tv_sale_rate = (TextView) this.findViewById(R.id.sale_rate);
				StringBuilder lable_sale_rate = new StringBuilder(getString(R.string.sale_rate));
				lable_sale_rate.append(saleRateString);
				tv_sale_rate.setText(lable_sale_rate.toString());
			}
		}
		String agentRateString = info.getAgentRate();
		if (StringUtil.isNotEmpty(agentRateString) && TypeCast.percentageToFloat(agentRateString) > 0){
			TextView tv_agent_rate = (TextView) this.findViewById(R.id.agent_rate);
			StringBuilder lable_agent_rate = new StringBuilder(getString(R.string.agent_rate));
			lable_agent_rate.append(agentRateString);
			tv_agent_rate.setText(lable_agent_rate.toString());
		}
		else{
			TextView tv_agent_rate = (TextView) this.findViewById(R.id.agent_rate);
			tv_agent_rate.setVisibility(View.GONE);
		}

		TextView agentAddress = (TextView) this.findViewById(R.id.agent_address);
		agentAddress.setText(info.getAddress());

		// The address row becomes clickable only when both coordinates are non-null, non-empty and
		// not exactly "0". For example, a longitude of "0" hides the indicator and sets no
		// listener, while "0.0" passes this check.
		if(Lon != null&&Lat != null&&!Lon.equals("0")&&!Lat.equals("0")&&!Lon.equals("")&&!Lat.equals("")){
			RelativeLayout relaAddress = (RelativeLayout) this.findViewById(R.id.agent_address_view);
			relaAddress.setOnClickListener(this);
		}else{
			ImageView indicator = (ImageView) this.findViewById(R.id.indicator);
			indicator.setVisibility(View.INVISIBLE);
		}

		String agentMobile = info.getOfficeTel();

		// With no office phone, the row gets placeholder text and no click listener. onClick dials
		// whatever text the view holds, so only a real number can reach the call action.
		if (!TextUtils.isEmpty(agentMobile)){
			TextView mobileText = (TextView) this.findViewById(R.id.agent_mobile);
			mobileText.setText(info.getOfficeTel());
			RelativeLayout relaMobile = (RelativeLayout) this.findViewById(R.id.agent_mobile_view);
			relaMobile.setOnClickListener(this);
		}else{
			ImageView mobileIndicator = (ImageView) this.findViewById(R.id.mobile_indicator);
			mobileIndicator.setVisibility(View.INVISIBLE);
			TextView mobileText = (TextView) this.findViewById(R.id.agent_mobile);
			mobileText.setText("暂无电话");
		}

		String agentDescription = info.getAgentDesc();
		// An empty description is replaced by placeholder text.
		if (!TextUtils.isEmpty(agentDescription)){
			TextView agentInfo = (TextView) this.findViewById(R.id.agent_info);
			agentInfo.setText(agentDescription);
		}else{
			TextView agentInfo = (TextView) this.findViewById(R.id.agent_info);
			agentInfo.setText("暂无商户介绍");

		}


	}

	private void loadImage(StoreItem info){
		// The logo path joins the item's image prefix and file name, then goes to ImageUtil with
		// the screen type and false; no picture name leaves the layout image.
		if (!TextUtils.isEmpty(info.getAgentPic())) {
			String thumbnailImagePath = ImageUtil.createImagePath(
					info.getItemImagePrefix() + info.getAgentPic(),
					MemberConstant.screen_type,
					false);
			imageLoader.displayImage(thumbnailImagePath, iv_agent_logo, options);
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.agent_address_view:
			// The address listener is set only after agentInfo has loaded, so this null branch is
			// only a guard.
			if (agentInfo != null){
				GL2Act.enterAgentMap(AgentInfoFragment.this,agentInfo);
			}else{
				Toast.makeText(AgentInfoFragment.this, "暂无商户地址", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case R.id.agent_mobile_view:
			String agentmobile = ((TextView)this.findViewById(R.id.agent_mobile)).getText().toString().trim();
			GL2Act.enterCallAction(AgentInfoFragment.this,agentmobile);
			break;
		case R.id.discount_news_view:
			// News receives the agentSn through GL2Act, while the guide and photo screens receive
			// it as the lowercase "agentsn" extra.
			GL2Act.enterAgentNews(this, agentSn);
			break;
		case R.id.shopping_guide_view:
			enterAgentGuide();
			break;
		case R.id.agent_show_view:
			enterAgentPhoto();
			break;
		}
	}

	private void enterAgentPhoto(){
		Intent intent = new Intent(this,AgentShowFragment.class);
		intent.putExtra("agentsn",agentSn);
		startActivity(intent);
	}

	private void enterAgentGuide(){
		Intent intent = new Intent(this,ShoppingGuideActivity.class);
		intent.putExtra("agentsn",agentSn);
		startActivity(intent);
	}

}
