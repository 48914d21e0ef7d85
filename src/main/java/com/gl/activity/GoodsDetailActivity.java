/*
 * Shows one product, chosen by the "goodsId" intent extra. onStart requests its details once.
 * completeInvoke then fills in the name, points price, struck-through market price, logo,
 * favourite state and the colour and size pickers. The initial fill and every later colour or size
 * pick run a stock query, whose answer switches the buy button between a clickable label and an
 * out-of-stock label. Buying needs a login, stores a one-unit purchase item in the member session,
 * then offers a dialog to open the cart or keep shopping. The heart icon adds or removes the
 * favourite according to isFav, which starts from the server's collect count and flips after each
 * successful call.
 */
package com.gl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.AsyncImageLoadListener;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.ImageLoaderTask;
import com.gl.common.ImageUtility;
import com.gl.common.MemberSession;
import com.gl.entry.AsyncImageLoaderView;
import com.gl.entry.GoodsDetailItem;
import com.gl.entry.OperationResult;
import com.gl.entry.ProductBuyItem;
import com.gl.implement.FavouriteServiceImplement;
import com.gl.implement.ProductServiceImplement;
import com.gl.service.FavouriteService;
import com.gl.service.ProductService;
import com.gl.view.SingleSelectCheckBoxs;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailActivity extends BaseGlActivity implements InvokeListener<GoodsDetailItem> {

	/**
	 * Top-bar right image reused as the favourite toggle; its drawable always follows isFav.
	 */
	private ImageView mFavouriteImg;
	private SingleSelectCheckBoxs ssc_color_selector = null;
	private SingleSelectCheckBoxs ssc_size_selector = null;
	/**
	 * Arrays from the last loaded detail; selector positions index straight into them, so the maps
	 * built from them must keep array order.
	 */
	private GoodsDetailItem.ProductColor[] colors = null;
	private GoodsDetailItem.ProductSize[] sizes = null;
	/**
	 * Current selection, sent to the stock query and copied into the purchase item; stays null
	 * when the product has no colours or sizes.
	 */
	private String colorId = null;
	private String sizeId = null;
	/**
	 * Position-to-name maps given to the selectors; keys run from 0 to length-1 in array order.
	 */
	private HashMap<Integer, String> colorData;
	private HashMap<Integer, String> sizeData;
	private String goodsId;
	/**
	 * Null until completeInvoke runs; onStart uses this to avoid refetching, and checkGoodsReserve
	 * and submitBuyGoods read the serial and prices from it.
	 */
	private GoodsDetailItem goodsDetailItem;
	private String colorName;
	private String sizeName;
	/**
	 * True when the product is in the member's favourites; it decides whether a heart tap adds or
	 * deletes.
	 */
	private boolean isFav = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goods_detail);
		goodsId = getIntent().getStringExtra("goodsId");
		// Only wires views and listeners; the data arrives later through the asynchronous load
		// started in onStart.
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		((TextView) findViewById(R.id.top_bar_title)).setText("商品详情");

		mFavouriteImg = (ImageView) findViewById(R.id.iv_right);
		// Made visible and routed through onClick, where its id selects the favourite branch.
		mFavouriteImg.setVisibility(View.VISIBLE);
		mFavouriteImg.setOnClickListener(this);

		((Button) findViewById(R.id.goods_buy_button_submit)).setOnClickListener(this);

		ssc_color_selector = (SingleSelectCheckBoxs) findViewById(R.id.color_selector);
		ssc_size_selector = (SingleSelectCheckBoxs) findViewById(R.id.size_selector);

		// Tapping the info area opens the description screen.
		findViewById(R.id.goods_info).setOnClickListener(this);
	}

	private void fillValues(GoodsDetailItem item) {
		((TextView) findViewById(R.id.goods_name)).setText(item.getGoodsName());
		((TextView) findViewById(R.id.goods_price)).setText(item.getIntegral());

		// The strike-through span is given the length of the same rebuilt text, so it covers the
		// whole "原价" label including the unit.
		SpannableStringBuilder itemPrice = new SpannableStringBuilder("原价 : " + item.getMarketPrice() + "元");
		itemPrice.setSpan(new StrikethroughSpan(), 0, ("原价 : " + item.getMarketPrice() + "元").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.goods_ldprice)).setText(itemPrice);

		loadImages(item);
	}

	/**
	 * Looks up a cached thumbnail under a key built from the goods serial, falls back to prefix
	 * plus image name, and loads it on an ImageLoaderTask.
	 */
	private void loadImages(final GoodsDetailItem item) {

		List<AsyncImageLoaderView> loaderViews = new ArrayList<AsyncImageLoaderView>();
		// logo
		final ImageView imageView = (ImageView) findViewById(R.id.goods_logo);
		String thumbnailImagePath = MemberSession.getSession().getThumbnailCache().findThumbnail(MemberSession.getSession().getThumbnailCache().generateGoodsKey(item.getGoodsSn()));
		if (thumbnailImagePath == null) {
			// Cache miss: use the remote path built from the item's prefix and image name.
			thumbnailImagePath = item.getItemImagePrefix() + item.getGoodsImg();
		}
		// An empty path means there is nothing to load, so no loader is queued.
		if (thumbnailImagePath != null && !thumbnailImagePath.equals("")) {
			AsyncImageLoaderView loaderView = new AsyncImageLoaderView(Uri.parse(thumbnailImagePath), new AsyncImageLoadListener() {
				@Override
				public void loadComplete(Bitmap bitmap) {
					// adjust size of image
					View v = findViewById(R.id.logo_container);
					int h = v.getHeight();
					// Keeps the aspect ratio at the container's height; for example a
					// 300-pixel-high container and a 400x200 bitmap give w = 300*400/200 = 600.
					int w = h * bitmap.getWidth() / bitmap.getHeight();
					((ImageView) findViewById(R.id.logo_container_bg)).setImageBitmap(ImageUtility.fastblur(bitmap, 12));
					imageView.setImageBitmap(ImageUtility.zoomBitmap(bitmap, w, h));
					// Stores the full bitmap under the same goods key, so a later lookup for this
					// serial hits the cache.
					MemberSession.getSession().getThumbnailCache().cacheThumbnail(MemberSession.getSession().getThumbnailCache().generateGoodsKey(item.getGoodsSn()), bitmap);
				}

				// Failures are ignored and the logo stays empty.
				@Override
				public void loadFail(String errorInfo) {
				}
			});
			loaderViews.add(loaderView);
		}

		// image loader task
		if (!loaderViews.isEmpty()) {
			// The task is started only when at least one loader was queued.
			ImageLoaderTask task = new ImageLoaderTask();
			task.execute(loaderViews.toArray(new AsyncImageLoaderView[] {}));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetch only when nothing is held yet, so returning from login or the cart does not
		// reload. A logged-in member's user id is sent; otherwise an empty string is sent.
		if (goodsDetailItem == null) {
			ProductService productService = new ProductServiceImplement();
			if (MemberSession.getSession().isLogin()) {
				productService.loadGoodsDetailInformation(this, goodsId, MemberSession.getSession().getCurrentMemberEntry().getUserId());
			} else {
				productService.loadGoodsDetailInformation(this, goodsId, "");
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base class sees the click first; the ids below are the three controls wired in
		// initView.
		switch (v.getId()) {
		case R.id.iv_right:
			// A member who is not logged in is sent to login instead of changing the favourite.
			if (MemberSession.getSession().isLogin()) {
				if (!isFav) {
					submitFavourite();
				} else {
					submitDeleteFavourite();
				}
			} else {
				GL2Act.enterLogin(this);
			}
			break;
		case R.id.goods_buy_button_submit:
			submitBuyGoods();
			break;
		case R.id.goods_info:
			enterGoodsInfo();
			break;
		}
	}

	@Override
	public void beginInvoke() {
		// Each of completeInvoke, failInvoke and cancelInvoke closes this dialog.
		GlProgressDialog.showProgressDialog(this, R.string.common_label_loading);
	}

	@Override
	public void completeInvoke(GoodsDetailItem goodsDetailItem) {
		GlProgressDialog.cancelProgressDialog();
		// Stored before checkGoodsReserve runs at the end, because that query reads the goods
		// serial from this field.
		this.goodsDetailItem = goodsDetailItem;
		fillValues(goodsDetailItem);

		// 显示收藏与非收藏状态
		if (!"0".equals(goodsDetailItem.getCollectCount())) {
			isFav = true;
			mFavouriteImg.setImageResource(R.drawable.favourite_active_button);
		} else {
			isFav = false;
			mFavouriteImg.setImageResource(R.drawable.favourite_button);
		}

		// 填充颜色
		colors = goodsDetailItem.getColorInfo();
		// The panel appears if either list is non-empty. The first entry is preselected so that
		// the initial stock query has an id.
		if (colors != null && colors.length > 0) {
			((LinearLayout) findViewById(R.id.color_size_panel)).setVisibility(View.VISIBLE);
			colorData = new HashMap<Integer, String>();
			for (int i = 0; i < colors.length; i++) {
				colorData.put(i, colors[i].getColorName());
			}
			colorId = colors[0].getColorId();
			colorName = colors[0].getColorName();
			ssc_color_selector.setData(colorData);
			ssc_color_selector.setSelectIndex(0);
		}
		// Attached whether or not colours exist; each pick updates the id and name and queries
		// stock again.
		ssc_color_selector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				colorId = colors[position].getColorId();
				colorName = colors[position].getColorName();
				checkGoodsReserve();
			}
		});

		// 填充尺寸
		sizes = goodsDetailItem.getSizeInfo();
		if (sizes != null && sizes.length > 0) {
			((LinearLayout) findViewById(R.id.color_size_panel)).setVisibility(View.VISIBLE);
			sizeData = new HashMap<Integer, String>();
			for (int i = 0; i < sizes.length; i++) {
				sizeData.put(i, sizes[i].getSizeName());
			}
			sizeId = sizes[0].getSizeId();
			sizeName = sizes[0].getSizeName();
			ssc_size_selector.setData(sizeData);
			ssc_size_selector.setSelectIndex(0);
		}
		ssc_size_selector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				sizeId = sizes[position].getSizeId();
				sizeName = sizes[position].getSizeName();
				checkGoodsReserve();
			}
		});
		// Initial stock check uses the first colour and size, or null ids when a list is absent.
		checkGoodsReserve();

	}

	@Override
	public void failInvoke(Exception ex, String errorInfo) {
		GlProgressDialog.cancelProgressDialog();
		// Only a "system_error" exception shows the server's errorInfo; any other failure shows
		// the generic connection error.
		if (!"system_error".equals(ex.getMessage())) {
			Toast.makeText(this, getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		GlProgressDialog.cancelProgressDialog();
	}

	/**
	 * 查询商品库存
	 */
	private void checkGoodsReserve() {

		// Queries stock for the current serial, colourId and sizeId. The button is turned off
		// while the query is pending and after a failure or cancel.
		ProductService productService = new ProductServiceImplement();
		productService.queryGoodsReserve(new InvokeListener<String>() {

			@Override
			public void beginInvoke() {

				setSumbitButton(false);

			}

			@Override
			public void completeInvoke(String reserve) {
				((Button) findViewById(R.id.goods_buy_button_submit)).setEnabled(true);
				// The button is enabled just before this, so the outcome depends only on
				// setSumbitButton. A null, empty or "0" reserve shows out of stock; any other
				// value, such as "5", allows buying.
				if (reserve == null || reserve.equals("")) {
					setSumbitButton(false);
				} else {
					if (reserve.equals("0")) {
						setSumbitButton(false);
					} else {
						setSumbitButton(true);
					}
				}
			}

			@Override
			public void failInvoke(Exception ex, String errorInfo) {
				setSumbitButton(false);
			}

			@Override
			public void cancelInvoke() {
				setSumbitButton(false);
			}
		}, goodsDetailItem.getGoodsSn(), colorId, sizeId);
	}

	/**
	 * Reads goodsDetailItem, so it relies on the detail having loaded. Quantity is always 1.
	 */
	private void submitBuyGoods() {
		if (MemberSession.getSession().isLogin()) {
			ProductBuyItem productBuyItem = new ProductBuyItem();
			productBuyItem.setGoodsId(goodsDetailItem.getGoodsId());
			productBuyItem.setGoodsSn(goodsDetailItem.getGoodsSn());
			productBuyItem.setGoodsName(goodsDetailItem.getGoodsName());
			productBuyItem.setPeaPrice(goodsDetailItem.getIntegral());
			productBuyItem.setMarketPrice(goodsDetailItem.getMarketPrice());
			productBuyItem.setItemImagePrefix(goodsDetailItem.getItemImagePrefix());
			productBuyItem.setGoodsImg(goodsDetailItem.getGoodsImg());
			productBuyItem.setGoodsNumber(1);

			// 获取属性
			String goodsAttr = null;
			// Colour "Red" and size "M" give "Red,M"; only one of them gives that name alone;
			// neither leaves the attribute null.
			if (colorName != null && sizeName != null) {
				goodsAttr = colorName + "," + sizeName;
			} else if (colorName != null && sizeName == null) {
				goodsAttr = colorName;
			} else if (colorName == null && sizeName != null) {
				goodsAttr = sizeName;
			}

			productBuyItem.setGoodsAttr(goodsAttr);
			productBuyItem.setColorId(colorId);
			productBuyItem.setSizeId(sizeId);
			// Puts the item into the session's purchase list, then asks whether to open the cart.
			MemberSession.getSession().buyProductItem(productBuyItem);
			showCustomAlertDialog();
		} else {
			GL2Act.enterLogin(this);
		}

	}

	/**
	 * Sends the member id and goodsId; on success isFav and the icon switch to favourited. onClick
	 * has already checked the login.
	 */
	private void submitFavourite() {
		FavouriteService favouriteService = new FavouriteServiceImplement();
		favouriteService.addFavouriteProduct(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(GoodsDetailActivity.this);
			}

			@Override
			public void completeInvoke(OperationResult operationResult) {
				GlProgressDialog.cancelProgressDialog();
				Toast.makeText(GoodsDetailActivity.this, "商品收藏成功!", Toast.LENGTH_LONG).show();
				isFav = true;
				mFavouriteImg.setImageResource(R.drawable.favourite_active_button);
			}

			@Override
			public void failInvoke(Exception ex, String errorInfo) {
				GlProgressDialog.cancelProgressDialog();
				if (!"system_error".equals(ex.getMessage())) {
					Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(GoodsDetailActivity.this, errorInfo, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getUserId(), goodsId, null);
	}

	/**
	 * goodsId goes in the third argument; the other optional arguments are null. Success clears
	 * isFav and resets the icon.
	 */
	private void submitDeleteFavourite() {
		FavouriteService favouriteService = new FavouriteServiceImplement();
		favouriteService.deleteFavouriteProduct(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(GoodsDetailActivity.this);
			}

			@Override
			public void completeInvoke(OperationResult operationResult) {
				GlProgressDialog.cancelProgressDialog();
				isFav = false;
				mFavouriteImg.setImageResource(R.drawable.favourite_button);
				Toast.makeText(GoodsDetailActivity.this, "取消收藏成功!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void failInvoke(Exception ex, String errorInfo) {
				GlProgressDialog.cancelProgressDialog();
				if (!"system_error".equals(ex.getMessage())) {
					Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(GoodsDetailActivity.this, errorInfo, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getUserId(), null, goodsId, null);
	}

	/**
	 * 商品描述界面
	 */
	private void enterGoodsInfo() {
		Intent intent = new Intent(this, GoodsDescriptionActivity.class);
		// Before the detail loads, the description screen opens without a description extra.
		if (goodsDetailItem != null) {
			intent.putExtra("description", goodsDetailItem.getGoodsDescription());
		}
		startActivity(intent);
	}

	private void showCustomAlertDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), because showing the AlertDialog
		// installs its default content, which would otherwise replace this layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_custom_dialog);
		Button shop_car = (Button) window.findViewById(R.id.shop_car);
		// Closes the dialog, then opens the cart list.
		shop_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				enterShoppingCart();
			}
		});

		Button go_shopping = (Button) window.findViewById(R.id.go_shopping);
		// Keep shopping just closes the dialog and stays on this product.
		go_shopping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void enterShoppingCart() {
		Intent intent = new Intent(this, CartListActivity.class);
		startActivity(intent);
	}

	/**
	 * Changes only clickability and the label; the enabled state is set separately in the stock
	 * callback.
	 */
	private void setSumbitButton(boolean on) {
		if (on) {
			((Button) findViewById(R.id.goods_buy_button_submit)).setClickable(true);
			((Button) findViewById(R.id.goods_buy_button_submit)).setText("立即换领");
		} else {
			((Button) findViewById(R.id.goods_buy_button_submit)).setClickable(false);
			((Button) findViewById(R.id.goods_buy_button_submit)).setText("暂无库存");
		}
	}
}
