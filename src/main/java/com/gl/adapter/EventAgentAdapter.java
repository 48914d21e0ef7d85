/*
 * Binds merchant event records to rows of the event layout, showing event info, agent name, agent
 * address and date. getView inflates a row once, keeps its four text views in a holder stored as
 * the view tag, and refills them from the record at that position on every call. Info, agent name
 * and date are prefixed with labels from string resources, and the address is shown as it is.
 */
package com.gl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.entry.EventItem;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家活动
 *
 */
public class EventAgentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Row selection index, -1 for none; it is set and cleared here, but getView does not use it.
	 */
	protected int selectedPosition = -1;

	/**
	 * Holds the four text views of one row and is reused when the list recycles that row.
	 */
	public class OrderItemHolder {

		TextView infoName;
		TextView agentName;
		TextView agentAddr;
		TextView time;

	}

	private List<EventItem> dataCollection;

	public List<EventItem> getDataCollection() {
		return dataCollection;
	}

	public void setDataCollection(List<EventItem> dataCollection) {
		this.dataCollection = dataCollection;
	}

	/**
	 * Appends in place, modifying whichever list setDataCollection last installed.
	 */
	public void appendDataCollection(List<EventItem> dataCollection) {
		this.dataCollection.addAll(dataCollection);
	}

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

	public EventAgentAdapter(Context context) {
		this.mContext = context;
		this.dataCollection = new ArrayList<EventItem>();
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
		// The position serves as the id, so ids shift when the list changes.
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
			localView = inflater.inflate(R.layout.item_event, null);

			mHolder = new OrderItemHolder();

			mHolder.infoName = (TextView) localView
					.findViewById(R.id.txt_info_name);
			mHolder.agentName = (TextView) localView
					.findViewById(R.id.txt_agent_name);
			mHolder.agentAddr = (TextView) localView
					.findViewById(R.id.txt_agent_addr);
			mHolder.time = (TextView) localView
					.findViewById(R.id.txt_time);


			localView.setTag(mHolder);
		} else {
			mHolder = (OrderItemHolder) localView.getTag();
		}

		final EventItem item = (EventItem) this.getItem(position);

	  String infoName = item.getIteminfo();
	  
	  String agentName = item.getAgentname();
	  
	  String agentAddr = item.getAgentaddress();
	  
	  String time = item.getDate();
	  // Each label is fetched from resources on every bind and joined directly to its value, with
	  // no separator added here.
	  mHolder.infoName.setText(mContext.getString(R.string.event_info_name) + infoName);
	  mHolder.agentName.setText(mContext.getString(R.string.event_agent_name) + agentName);
	  mHolder.agentAddr.setText(agentAddr);
	  mHolder.time.setText(mContext.getString(R.string.event_time) + time);
		return localView;
	}

}
