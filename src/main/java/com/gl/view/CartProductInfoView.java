/*
 * Shows one shopping-cart line item (product image, name, price, quantity picker and remove
 * button) and forwards the user's edits on it to listeners. setSkuData binds a ProductBuyItem and
 * fills the views. When the picker changes, the new count is written into that bound item, and
 * then the goods id and count go to the increment or decrement listener. The remove button sends
 * only the goods id. Events that arrive before any item is bound are dropped, and listeners are
 * read when an event fires, so they may be set before or after binding.
 */
package com.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.ProductBuyItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

public class CartProductInfoView extends RelativeLayout {

	private ImageView mProImage;
	private ImageView mItemRemove;
	private TextView mProName;
	private TextView mProPrice;
	private NumPicker mNumPicker;
	
	private ProductBuyItem mProData = null;
	private OnNumDecrementListener mDecrementListener;
	private OnNumIncrementListener mIncrementListener;
	private OnItemRemoveListener mItemRemoveListener;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	public CartProductInfoView(Context context) {
		super(context);
		initView(context);
	}

	public CartProductInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CartProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Inflates the row layout into this view itself, so every later findViewById searches that
		// inflated content.
		inflate(context, R.layout.cart_product_info_layout, this);
		mProImage = (ImageView) findViewById(R.id.item_product_image);
		mItemRemove = (ImageView) findViewById(R.id.product_item_remove_item);
		mProName = (TextView) findViewById(R.id.product_name);
		mProPrice = (TextView) findViewById(R.id.product_price);
		mNumPicker = (NumPicker) findViewById(R.id.item_number_picker);
		// Shows 0 until an item is bound; NumPicker on its own would start at 1.
		mNumPicker.setValue(0);
		initOption();
	}

	@SuppressWarnings("deprecation")
	private void initOption() {
		imageLoader = ImageLoader.getInstance();
		// One placeholder image is used while loading, when the URI is empty and when loading
		// fails, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();

		animateFirstListener = new AnimateFirstDisplayListener();
	}

	/**
	 * Once loading completes, puts the loaded bitmap straight onto the target ImageView.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(loadedImage);
		}
	}

	private void displayInfo(ProductBuyItem item) {
		mNumPicker.setValue(item.getGoodsNumber());
		mProName.setText(item.getGoodsName());
		// Prefixes the market price with the full-width currency sign U+FFE5.
		mProPrice.setText("\uffe5" + item.getMarketPrice());
		if (!TextUtils.isEmpty(item.getGoodsImg())) {
			// The image name is joined to the item's own prefix and then passed through ImageUtil
			// with the current screen type.
			String imagePath = ImageUtil.createImagePath(
					item.getItemImagePrefix() + item.getGoodsImg(), MemberConstant.screen_type, true);
			imageLoader.displayImage(imagePath, mProImage, options, animateFirstListener);
		} else {
			// Items with no image name get the placeholder directly and skip the loader.
			mProImage.setImageResource(R.drawable.default_100_empty_image);
		}
		
		// Each bind replaces the picker and remove listeners, so a reused row reports only once.
		// The handlers read mProData when the event fires, so they always act on the most recently
		// bound item.
		mNumPicker.setOnNumberChangeListener(new NumPicker.OnPickerNumberChangeListener() {
			
			@Override
			public void onNumberChanged(boolean isIncrement, int number) {
				if (isIncrement) {
					onNumIncrement(number);
				} else {
					onNumDecrement(number);
				}
			}
		});
		
		mItemRemove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemRemove();
			}
		});
		
	}

	/**
	 * 购物车商品数量递减
	 * 
	 * @param number
	 */
	private void onNumDecrement(int number) {
		if (mProData == null) {
			return;
		}
		// The count is stored in the bound item before notifying, so the listener and any later
		// reader of the item see the same new number.
		mProData.setGoodsNumber(number);
		if (mDecrementListener != null) {
			mDecrementListener.onNumDecrement(mProData.getGoodsId(), mProData.getGoodsNumber());
		}
	}

	private void onNumIncrement(int number) {
		if (mProData == null) {
			return;
		}
		// Same order as in the decrement path: the item is updated first, then the listener gets
		// the goods id and the updated count.
		mProData.setGoodsNumber(number);
		if (mIncrementListener != null) {
			mIncrementListener.onNumIncrement(mProData.getGoodsId(), mProData.getGoodsNumber());
		}
	}

	private void onItemRemove() {
		if (mProData == null) {
			return;
		}
		// Removing leaves the bound item and the view unchanged; the listener decides what to do
		// with the row.
		if (mItemRemoveListener != null) {
			mItemRemoveListener.OnItemRemove(mProData.getGoodsId());
		}
	}

	public interface OnNumDecrementListener {
		public void onNumDecrement(String proId, int newNum);
	}

	public interface OnNumIncrementListener {
		public void onNumIncrement(String proId, int newNum);
	}

	public interface OnItemRemoveListener {
		public void OnItemRemove(String proId);
	}

	public void setOnNumDecrementListener(OnNumDecrementListener listener) {
		mDecrementListener = listener;
	}

	public void setOnNumIncrementListener(OnNumIncrementListener listener) {
		mIncrementListener = listener;
	}

	public void setOnItemRemoveListener(OnItemRemoveListener itemRemoveListener) {
		mItemRemoveListener = itemRemoveListener;
	}

	public void setSkuData(ProductBuyItem proData) {
		// A null item is ignored, so the previous item and its display stay in place.
		if (proData == null) {
			return;
		}
		this.mProData = proData;
		displayInfo(proData);
	}

}
