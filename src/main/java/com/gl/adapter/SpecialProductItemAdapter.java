package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.SpecailProductItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

/**
 * 特价专区(类型0)、品牌新品(1)、单品爆款(2)的商品列表。
 * 特价商品显示特价、划掉的原价及截止时间；新品、爆款显示价格及限量
 */
public class SpecialProductItemAdapter extends UniversalListAdapter<SpecailProductItem> {

	/** 活动类型：0特价专区，1品牌新品，2单品爆款 */
	private final String saleType;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public SpecialProductItemAdapter(Context context, String saleType) {
		super(context, R.layout.special_product_item);
		this.saleType = saleType;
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
	protected void render(SpecailProductItem item, View view, int position) {
		((TextView) view.findViewById(R.id.product_name)).setText(item.getItemName());
		((TextView) view.findViewById(R.id.product_agent)).setText(item.getAgentName());

		TextView priceView = (TextView) view.findViewById(R.id.product_price);
		TextView oldPriceView = (TextView) view.findViewById(R.id.product_old_price);
		TextView infoView = (TextView) view.findViewById(R.id.product_special_info);
		String specialPrice = item.getItemSpecialPrice();
		boolean hasSpecialPrice = !TextUtils.isEmpty(specialPrice);

		if ("0".equals(saleType)) {
			// 特价：特价 + 划掉的原价 + 截止时间
			priceView.setText(context.getString(R.string.special_product_sale_price,
					hasSpecialPrice ? specialPrice : item.getItemPrice()));
			if (hasSpecialPrice) {
				oldPriceView.setText(context.getString(R.string.special_product_old_price, item.getItemPrice()));
				oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				oldPriceView.setVisibility(View.VISIBLE);
			} else {
				oldPriceView.setVisibility(View.GONE);
			}
			setInfo(infoView, item.getEndTime(), R.string.special_product_end_time);
		} else {
			// 新品、爆款：价格 + 限量
			priceView.setText(context.getString(R.string.special_product_price,
					hasSpecialPrice ? specialPrice : item.getItemPrice()));
			oldPriceView.setVisibility(View.GONE);
			setInfo(infoView, item.getLimitNum(), R.string.special_product_limit_num);
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.product_img);
		String path = TextUtils.isEmpty(item.getItemPic()) ? null
				: ImageUtil.createImagePath(item.getItemPic(), MemberConstant.screen_type, true);
		imageLoader.displayImage(path, imageView, options);
	}

	private void setInfo(TextView infoView, String value, int format) {
		if (!TextUtils.isEmpty(value)) {
			infoView.setText(context.getString(format, value));
			infoView.setVisibility(View.VISIBLE);
		} else {
			infoView.setVisibility(View.GONE);
		}
	}
}
