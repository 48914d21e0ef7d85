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
import com.brivolix.shakemoment.bean.ContactsBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录(好友列表)adapter：按拼音首字母分组，每组第一项显示字母；
 * getPositionForSection() 供右侧字母索引条定位
 */
public class ContactsAdapter extends BaseAdapter {

	private List<ContactsBean> mList = new ArrayList<ContactsBean>();
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private Activity context;

	static class ViewHolder {
		TextView tvLetter;
		ImageView ivAvatar;
		TextView tvNickName;
		TextView tvCoin;
	}

	public ContactsAdapter(Activity context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 添加好友(已按首字母排序)
	 */
	public void appendToList(List<ContactsBean> list) {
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
			convertView = mInflater.inflate(R.layout.activity_interactive_contacts_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_coin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsBean cb = mList.get(position);
		if (cb != null) {
			// 该分组的第一项显示首字母
			if (position == getPositionForSection(getSectionForPosition(position))) {
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(cb.getSortLetters());
			} else {
				holder.tvLetter.setVisibility(View.GONE);
			}
			String nickName = cb.getFriend_nick_name();
			holder.tvNickName.setText(TextUtils.isEmpty(nickName) ? cb.getFriend_user_name() : nickName);
			holder.tvCoin.setText(context.getString(R.string.contacts_user_coin, cb.getFriend_user_coin()));
			holder.ivAvatar.setImageResource(R.drawable.default_head);
			if (!TextUtils.isEmpty(cb.getFriend_user_icon())) {
				ImageManager.loadHeadImg(cb.getFriend_user_icon(), holder.ivAvatar);
			}
		}
		return convertView;
	}

	/**
	 * 某个位置的好友所在分组：首字母的char值
	 */
	private int getSectionForPosition(int position) {
		String letters = mList.get(position).getSortLetters();
		return TextUtils.isEmpty(letters) ? '#' : letters.charAt(0);
	}

	/**
	 * 某个分组(首字母的char值)第一次出现的位置
	 * @return 位置，没有该分组时为-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			String letters = mList.get(i).getSortLetters();
			if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}
}
