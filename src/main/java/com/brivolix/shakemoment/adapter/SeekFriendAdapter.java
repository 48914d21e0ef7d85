package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.SeekFriendBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找好友结果adapter(赠送/索要摇币时选择好友)：头像、昵称、用户名(手机号)
 */
public class SeekFriendAdapter extends BaseAdapter {

	private List<SeekFriendBean> mList = new ArrayList<SeekFriendBean>();
	private ViewHolder holder;
	private LayoutInflater mInflater;

	static class ViewHolder {
		ImageView ivUser;
		TextView tvNickName;
		TextView tvUserName;
	}

	public SeekFriendAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
	}

	public void appendToList(List<SeekFriendBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_seek_friend_item, null);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SeekFriendBean sfb = mList.get(position);
		if (sfb != null) {
			holder.ivUser.setImageResource(R.drawable.default_head);
			if (!TextUtils.isEmpty(sfb.getFriend_user_icon())) {
				ImageManager.loadHeadImg(sfb.getFriend_user_icon(), holder.ivUser);
			}
			holder.tvNickName.setText(sfb.getFriend_nick_name());
			holder.tvUserName.setText(sfb.getFriend_user_name());
		}
		return convertView;
	}
}
