package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.MemberSession;
import com.gl.entry.ProductBuyItem;
import com.gl.view.NumPicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

/**
 * 商城购物车列表：商品图、名称、颜色尺寸、单价（乐豆）、数量、删除。
 * 数量改变或删除商品时修改会话中的购物车，并通知页面重新计算总价
 */
public class ProductBuyItemAdapter extends UniversalListAdapter<ProductBuyItem> {

	/**
	 * 购物车商品数量改变（含删除）的监听
	 */
	public interface ChangeBuyItemCountListener {
		/** 重新计算总价 */
		void reCalculatePrice();
	}

	private ChangeBuyItemCountListener countListener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ProductBuyItemAdapter(Context context, ChangeBuyItemCountListener listener) {
		super(context, R.layout.mall_cart_item);
		this.countListener = listener;

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	protected void render(final ProductBuyItem item, View view, int position) {
		((TextView) view.findViewById(R.id.mall_cart_name)).setText(item.getGoodsName());

		// 颜色、尺寸
		TextView attrText = (TextView) view.findViewById(R.id.mall_cart_attr);
		if (TextUtils.isEmpty(item.getGoodsAttr())) {
			attrText.setVisibility(View.GONE);
		} else {
			attrText.setVisibility(View.VISIBLE);
			attrText.setText(item.getGoodsAttr());
		}

		((TextView) view.findViewById(R.id.mall_cart_price)).setText(context.getString(
				R.string.mall_goods_integral, item.getPeaPrice()));

		ImageView thumbImage = (ImageView) view.findViewById(R.id.mall_cart_thumb);
		if (!TextUtils.isEmpty(item.getGoodsImg())) {
			String prefix = item.getItemImagePrefix() == null ? "" : item.getItemImagePrefix();
			imageLoader.displayImage(prefix + item.getGoodsImg(), thumbImage, options);
		} else {
			imageLoader.cancelDisplayTask(thumbImage);
			thumbImage.setImageResource(R.drawable.default_100_empty_image);
		}

		// 数量：减到1为止
		NumPicker numPicker = (NumPicker) view.findViewById(R.id.mall_cart_number);
		numPicker.setValue(item.getGoodsNumber());
		numPicker.setOnNumberChangeListener(new NumPicker.OnPickerNumberChangeListener() {

			@Override
			public void onNumberChanged(boolean isIncrement, int newNum) {
				if (newNum != item.getGoodsNumber()) {
					item.setGoodsNumber(newNum);
					notifyCountChanged();
				}
			}
		});

		view.findViewById(R.id.mall_cart_remove).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeBuyItem(item);
			}
		});
	}

	/**
	 * 从购物车中删除商品
	 * 
	 * @param item
	 */
	private void removeBuyItem(ProductBuyItem item) {
		MemberSession.getSession().removeProductItem(item);
		getDataCollection().remove(item);
		notifyDataSetChanged();
		notifyCountChanged();
	}

	private void notifyCountChanged() {
		if (countListener != null) {
			countListener.reCalculatePrice();
		}
	}

}
