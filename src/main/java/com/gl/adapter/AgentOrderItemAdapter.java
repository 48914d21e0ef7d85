/*
 * Binds a list of reservation records to rows of the agent order layout, and sends the row's pay
 * and cancel buttons to one registered listener. getView inflates a row once, caches its child
 * views in a holder stored as the view tag, and then rebinds text, visibility and click handlers
 * from the record at that position on every call. The record's order type picks between two label
 * layouts, its payment state picks the pay button's text, colour and action, and its order state
 * decides whether the cancel area shows. Callers replace or extend the backing list through the
 * data methods.
 */
package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.base.utility.StringUtil;
import com.gl.entry.ReserveItem;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

public class AgentOrderItemAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Index of the chosen row, -1 when none; emptyDataCollection resets it, and getView never
	 * reads it.
	 */
	protected int selectedPosition = -1;
	
	/**
	 * Caches the child views of one inflated row, so a recycled row skips repeated findViewById
	 * lookups.
	 */
	public class OrderItemHolder {
		TextView agentName;
		TextView orderTimeLabel;
		TextView orderTime;
		TextView orderNumlabel;
		TextView orderNum;
		TextView orderState;
		TextView orderType;
		
		View payInfoView;
		TextView paylbMoney;
		TextView payldMoney;
		TextView payMoney;
		
		View orderOperationView;
		Button orderPay;
		Button orderCancel;
	}
	
	/**
	 * Receives row actions: getView passes type 0 for a cancel request and 1 or 2 for a payment
	 * request, together with the row's record.
	 */
	public static interface IOrderOperationListener {
		public void onOperation(int type, ReserveItem item);
	}
	
	private List<ReserveItem> dataCollection;
	
	public List<ReserveItem> getDataCollection() {
		return dataCollection;
	}

	public void setDataCollection(List<ReserveItem> dataCollection) {
		this.dataCollection = dataCollection;
	}
	
	/**
	 * Adds the records after the existing ones in place, so the list last given to
	 * setDataCollection is itself modified.
	 */
	public void appendDataCollection(List<ReserveItem> dataCollection) {
		this.dataCollection.addAll(dataCollection);
	}

	/**
	 * Clears the list in place and drops the selection, so no stale index outlives the rows.
	 */
	public void emptyDataCollection() {
		this.dataCollection.clear();
		this.cleanSelectedPosition();
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public void cleanSelectedPosition() {
		selectedPosition = -1;
	}
	
	private IOrderOperationListener mListener;
	
	public void setOrderOperationListener(IOrderOperationListener listener) {
		mListener = listener;
	}
	
	public AgentOrderItemAdapter(Context context) {
		this.mContext = context;
		this.dataCollection = new ArrayList<ReserveItem>();
	}

	@Override
	public int getCount() {
		return this.dataCollection.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataCollection.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder mHolder;
		View localView = convertView;
		if (localView == null) {
			if (inflater == null) {
				inflater = LayoutInflater.from(mContext);
			}
			localView = inflater.inflate(R.layout.agent_order_item, null);
			
			mHolder = new OrderItemHolder();
			mHolder.agentName = (TextView)localView.findViewById(R.id.agent_name);
			
			mHolder.orderTimeLabel = (TextView)localView.findViewById(R.id.order_time_label);
			mHolder.orderTime = (TextView)localView.findViewById(R.id.order_time);
			
			mHolder.orderNumlabel = (TextView)localView.findViewById(R.id.order_num_label);
			mHolder.orderNum = (TextView)localView.findViewById(R.id.order_num);
			
			mHolder.orderState = (TextView)localView.findViewById(R.id.order_state);
			mHolder.orderType = (TextView)localView.findViewById(R.id.order_type);
			
			mHolder.payInfoView = localView.findViewById(R.id.pay_info_view);
			mHolder.paylbMoney = (TextView)localView.findViewById(R.id.order_pay_lbmoney);
			mHolder.payldMoney = (TextView)localView.findViewById(R.id.order_pay_ldmoney);
			mHolder.payMoney = (TextView)localView.findViewById(R.id.order_pay_money);
			
			mHolder.orderOperationView = localView.findViewById(R.id.order_operation_view);
			mHolder.orderPay = (Button)localView.findViewById(R.id.order_pay);
			mHolder.orderCancel = (Button)localView.findViewById(R.id.order_cancel);
			
			localView.setTag(mHolder);
		} else {
			mHolder = (OrderItemHolder)localView.getTag();
		}
		
		final ReserveItem item = (ReserveItem)this.getItem(position);
		// Recycled rows keep the handlers set for their previous record, so both are cleared first
		// and only reattached when this record allows the action.
		mHolder.orderPay.setOnClickListener(null);
		mHolder.orderCancel.setOnClickListener(null);
		
		String orderType = item.getOrderType();
		// Rows with an empty order type are still counted by getCount but collapse to GONE and
		// take no space; everything below runs only for visible rows.
		localView.setVisibility(TextUtils.isEmpty(orderType) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(orderType)) { //未获取的记录不显示
			
			mHolder.agentName.setText(item.getAgentName());
			
			// Order type "0" uses the reservation layout: payment amounts are hidden, and the pay
			// button appears, grey and without a handler, only for payment state "4"; any other
			// state makes it INVISIBLE, so it keeps its space.
			if ("0".equals(orderType)) { //预订
				
				mHolder.orderType.setText("预订");
				
				mHolder.payInfoView.setVisibility(View.GONE);
				mHolder.orderTimeLabel.setText("预订时间 : ");
				mHolder.orderNumlabel.setText("预订编号 : ");
				
				String payType = item.getOrderPayState();
				if ("4".equals(payType)) { // 线下支付
					mHolder.orderPay.setVisibility(View.VISIBLE);
					mHolder.orderPay.setBackgroundResource(R.drawable.corner_grey_trangle);
					mHolder.orderPay.setText("线下支付");
				} else {
					mHolder.orderPay.setVisibility(View.INVISIBLE);
				}
				
			} else { //VIP购买
				
				// Any other order type uses the purchase layout; its type label is replaced with
				// the reservation label when the record has no delivery address.
				mHolder.orderType.setText("网购");
				if (StringUtil.isEmpty(item.getVipOrderAddress())) {
					mHolder.orderType.setText("预订");
				}
				
				mHolder.payInfoView.setVisibility(View.VISIBLE);
				mHolder.orderTimeLabel.setText("订单时间 : ");
				mHolder.orderNumlabel.setText("订单编号 : ");
				
				mHolder.paylbMoney.setText(item.getOrderLbMoney());
				mHolder.payldMoney.setText(item.getOrderLdMoney());
				mHolder.payMoney.setText(item.getOrderMoney());
				
				String payType = item.getOrderPayState();

				// In this layout the button is always shown; an empty payment state skips the
				// block below, so its text, background and handler are not set here.
				mHolder.orderPay.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(payType)) {
					// States "1", "3" and "4" get grey labels with no handler; any other non-empty
					// state counts as unpaid and is shown orange and clickable.
					if ("1".equals(payType)) {
						mHolder.orderPay.setBackgroundResource(R.drawable.corner_grey_trangle);
						mHolder.orderPay.setText("已支付");
					} else {
						if ("3".equals(payType)) {
							mHolder.orderPay.setBackgroundResource(R.drawable.corner_grey_trangle);
							mHolder.orderPay.setText("待银行处理");
						} else if ("4".equals(payType)) {
							mHolder.orderPay.setBackgroundResource(R.drawable.corner_grey_trangle);
							mHolder.orderPay.setText("线下支付");
						} else {
							mHolder.orderPay.setBackgroundResource(R.drawable.corner_orange_trangle);
							mHolder.orderPay.setText("待支付");
							
							// Maps the state to the listener type: "2" gives 2, and any other
							// unpaid value such as "0" or "5" gives 1.
							int otype = 1;
							if ("2".equals(payType)) {
								otype = 2;
							} 
							
							final int fPayType = otype;
							mHolder.orderPay.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// mListener is read at click time, so the listener set most
									// recently is the one called.
									mListener.onOperation(fPayType, item);
								}
							});		
						}
					}
					
				}
			}
			
			mHolder.orderTime.setText(item.getOrderDate());
			mHolder.orderNum.setText(item.getOrderSn());
			mHolder.orderState.setText(item.getOrderState());
			
			String orderState = item.getOrderState();
			
			// The cancel area stays visible unless the state is non-empty and differs from "待确认";
			// only that pending state gets a cancel handler (type 0), and an empty state shows the
			// area with no handler.
			mHolder.orderOperationView.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(orderState)) {
				if ("待确认".equals(orderState)) {
					mHolder.orderCancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mListener.onOperation(0, item);
								}
							});
				} else {
					mHolder.orderOperationView.setVisibility(View.GONE);
				}
			}
		}
		
		return localView;
	}

}
