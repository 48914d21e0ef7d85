package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.WeekRankBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇币周排行Adapter：名次、头像、昵称、周摇币、总摇币；当前用户所在的行高亮显示
 */
public class RankAdapter extends BaseAdapter {
	private static final String TAG = "RankAdapter";
	private List<WeekRankBean> mList = new ArrayList<WeekRankBean>();
	private ViewHolder holder;
	LayoutInflater mInflater;
	private Resources res;
	private String user_id;		// 当前登录用户id

	static class ViewHolder {
		TextView tvRank;		// 名次
		ImageView ivAvatar;		// 头像
		TextView tvNickName;	// 昵称
		TextView tvWeekCoin;	// 周摇币
		TextView tvUserCoin;	// 总摇币
	}

	public RankAdapter(Activity activity, String user_id) {
		mInflater = LayoutInflater.from(activity);
		res = activity.getResources();
		this.user_id = user_id;
	}

	public void appendToList(List<WeekRankBean> list) {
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
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_rank_list_item, null);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tvWeekCoin = (TextView) convertView.findViewById(R.id.tv_week_coin);
			holder.tvUserCoin = (TextView) convertView.findViewById(R.id.tv_user_coin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WeekRankBean wrb = mList.get(position);
		if (wrb != null) {
			// 名次：前三名用主题色
			holder.tvRank.setText(String.valueOf(position + 1));
			holder.tvRank.setTextColor(res.getColor(position < 3 ? R.color.theme_interactive_color
					: R.color.dark_text_color));

			String avatar = wrb.getAvatar();
			if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
				ImageManager.loadHeadImg(avatar, holder.ivAvatar);
			} else {
				holder.ivAvatar.setImageResource(R.drawable.default_head);
			}

			// 没有昵称时显示用户名
			String nickName = wrb.getNickname();
			if (TextUtils.isEmpty(nickName) || nickName.equals("null")) {
				nickName = wrb.getUsername();
			}
			holder.tvNickName.setText(nickName);
			holder.tvWeekCoin.setText(String.valueOf(wrb.getWeek_coin()));
			holder.tvUserCoin.setText(String.valueOf(wrb.getUser_coin()));

			// 当前用户所在的行高亮
			if (!TextUtils.isEmpty(user_id) && user_id.equals(String.valueOf(wrb.getId()))) {
				convertView.setBackgroundColor(res.getColor(R.color.gifts_rank_mine_bg));
			} else {
				convertView.setBackgroundColor(res.getColor(R.color.transparent));
			}
		}
		return convertView;
	}
}
