package com.gl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.GoodsItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

/**
 * 积分商城商品列表：缩略图、名称、兑换乐豆、原价
 */
public class MallGoodsItemAdapter extends UniversalListAdapter<GoodsItem> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MallGoodsItemAdapter(Context context) {
		super(context, R.layout.mall_goods_item);

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	protected void render(GoodsItem item, View view, int position) {
		((TextView) view.findViewById(R.id.mall_goods_name)).setText(item.getGoodsName());
		((TextView) view.findViewById(R.id.mall_goods_integral)).setText(context.getString(
				R.string.mall_goods_integral, item.getIntegral()));

		// 原价加删除线
		TextView marketPriceText = (TextView) view.findViewById(R.id.mall_goods_market_price);
		marketPriceText.setText(context.getString(R.string.mall_goods_market_price, item.getMarketPrice()));
		marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 缩略图：图片地址前缀 + 缩略图路径
		ImageView thumbImage = (ImageView) view.findViewById(R.id.mall_goods_thumb);
		if (!TextUtils.isEmpty(item.getGoodsThumb())) {
			String prefix = item.getItemImagePrefix() == null ? "" : item.getItemImagePrefix();
			imageLoader.displayImage(prefix + item.getGoodsThumb(), thumbImage, options);
		} else {
			imageLoader.cancelDisplayTask(thumbImage);
			thumbImage.setImageResource(R.drawable.default_100_empty_image);
		}
	}

}
