package com.gl.adapter.film;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.activity.film.PinnedHeaderListView;
import com.gl.common.MemberSession;
import com.gl.entry.MovieArea;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

	private static final int COLOR_NORMAL = Color.parseColor("#FF333333");
	private static final int COLOR_CURRENT = Color.parseColor("#FFE8452C");
	private static final int COLOR_LETTER = Color.parseColor("#FF666666");

	private LayoutInflater mInflater;
	private ArrayList<MovieArea> mAreaList = new ArrayList<MovieArea>();
	/** 每个位置城市的首字母 */
	private ArrayList<String> mLetters = new ArrayList<String>();
	/** 首字母 -> 该字母第一个城市的位置 */
	private Map<String, Integer> mLetterIndex = new HashMap<String, Integer>();

	public CityListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 更新城市列表(已按拼音排序)
	 */
	public void updateData(ArrayList<MovieArea> areaList) {
		mAreaList.clear();
		mLetters.clear();
		mLetterIndex.clear();
		if (areaList != null) {
			for (int i = 0; i < areaList.size(); i++) {
				MovieArea area = areaList.get(i);
				String letter = getAlpha(area.getPingYing());
				mAreaList.add(area);
				mLetters.add(letter);
				if (!mLetterIndex.containsKey(letter)) {
					mLetterIndex.put(letter, i);
				}
			}
		}
		notifyDataSetChanged();
	}

	public Map<String, Integer> getmLetterIndex() {
		return mLetterIndex;
	}

	/**
	 * 拼音的首字母(大写)，非字母开头时为“#”
	 */
	private String getAlpha(String pingYing) {
		if (TextUtils.isEmpty(pingYing) || pingYing.trim().length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pingYing.trim().charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}

	@Override
	public int getCount() {
		return mAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_city_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_letter = (TextView) convertView.findViewById(R.id.city_letter);
			holder.tv_name = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MovieArea area = mAreaList.get(position);
		String letter = mLetters.get(position);
		// 分组的第一个城市显示字母标题
		if (position == 0 || !letter.equals(mLetters.get(position - 1))) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(letter);
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_name.setText(area.getAreaName());
		// 当前所选城市高亮
		String curAreaNo = MemberSession.getSession().getAreaNo();
		holder.tv_name.setTextColor(curAreaNo != null && curAreaNo.equals(area.getAreaNo()) ? COLOR_CURRENT : COLOR_NORMAL);
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= mLetters.size()) {
			return PINNED_HEADER_GONE;
		}
		// 下一个位置是新分组时，当前标题被顶上去
		if (position + 1 < mLetters.size() && !mLetters.get(position).equals(mLetters.get(position + 1))) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (position < 0 || position >= mLetters.size()) {
			return;
		}
		TextView tv_letter = (TextView) header.findViewById(R.id.city_letter);
		tv_letter.setText(mLetters.get(position));
		tv_letter.setTextColor((alpha << 24) | (COLOR_LETTER & 0x00FFFFFF));
	}

	@Override
	public View getPinnedHeaderView(ViewGroup parent) {
		return mInflater.inflate(R.layout.movie_city_list_header, parent, false);
	}

	private static class ViewHolder {
		TextView tv_letter;
		TextView tv_name;
	}
}
