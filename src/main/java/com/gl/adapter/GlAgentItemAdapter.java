package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.StoreItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 商户列表：商户图片、名称、商圈、人均消费，及与当前位置的距离
 */
public class GlAgentItemAdapter extends UniversalListAdapter<StoreItem> {

	/** 是否显示与当前位置的距离 */
	private final boolean showDistance;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public GlAgentItemAdapter(Context context, boolean showDistance) {
		super(context, R.layout.gl_agent_list_item);
		this.showDistance = showDistance;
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
	protected void render(StoreItem item, View view, int position) {
		String name = item.getAgentShortName();
		if (TextUtils.isEmpty(name)) {
			name = item.getAgentName();
		}
		((TextView) view.findViewById(R.id.agent_name)).setText(name);

		TextView cbdView = (TextView) view.findViewById(R.id.agent_cbd);
		cbdView.setText(item.getCbdName());

		TextView priceView = (TextView) view.findViewById(R.id.agent_per_price);
		if (!TextUtils.isEmpty(item.getPerPrice())) {
			priceView.setText(context.getString(R.string.agent_per_price, item.getPerPrice()));
			priceView.setVisibility(View.VISIBLE);
		} else {
			priceView.setVisibility(View.GONE);
		}

		TextView distanceView = (TextView) view.findViewById(R.id.agent_distance);
		String distance = formatDistance(context, item.getDistance());
		if (showDistance && distance != null) {
			distanceView.setText(distance);
			distanceView.setVisibility(View.VISIBLE);
		} else {
			distanceView.setVisibility(View.GONE);
		}

		ImageView logo = (ImageView) view.findViewById(R.id.agent_logo);
		String path = null;
		if (!TextUtils.isEmpty(item.getAgentPic())) {
			String prefix = item.getItemImagePrefix() == null ? "" : item.getItemImagePrefix();
			path = ImageUtil.createImagePath(prefix + item.getAgentPic(), MemberConstant.screen_type, true);
		}
		imageLoader.displayImage(path, logo, options);
	}

	/**
	 * 距离(米)显示为"xxxm"或"x.xkm"，无距离时为null
	 */
	static String formatDistance(Context context, String meters) {
		if (TextUtils.isEmpty(meters)) {
			return null;
		}
		double value;
		try {
			value = Double.parseDouble(meters.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (value < 0) {
			return null;
		}
		if (value < 1000) {
			return context.getString(R.string.agent_distance_m, Math.round(value));
		}
		return context.getString(R.string.agent_distance_km, value / 1000);
	}
}
