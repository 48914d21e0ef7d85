package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.InteractiveBean;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 互动历史adapter：好友头像、昵称、互动消息、时间；
 * 未处理的好友请求显示"接受"按钮，点击后发送接受请求，结果交给页面的Handler处理(刷新列表)
 */
public class InteractiveRecordAdapter extends BaseAdapter {

	private static final String TAG = "InteractiveRecordAdapter";

	/** 接受好友请求的消息，与 InteractiveActivity 的 RECEIVE_FRIEND_ACTION 一致 */
	private static final int RECEIVE_FRIEND_ACTION = 1050;

	private List<InteractiveBean> mList = new ArrayList<InteractiveBean>();
	/** 已发送接受请求、等待结果的消息id，避免重复点击 */
	private Set<Integer> acceptingIds = new HashSet<Integer>();
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private Activity context;
	private Handler handler;
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	static class ViewHolder {
		ImageView ivUser;
		TextView tvUser;
		TextView tvMessage;
		TextView tvTime;
		TextView tvAccept;
	}

	public InteractiveRecordAdapter(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
	}

	public void appendToList(List<InteractiveBean> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mList.clear();
		acceptingIds.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_interactive_record_item, null);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvAccept = (TextView) convertView.findViewById(R.id.tv_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InteractiveBean ib = mList.get(position);
		if (ib != null) {
			holder.ivUser.setImageResource(R.drawable.default_head);
			if (!TextUtils.isEmpty(ib.getFriend_user_icon())) {
				ImageManager.loadHeadImg(ib.getFriend_user_icon(), holder.ivUser);
			}
			holder.tvUser.setText(ib.getFriend_user_name());
			holder.tvMessage.setText(ib.getMessage());
			holder.tvTime.setText(ib.getInter_time() > 0 ? sdf.format(new Date(ib.getInter_time() * 1000)) : "");

			if (ib.getAccept_status() == 0 && !ib.isReceived()) {
				// 未处理的好友请求
				holder.tvAccept.setVisibility(View.VISIBLE);
				boolean accepting = acceptingIds.contains(ib.getMessage_id());
				holder.tvAccept.setText(accepting ? R.string.interactive_accepting : R.string.interactive_accept);
				holder.tvAccept.setEnabled(!accepting);
				holder.tvAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendAcceptRequest(ib);
					}
				});
			} else {
				holder.tvAccept.setVisibility(View.GONE);
				holder.tvAccept.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * 接受好友请求，结果由页面Handler的 RECEIVE_FRIEND_ACTION 处理
	 */
	private void sendAcceptRequest(InteractiveBean ib) {
		if (acceptingIds.contains(ib.getMessage_id())) {
			return;
		}
		LogCat.i(TAG, "#! accept message_id ---> " + ib.getMessage_id());
		acceptingIds.add(ib.getMessage_id());
		notifyDataSetChanged();
		SendRequest.sendReceiveFriendRequest(handler, RECEIVE_FRIEND_ACTION, ib.getMessage_id());
	}
}
