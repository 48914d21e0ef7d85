package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.InviteActivity;
import com.brivolix.shakemoment.bean.ContactsInfo;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录adapter：联系人姓名、手机号；已注册的联系人显示"查看"(查找该用户，
 * 结果交给页面Handler打开好友详情)，未注册的显示"邀请"(打开邀请页面)
 */
public class PhoneContactsAdapter extends BaseAdapter {

	/** 查找好友的消息，与 ContactsActivity 的 FIND_ACTION 一致 */
	private static final int FIND_ACTION = 123;
	/** 联系人未注册 */
	private static final int STATUS_NOT_MEMBER = 1;

	private List<ContactsInfo> mList = new ArrayList<ContactsInfo>();
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private Activity context;
	private Handler handler;

	static class ViewHolder {
		TextView tvName;
		TextView tvMobile;
		TextView tvOperate;
	}

	public PhoneContactsAdapter(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
	}

	public void appendToList(List<ContactsInfo> list) {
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
			convertView = mInflater.inflate(R.layout.activity_contacts_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactsInfo ci = mList.get(position);
		if (ci != null) {
			holder.tvName.setText(TextUtils.isEmpty(ci.getName()) ? ci.getMobile() : ci.getName());
			holder.tvMobile.setText(ci.getMobile());
			if (ci.getStatus() == STATUS_NOT_MEMBER) {
				holder.tvOperate.setText(R.string.contacts_invite);
				holder.tvOperate.setTextColor(context.getResources().getColor(R.color.theme_interactive_color));
				holder.tvOperate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, InviteActivity.class);
						intent.putExtra(InviteActivity.CONTACTS_INFO, ci);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
			} else {
				holder.tvOperate.setText(R.string.contacts_view);
				holder.tvOperate.setTextColor(context.getResources().getColor(R.color.dark_text_color));
				holder.tvOperate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(ci.getMobile())) {
							String user_id = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
									.getString("SP_USER_ID", "");
							SendRequest.sendFindFriendRequest(handler, FIND_ACTION, user_id, ci.getMobile());
						}
					}
				});
			}
		}
		return convertView;
	}
}
