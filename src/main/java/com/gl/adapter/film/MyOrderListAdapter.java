/*
 * Lists movie orders, each row showing the order time, order number, price, the first detail's
 * goods name and count, an order status label and a payment label. The adapter owns its list,
 * which updateData either appends to or replaces. A row shows its operation area only when a
 * listener is registered, the pay type is 1 and the order status is not 3. In that case the pay
 * button reports the row's order to the listener; otherwise the area is hidden.
 */
package com.gl.adapter.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl.entry.MovieOrderItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MovieOrderItem> mList;
	private LayoutInflater mInflater;
	/**
	 * While this is null no row shows the operation area. Rows bound before it is set are only
	 * redrawn on the next notifyDataSetChanged.
	 */
	private IMovieOrderOperationListener mListener;

	public MyOrderListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<MovieOrderItem>();
	}

	public void setMovieOrderOperationListener(
			IMovieOrderOperationListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot in the list, not to a
		// particular order, once the list is cleared or appended.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_myorder_item,
					parent, false);
			holder.tv_order_name = (TextView) convertView
					.findViewById(R.id.film_name);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.tv_order_no = (TextView) convertView
					.findViewById(R.id.order_no);
			holder.tv_order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			holder.tv_order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			holder.tv_order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.tv_pay_status = (TextView) convertView
					.findViewById(R.id.pay_status);
			holder.orderPay = (Button) convertView
					.findViewById(R.id.order_pay);
			holder.ll_operation_view = (LinearLayout) convertView
					.findViewById(R.id.operation_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MovieOrderItem item = (MovieOrderItem) getItem(position);

		holder.tv_order_time.setText(item.getOrderTime());
		holder.tv_order_no.setText(item.getOrderNo());
		holder.tv_order_price.setText(Util.formatFloat(item.getOrderPrice()));
		// Only the first detail entry feeds the name and count fields. With an empty detail list,
		// these two fields are not set during this call.
		if (item.getDetail().size() > 0) {
			MovieOrderItem.OrderDetail detailItem = item
					.getDetail().get(0);
			holder.tv_order_name.setText(detailItem.getGoodsName());
			// goods_count is a format string that takes the detail's count as its argument.
			holder.tv_order_num.setText(mContext.getString(R.string.goods_count,
					detailItem.getCount()));
		}

		// Status codes outside 1 to 5 set no text in this switch, and pay types outside 1 to 8
		// likewise set nothing in the next one.
		int orderStatus = item.getOrderStatus();
		switch (orderStatus) {
		case 1:
			holder.tv_order_status.setText("已成功");
			break;
		case 2:
			holder.tv_order_status.setText("失败");
			break;
		case 3:
			holder.tv_order_status.setText("取消");
			break;
		case 4:
			holder.tv_order_status.setText("未处理");
			break;
		case 5:
			holder.tv_order_status.setText("退款成功");
			break;
		}

		// For each pay type the same label goes into both the payment status text and the pay
		// button.
		int payType = item.getPayType();
		switch (payType) {
		case 1:
			holder.tv_pay_status.setText("未支付");
			holder.orderPay.setText("待支付");
			break;
		case 2:
			holder.tv_pay_status.setText("部分支付");
			holder.orderPay.setText("部分支付");
			break;
		case 3:
			holder.tv_pay_status.setText("已支付");
			holder.orderPay.setText("已支付");
			break;
		case 4:
			holder.tv_pay_status.setText("部分退款");
			holder.orderPay.setText("部分退款");
			break;
		case 5:
			holder.tv_pay_status.setText("内部部分退款");
			holder.orderPay.setText("内部部分退款");
			break;
		case 6:
			holder.tv_pay_status.setText("内部全额退款");
			holder.orderPay.setText("内部全额退款");
			break;
		case 7:
			holder.tv_pay_status.setText("无需支付");
			holder.orderPay.setText("无需支付");
			break;
		case 8:
			holder.tv_pay_status.setText("银行全额退款");
			holder.orderPay.setText("银行全额退款");
			break;
		}

		// 未支付且未取消的订单可去支付
		if (payType == 1 && orderStatus != 3 && mListener != null) {
			final MovieOrderItem payItem = item;
			// The listener is rebuilt on every bind so a click passes the order now in this row.
			// The constant 1 is sent as the first argument.
			holder.orderPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onOrderOperation(1, payItem);
				}
			});
			holder.ll_operation_view.setVisibility(View.VISIBLE);
		} else {
			holder.ll_operation_view.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * A null list changes nothing, not even a clear. With 10 rows shown and a list of 5, is_clear
	 * false gives 15 rows and true gives 5.
	 */
	public void updateData(ArrayList<MovieOrderItem> list, boolean is_clear) {
		if (list != null) {
			if (is_clear)
				mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		TextView tv_order_name;
		TextView tv_order_time;
		TextView tv_order_no;
		TextView tv_order_price;
		TextView tv_order_num;
		TextView tv_order_status;
		TextView tv_pay_status;
		Button orderPay;
		LinearLayout ll_operation_view;
	}

	/**
	 * Callback for row actions. In the one call made here, the first argument carries the value 1
	 * rather than a list index.
	 */
	public interface IMovieOrderOperationListener {
		public void onOrderOperation(int position, MovieOrderItem item);
	}
}
