package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.FavoriteItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 收藏的商户：商户图片、名称、商圈、与当前位置的距离及在该商户的积分
 */
public class AgentFavAdapter extends UniversalListAdapter<FavoriteItem> {

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public AgentFavAdapter(Context context) {
		super(context, R.layout.agent_fav_item);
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
	protected void render(FavoriteItem item, View view, int position) {
		String name = item.getAgentShortName();
		if (TextUtils.isEmpty(name)) {
			name = item.getAgentname();
		}
		((TextView) view.findViewById(R.id.agent_name)).setText(name);
		((TextView) view.findViewById(R.id.agent_cbd)).setText(item.getCbdName());

		TextView distanceView = (TextView) view.findViewById(R.id.agent_distance);
		String distance = GlAgentItemAdapter.formatDistance(context, item.getAgentDistance());
		if (distance != null) {
			distanceView.setText(distance);
			distanceView.setVisibility(View.VISIBLE);
		} else {
			distanceView.setVisibility(View.GONE);
		}

		TextView pointsView = (TextView) view.findViewById(R.id.agent_points);
		if (!TextUtils.isEmpty(item.getUserPea())) {
			pointsView.setText(context.getString(R.string.agent_fav_points, item.getUserPea()));
			pointsView.setVisibility(View.VISIBLE);
		} else {
			pointsView.setVisibility(View.GONE);
		}

		ImageView logo = (ImageView) view.findViewById(R.id.agent_logo);
		String path = TextUtils.isEmpty(item.getAgentPic()) ? null
				: ImageUtil.createImagePath(item.getAgentPic(), MemberConstant.screen_type, true);
		imageLoader.displayImage(path, logo, options);
	}
}
