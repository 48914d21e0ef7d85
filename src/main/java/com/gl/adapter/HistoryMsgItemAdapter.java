package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.HistoryMessage;
import com.brivolix.shakemoment.R;

/**
 * @Description : 消息中心列表适配器：消息类型、通知日期、业务描述
 */
public class HistoryMsgItemAdapter extends UniversalListAdapter<HistoryMessage> {

	public HistoryMsgItemAdapter(Context context) {
		super(context, R.layout.layout_msg_listview_item);
	}

	@Override
	protected void render(HistoryMessage item, View view, int position) {
		// 消息类型
		((TextView) view.findViewById(R.id.msg_title)).setText(item.getVcType());
		// 通知日期
		((TextView) view.findViewById(R.id.msg_time)).setText(item.getMsgTime());
		// 业务描述
		((TextView) view.findViewById(R.id.msg_content)).setText(item.getMsgDes());
	}
}
