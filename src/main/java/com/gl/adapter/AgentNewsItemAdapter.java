package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.ActionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 商户资讯列表：资讯图片、标题、起止日期及状态
 */
public class AgentNewsItemAdapter extends UniversalListAdapter<ActionItem> {

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public AgentNewsItemAdapter(Context context) {
		super(context, R.layout.agent_news_item);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void render(ActionItem item, View view, int position) {
		((TextView) view.findViewById(R.id.news_item_title)).setText(item.getActionTitle());
		((TextView) view.findViewById(R.id.news_item_date)).setText(
				context.getString(R.string.agent_active_date, item.getActionStartDate(), item.getActionEndDate()));
		((TextView) view.findViewById(R.id.news_item_state)).setText(item.getActionState());

		ImageView imageView = (ImageView) view.findViewById(R.id.news_item_img);
		if (!TextUtils.isEmpty(item.getActionPic())) {
			imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getActionPic(), imageView, options);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
