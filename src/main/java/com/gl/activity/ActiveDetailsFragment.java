/*
 * Shows the details of one activity item passed in the launching intent under the key "active":
 * agent name, a type label, a date range, title, description, the agent logo and the activity
 * picture, with both images loaded through Universal Image Loader. onCreate reads the item first,
 * then calls initView and then initData. That order matters because initView's initOption creates
 * the loader, options and listener that initData uses. Tapping the enter indicator opens the agent
 * space screen with the item's agent fields and then closes this screen.
 */
package com.gl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.ActivityItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

public class ActiveDetailsFragment extends BaseGlActivity {

	private ActivityItem activeEntry = null;
	
	private ImageLoader imageLoader;

    private DisplayImageOptions options;
	
	private ImageLoadingListener animateFirstListener;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.layout_active_details);
    	
    	// The item must be read before initData and any click, since both read it.
    	activeEntry = (ActivityItem) getIntent().getSerializableExtra("active");
    	initView();
    	initData();
    }
    
    @Override
    protected void initView() {
    	super.initView();
    	((TextView)findViewById(R.id.top_bar_title)).setText("活动详情");
    	(findViewById(R.id.enter_indicator)).setOnClickListener(this);
    	initOption();
    }
    
    private void initOption() {
        imageLoader = ImageLoader.getInstance();
        
        // One placeholder drawable covers loading, an empty URI and failure alike; results are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_100_empty_image)//设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.default_100_empty_image)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.default_100_empty_image)//设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory()//设置下载的图片是否缓存在内存中
        .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
        .displayer(new SimpleBitmapDisplayer())
        .build();
        
        animateFirstListener = new AnimateFirstDisplayListener();
    }
    
    
    private void initData() {
    	((TextView)findViewById(R.id.agent_name)).setText(activeEntry.getAgentName());
    	// 1资讯、2优惠、其他为会员
    	String activeType = activeEntry.getActiveType();
    	// Codes: "1" gives the news label, "2" the discount label, and anything else, null
    	// included, gives the member label.
    	if ("1".equals(activeType)) {
    		((TextView)findViewById(R.id.type_name)).setText("资讯");
    	} else if ("2".equals(activeType)) {
    		((TextView)findViewById(R.id.type_name)).setText("优惠");
    	} else {
    		((TextView)findViewById(R.id.type_name)).setText("会员");
    	}
    	
    	// Joined as begin + "至" + end, so begin "A" and end "B" show "A至B".
    	String beginDate = activeEntry.getBeginDate();
    	String endDate = activeEntry.getEndDate();
    	
    	((TextView)findViewById(R.id.active_date)).setText(beginDate + "至" + endDate);
    	
    	((TextView)findViewById(R.id.news_title)).setText(activeEntry.getActiveTitle());
		((TextView)findViewById(R.id.news_content)).setText(activeEntry.getActiveDes());
		
		ImageView agentLogo = (ImageView)findViewById(R.id.agent_logo);
		// The logo URI is built from the stored value by ImageUtil.createImagePath; an empty value
		// leaves the view as the layout set it.
		if (!TextUtils.isEmpty(activeEntry.getAgentPic())) {
			imageLoader.displayImage(ImageUtil.createImagePath(activeEntry.getAgentPic(),MemberConstant.screen_type, true), agentLogo, options,animateFirstListener);
		} 

		ImageView activePic = (ImageView)findViewById(R.id.news_img);
		if (!TextUtils.isEmpty(activeEntry.getActivePic())) {
			// The activity picture value is used directly as the URI; an empty value sets the
			// placeholder explicitly.
			imageLoader.displayImage(activeEntry.getActivePic(), activePic, options,animateFirstListener);
		} else {
			activePic.setImageResource(R.drawable.default_100_empty_image);
		}
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.enter_indicator:
			// 立即进入
			enterAgentSpace(activeEntry);
			// Finishing after the start means going back from the agent space skips this screen;
			// it also finishes when the item is null and nothing was started.
			this.finish();
			break;
		default:
			break;
		}
    }
    
    private void enterAgentSpace(ActivityItem item) {
		if (item != null) {			
			Intent intent = new Intent(this, AgentSpaceActiviy.class);
		    // The extra keys are case-sensitive strings that the receiving screen must read under
		    // the same names.
		    intent.putExtra("agentSn", item.getAgentSn());
		    intent.putExtra("agentname", item.getAgentName());
		    intent.putExtra("shortname", item.getAgentShortName());
		    intent.putExtra("spacetype", item.getSpaceStyle());
			startActivity(intent);
		}
	}
    
    /**
     * 图片加载完成后显示图片的监听器
     */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * On completion it sets the bitmap on the view again; the cast holds because both
		 * displayImage calls pass ImageViews.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
		}
	}
    	
}
