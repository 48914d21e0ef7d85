/*
 * Lists friends' news items with an avatar, a name, a message, and comment and congratulate
 * counters. Each counter is styled from the item's status flag: 1 greys it and shows the normal
 * icon, and any other value uses the theme colour and the pressed icon. Taps on the comment text
 * or the congratulate layout are posted to the constructor's Handler as Messages holding the row
 * position and an InteractiveActivity click code. Items arrive in batches through appendToList and
 * are dropped by clear, and both notify the list.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.InteractiveActivity;
import com.brivolix.shakemoment.bean.FriendNewsBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class FriendsNewsAdapter extends BaseAdapter{

	
	private ViewHolder holder;
	private List<FriendNewsBean> mList = new ArrayList<FriendNewsBean>();
	LayoutInflater mInflater;
	private Context context;
	private Handler handler;

	
	public FriendsNewsAdapter(Context context,Handler handler) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	/**
	 * A null batch is ignored; otherwise items are appended in order without duplicate checks.
	 */
	public void appendToList(List<FriendNewsBean> mList) {
		if (mList != null) {
			this.mList.addAll(mList);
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
			convertView = mInflater.inflate(R.layout.activity_interactive_friend_item_layout, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_user);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tvCongratulate = (TextView) convertView
					.findViewById(R.id.tv_congratulate);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.congratulateLayout = (LinearLayout) convertView
					.findViewById(R.id.congratulate_layout);
			holder.ivComment = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			holder.ivCongratulate = (ImageView) convertView
					.findViewById(R.id.iv_congratulate);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list the row is returned unbound.
		if(mList.size()>0){
			FriendNewsBean fnb = mList.get(position);
			if(fnb!=null){
				// The count is concatenated into the label, so a comment count of 3 reads 评论(3).
				holder.tvComment.setText("评论("+(""+fnb.getComment_num())+")");
				//是否评论过
				if(fnb.getMark_status() == 1){//1 已评论
					
					// Each branch sets clickability, colour and icon, so a recycled row never
					// keeps the look of the other state.
					holder.commentLayout.setClickable(false);
					holder.tvComment.setTextColor(context.getResources().getColor(R.color.grey));
					holder.ivComment.setImageResource(R.drawable.icon_comment_normal);

				}else{
					
					holder.commentLayout.setClickable(true);
					holder.tvComment.setTextColor(context.getResources().getColor(R.color.theme_interactive_color));
					holder.ivComment.setImageResource(R.drawable.icon_comment_pressed);
				}
				//评论按钮的点击事件
				holder.tvComment.setOnClickListener(new FriendsNewBtnOnClickListener(position,1));

				// Same pattern for congratulations: a good_num of 12 gives 恭喜(12), and status 1
				// greys the counter.
				holder.tvCongratulate.setText("恭喜("+(""+fnb.getGood_num())+")");
				//是否已经点过赞
				if(fnb.getCongratulations_status()==1){//已点赞
					
					holder.congratulateLayout.setClickable(false);
					holder.tvCongratulate.setTextColor(context.getResources().getColor(R.color.grey));
					holder.ivCongratulate.setImageResource(R.drawable.icon_congratulate_normal);
					
				}else{
					holder.congratulateLayout.setClickable(true);
					holder.tvCongratulate.setTextColor(context.getResources().getColor(R.color.theme_interactive_color));
					holder.ivCongratulate.setImageResource(R.drawable.icon_congratulate_pressed);
				}
				holder.tvUserName.setText(fnb.getFriend_user_name());
				//点赞按钮的点击事件
				holder.congratulateLayout.setOnClickListener(new FriendsNewBtnOnClickListener(position,0));
				
				holder.tvContent.setText(fnb.getMessage());
				// The default head is set before loading so a recycled row does not show the
				// previous user's avatar while the new one loads.
				holder.img.setImageResource(R.drawable.default_head);
				ImageManager.load(fnb.getFriend_user_icon(), holder.img, ImageManager.getNormalDisplayOptions());
				
			}
		}
		return convertView;
	}

	
	class FriendsNewBtnOnClickListener implements View.OnClickListener{
        /**
         * Chooses the message code in onClick; it starts at -1 and the constructor overwrites it.
         */
        private int type=-1;//0 代表点赞，1 代表评论
        private int position;
        
        public FriendsNewBtnOnClickListener(int position,int type){   
            super();   
            this.type = type;
            this.position = position;
        }
		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.obj = position;
			// Type 0 maps to CONGRATULATE_BTN_CLICK and 1 to COMMENT_BTN_CLICK; any other type
			// sends the message with what left at 0.
			if(type ==0){
				msg.what = InteractiveActivity.CONGRATULATE_BTN_CLICK;
			}else if(type==1){
				msg.what = InteractiveActivity.COMMENT_BTN_CLICK;
			}
			handler.sendMessage(msg);
		}
	 }
	static class ViewHolder {
		ImageView img;
		ImageView ivComment, ivCongratulate;
		TextView tvContent,tvComment, tvCongratulate,tvUserName;
		LinearLayout commentLayout,congratulateLayout;

	}
}
