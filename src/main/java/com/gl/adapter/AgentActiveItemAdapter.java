package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.ActivityItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 本地商户活动列表：活动图片(无则商户图片)、标题、商户名称及活动时间
 */
public class AgentActiveItemAdapter extends UniversalListAdapter<ActivityItem> {

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public AgentActiveItemAdapter(Context context) {
		super(context, R.layout.agent_active_item);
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
	protected void render(ActivityItem item, View view, int position) {
		((TextView) view.findViewById(R.id.active_title)).setText(item.getActiveTitle());

		String agentName = item.getAgentShortName();
		if (TextUtils.isEmpty(agentName)) {
			agentName = item.getAgentName();
		}
		((TextView) view.findViewById(R.id.active_agent)).setText(agentName);

		((TextView) view.findViewById(R.id.active_date)).setText(
				context.getString(R.string.agent_active_date, item.getBeginDate(), item.getEndDate()));

		ImageView imageView = (ImageView) view.findViewById(R.id.active_img);
		String path;
		if (!TextUtils.isEmpty(item.getActivePic())) {
			path = item.getActivePic();
		} else {
			path = ImageUtil.createImagePath(item.getAgentPic(), MemberConstant.screen_type, true);
		}
		imageLoader.displayImage(path, imageView, options);
	}
}
