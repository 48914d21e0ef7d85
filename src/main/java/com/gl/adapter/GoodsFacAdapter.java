package com.gl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.FavoriteItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

/**
 * 我的收藏-商城商品：缩略图、名称、兑换乐豆、原价
 */
public class GoodsFacAdapter extends UniversalListAdapter<FavoriteItem> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GoodsFacAdapter(Context context) {
		super(context, R.layout.mall_fav_goods_item);

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	protected void render(FavoriteItem item, View view, int position) {
		((TextView) view.findViewById(R.id.mall_fav_name)).setText(item.getGoodsName());

		// 收藏列表的integral即兑换所需乐豆
		((TextView) view.findViewById(R.id.mall_fav_integral)).setText(context.getString(
				R.string.mall_goods_integral, item.getGoodsLdPrice()));

		TextView marketPriceText = (TextView) view.findViewById(R.id.mall_fav_market_price);
		marketPriceText.setText(context.getString(R.string.mall_goods_market_price, item.getMarketPrice()));
		marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 收藏列表(HY011)不返回图片地址前缀，只有完整地址的缩略图才能加载
		ImageView thumbImage = (ImageView) view.findViewById(R.id.mall_fav_thumb);
		String thumb = item.getGoodsThumb();
		if (!TextUtils.isEmpty(thumb) && (thumb.startsWith("http://") || thumb.startsWith("https://"))) {
			imageLoader.displayImage(thumb, thumbImage, options);
		} else {
			imageLoader.cancelDisplayTask(thumbImage);
			thumbImage.setImageResource(R.drawable.default_100_empty_image);
		}
	}

}
