/*
 * Shows the detail of one order. onCreate reads the serial, agent name, type, receiver, phone and
 * address extras from the Intent and fills the header views. When the serial is not empty, it asks
 * OrderService for the order's products. The products arrive in completeInvoke, which inflates one
 * row per ProductBuyItem into ll_order_products, with a divider image between rows. The failure
 * and cancel callbacks are empty, so a failed query leaves the product area blank.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.StringUtil;
import com.gl.common.ImageUtil;
import com.gl.common.MemberConstant;
import com.gl.entry.ProductBuyItem;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.OrderService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.List;

/**
 * @Description : 订单详情页面
 */
public class OrderDetailsFragment extends BaseGlActivity implements InvokeListener<List<ProductBuyItem>> {
	private String orderSn = null;
	private String agentName = null;
	private String orderType = null;
	private String orderMan = null;
	private String ordertel = null;
	private String orderAddress = null;
	/**
	 * Container that addProductInfoItem fills. It is found in initView, which runs before loadList
	 * can start the query.
	 */
	private LinearLayout ll_order_products = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_details);
		Intent intent = getIntent();
		orderSn = intent.getStringExtra("orderSn");
		agentName = intent.getStringExtra("agentName");
		orderType = intent.getStringExtra("orderType");
		orderMan = intent.getStringExtra("orderMan");
		ordertel = intent.getStringExtra("orderTel");
		orderAddress = intent.getStringExtra("orderAddress");
		initView();
		initData();
		// Without a serial no product query is sent, but the header fields are still shown.
		if (!TextUtils.isEmpty(orderSn)) {
			loadList();
		}
	}

	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("订单详情");
		ll_order_products = (LinearLayout) findViewById(R.id.order_item_sku_layout);
	}

	private void initData() {
		((TextView) findViewById(R.id.order_status_order_id)).setText(orderSn);
		TextView txt_who = (TextView) findViewById(R.id.txt_who);
		TextView txt_addr_name = (TextView) findViewById(R.id.txt_addr_name);
		TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
		// An empty orderType switches the three caption labels to the agent wording. Otherwise the
		// layout's own captions stay.
		if (StringUtil.isEmpty(orderType)) {
			txt_who.setText(R.string.who_book);
			txt_addr_name.setText(R.string.addr_name_agent);
			txt_phone.setText(R.string.phone_agent);
		}
		((TextView) findViewById(R.id.address_receiver)).setText(orderMan);
		((TextView) findViewById(R.id.address_phone)).setText(ordertel);
		((TextView) findViewById(R.id.address)).setText(orderAddress);
		((TextView) findViewById(R.id.shop_name)).setText(agentName);
	}

	private void loadList() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			OrderService service = new OrderServiceImplement();
			service.queryOrderDetails(this, orderSn);
		} else {
			// Offline, only a toast appears and the product area stays empty, with no retry.
			Toast.makeText(OrderDetailsFragment.this,
					OrderDetailsFragment.this.getResources().getString(R.string.no_connection), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(List<ProductBuyItem> productList) {
		// A null or empty list adds nothing, so the container keeps its current children.
		if (productList != null && !productList.isEmpty()) {
			addProductInfoItem(productList);
		}
	}

	@Override
	public void failInvoke(Exception e, String errorMessage) {
	}

	@Override
	public void cancelInvoke() {
	}

	/**
	 * 添加产品每一条信息
	 */
	private void addProductInfoItem(List<ProductBuyItem> productList) {
		for (int i = 0; i < productList.size(); i++) {
			ProductBuyItem productItem = productList.get(i);
			// The row is inflated without a parent and is attached only by the addView call
			// further down.
			View orderInfoItem = LayoutInflater.from(this).inflate(R.layout.order_product_item, null);
			TextView item_name = (TextView) orderInfoItem.findViewById(R.id.item_name);
			item_name.setText(productItem.getGoodsName());
			TextView item_price = (TextView) orderInfoItem.findViewById(R.id.item_price);
			// The price is shown behind a yuan sign, for example "￥99" for a market price of 99.
			item_price.setText("￥" + productItem.getMarketPrice());
			// Builds the style and size text: color "A" with size "M" gives "款式:A  尺寸:M". Size
			// alone keeps the two leading spaces, and neither gives empty text.
			StringBuffer skuInfo = new StringBuffer();
			if (!TextUtils.isEmpty(productItem.getColorId())) {
				skuInfo.append("款式:" + productItem.getColorId());
			}
			if (!TextUtils.isEmpty(productItem.getSizeId())) {
				skuInfo.append("  尺寸:" + productItem.getSizeId());
			}
			TextView item_sku_style_and_size = (TextView) orderInfoItem.findViewById(R.id.item_sku_style_and_size);
			item_sku_style_and_size.setText(skuInfo);
			TextView item_count = (TextView) orderInfoItem.findViewById(R.id.item_count);
			// The quantity is prefixed with "x", so 2 shows as "x2".
			item_count.setText("x" + productItem.getGoodsNumber());

			ImageView image = (ImageView) orderInfoItem.findViewById(R.id.item_image);

			// An empty image field leaves the ImageView as the layout defines it. If ImageUtil
			// yields an empty path, the placeholder drawable is shown instead.
			if (!TextUtils.isEmpty(productItem.getGoodsImg())) {
				String path = ImageUtil.createImagePath(productItem.getGoodsImg(),
						MemberConstant.screen_type, true);
				if (!TextUtils.isEmpty(path)) {
					ImageManager.load(path, image);
				} else {
					image.setImageResource(R.drawable.default_100_empty_image);
				}
			}

			ll_order_products.addView(orderInfoItem);
			// A divider follows every row except the last, so 3 products give 3 rows and 2
			// dividers. Each divider has 7-pixel top and bottom margins and is stretched by
			// FIT_XY.
			if (i != productList.size() - 1) {
				ImageView slash = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 7, 0, 7);
				slash.setImageResource(R.drawable.detail_slash_bg);
				slash.setScaleType(ImageView.ScaleType.FIT_XY);
				slash.setLayoutParams(params);
				ll_order_products.addView(slash);
			}
		}
	}

}
