package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.NewFriendActivity;
import com.brivolix.shakemoment.bean.InteractiveBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友(好友请求)adapter：请求人头像、昵称、请求消息；
 * 未接受的请求显示"接受"按钮，点击后把位置发给页面Handler(NewFriendActivity.BTN_ACCEPTE)
 */
public class NewFriendAdapter extends BaseAdapter {

	private List<InteractiveBean> mList = new ArrayList<InteractiveBean>();
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private Activity context;
	private Handler handler;

	static class ViewHolder {
		ImageView ivUser;
		TextView tvUser;
		TextView tvMessage;
		TextView tvAccept;
	}

	public NewFriendAdapter(Activity context, Handler handler) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_new_friend_item, null);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tvAccept = (TextView) convertView.findViewById(R.id.tv_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InteractiveBean ib = mList.get(position);
		if (ib != null) {
			holder.ivUser.setImageResource(R.drawable.default_head);
			if (!TextUtils.isEmpty(ib.getFriend_user_icon())) {
				ImageManager.loadHeadImg(ib.getFriend_user_icon(), holder.ivUser);
			}
			holder.tvUser.setText(ib.getFriend_user_name());
			holder.tvMessage.setText(ib.getMessage());
			if (ib.getAccept_status() == 0) {
				holder.tvAccept.setText(R.string.interactive_accept);
				holder.tvAccept.setEnabled(true);
				holder.tvAccept.setTextColor(context.getResources().getColor(R.color.theme_interactive_color));
				holder.tvAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = Message.obtain();
						msg.what = NewFriendActivity.BTN_ACCEPTE;
						msg.obj = position;
						handler.sendMessage(msg);
					}
				});
			} else {
				holder.tvAccept.setText(R.string.interactive_accepted);
				holder.tvAccept.setEnabled(false);
				holder.tvAccept.setTextColor(context.getResources().getColor(R.color.grey));
				holder.tvAccept.setOnClickListener(null);
			}
		}
		return convertView;
	}
}
