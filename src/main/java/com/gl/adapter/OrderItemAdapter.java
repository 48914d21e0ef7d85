package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gl.entry.OrderItem;
import com.brivolix.shakemoment.R;

import java.util.List;

/**
 * 给乐订单（商城订单）列表：订单号、时间、状态、商品、收货人、乐豆；未确认的订单可取消
 */
public class OrderItemAdapter extends UniversalListAdapter<OrderItem> {

	/** 订单状态：未确认（只有未确认的订单可以取消） */
	private static final String ORDER_STATUS_UNCONFIRMED = "0";

	/**
	 * 取消订单的监听
	 */
	public interface CancelOrderListenter {
		/**
		 * @param orderSN 要取消的订单号
		 */
		void submitCancel(String orderSN);
	}

	private CancelOrderListenter cancelListener;

	public OrderItemAdapter(Context context, CancelOrderListenter listener) {
		super(context, R.layout.mall_order_item);
		this.cancelListener = listener;
	}

	@Override
	protected void render(final OrderItem item, View view, int position) {
		((TextView) view.findViewById(R.id.mall_order_sn)).setText(context.getString(R.string.mall_order_sn,
				item.getOrderSn()));
		((TextView) view.findViewById(R.id.mall_order_time)).setText(context.getString(R.string.mall_order_time,
				nonNull(item.getAddTime())));

		// 订单状态、付款状态、配送状态
		StringBuilder stateText = new StringBuilder();
		for (String state : new String[] { item.getOrderStatusName(), item.getPayStatus(), item.getDeliverStatus() }) {
			if (!TextUtils.isEmpty(state)) {
				if (stateText.length() > 0) {
					stateText.append(" ");
				}
				stateText.append(state);
			}
		}
		((TextView) view.findViewById(R.id.mall_order_state)).setText(stateText);

		// 商品：每行“名称 x 数量”
		StringBuilder goodsText = new StringBuilder();
		List<OrderItem.OrderGoodsItem> goodsList = item.getGoodslist();
		if (goodsList != null) {
			for (OrderItem.OrderGoodsItem goods : goodsList) {
				if (goodsText.length() > 0) {
					goodsText.append("\n");
				}
				goodsText.append(context.getString(R.string.mall_order_goods, goods.getGoodsName(),
						goods.getGoodsNum()));
			}
		}
		TextView goodsView = (TextView) view.findViewById(R.id.mall_order_goods);
		goodsView.setText(goodsText);
		goodsView.setVisibility(goodsText.length() > 0 ? View.VISIBLE : View.GONE);

		((TextView) view.findViewById(R.id.mall_order_consignee)).setText(context.getString(
				R.string.mall_order_consignee, nonNull(item.getConsignee())));
		((TextView) view.findViewById(R.id.mall_order_integral)).setText(context.getString(
				R.string.mall_order_integral, nonNull(item.getIntegral())));

		Button cancelButton = (Button) view.findViewById(R.id.mall_order_cancel);
		if (ORDER_STATUS_UNCONFIRMED.equals(item.getOrderStatus())) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener != null) {
						cancelListener.submitCancel(item.getOrderSn());
					}
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
			cancelButton.setOnClickListener(null);
		}
	}

	private static String nonNull(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

}
