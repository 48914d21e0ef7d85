package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.ProductItem;
import com.gl.view.xlv.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户商品的瀑布流：商品图片按原比例占满一列宽度，下面是名称和价格
 */
public class StaggeredAdapter extends BaseAdapter {

	private final Context mContext;
	private final XListView mListView;
	private final List<ProductItem> mProducts = new ArrayList<ProductItem>();
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
	}

	public StaggeredAdapter(Context context, XListView listView) {
		this.mContext = context;
		this.mListView = listView;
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

	/**
	 * 刷新得到的第一页：放在列表顶部，取代原有的商品
	 */
	public void addItemTop(List<ProductItem> products) {
		mProducts.clear();
		mProducts.addAll(products);
	}

	/**
	 * 加载更多得到的下一页：接在列表末尾
	 */
	public void addItemLast(List<ProductItem> products) {
		mProducts.addAll(products);
	}

	@Override
	public int getCount() {
		return mProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return mProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.staggered_product_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.product_img);
			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.price = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductItem product = mProducts.get(position);
		holder.name.setText(product.getItemName());
		holder.price.setText(mContext.getString(R.string.special_product_price, product.getItemPrice()));

		// 图片加载前先占一个正方形，加载后按图片比例调整高度
		final int columnWidth = mListView.getColumnWidth();
		if (columnWidth > 0) {
			holder.image.getLayoutParams().height = columnWidth;
		}
		String path = null;
		if (!TextUtils.isEmpty(product.getItemMainImage())) {
			String prefix = product.getItemImagePrefix() == null ? "" : product.getItemImagePrefix();
			path = ImageUtil.createImagePath(prefix + product.getItemMainImage(), MemberConstant.screen_type, true);
		}
		imageLoader.displayImage(path, holder.image, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				int width = view.getWidth() > 0 ? view.getWidth() : columnWidth;
				if (loadedImage != null && loadedImage.getWidth() > 0 && width > 0) {
					view.getLayoutParams().height = width * loadedImage.getHeight() / loadedImage.getWidth();
					view.requestLayout();
				}
			}
		});
		return convertView;
	}
}
