/*
 * Shows the details of one ActionItem passed in the Intent as the serializable extra "news": its
 * title, dates, state and content go into text views, and its picture is loaded through Universal
 * Image Loader. onCreate calls initOption before initData because initData uses imageLoader and
 * options.
 */
package com.gl.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.ActionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

public class AgentNewsDetailFragment extends BaseGlActivity{
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
	private ActionItem newsInfo = null;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.layout_agentnews_details);
		// initData reads from this item without a null check, so the activity requires the "news"
		// extra.
		newsInfo = (ActionItem) getIntent().getSerializableExtra("news");
		initOption();
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("资讯详情");
	}
	
	private void initData() {
		((TextView) findViewById(R.id.news_title)).setText(newsInfo.getActionTitle());
		((TextView) findViewById(R.id.news_begindate)).setText(newsInfo.getActionStartDate());
		((TextView) findViewById(R.id.news_enddate)).setText(newsInfo.getActionEndDate());
		((TextView) findViewById(R.id.news_state)).setText(newsInfo.getActionState());
		((TextView) findViewById(R.id.news_content)).setText(newsInfo.getActionContent());
		
		String newsPic = newsInfo.getActionPic();
        ImageView imageView = (ImageView) findViewById(R.id.news_img);
        // A null or empty picture URL hides the image view entirely instead of showing the
        // placeholder.
        if (!TextUtils.isEmpty(newsPic)) {
            imageLoader.displayImage(newsPic, imageView, options);

        } else {
            imageView.setVisibility(View.GONE);
        }

	}
	
	private void initOption() {
        imageLoader = ImageLoader.getInstance();
        // The same placeholder image covers loading, an empty URI and a failed load. Images are
        // cached in memory and on disk, and decoded as RGB_565, which uses 2 bytes per pixel
        // instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
                .showImageForEmptyUri(R.drawable.default_100_empty_image).showImageOnFail(R.drawable.default_100_empty_image)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
