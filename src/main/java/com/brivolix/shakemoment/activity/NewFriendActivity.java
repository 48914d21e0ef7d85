/*
 * Shows incoming friend requests for the stored user and lets each one be accepted. The adapter is
 * built with this activity's handler, so a row button can post BTN_ACCEPTE with its row position.
 * The same handler also receives the replies for loading the list and for accepting. An accept
 * goes out only for a row whose accept_status is 0 and only while no other accept is pending. A
 * successful accept reloads the list and sets InteractiveActivity.isNeedToRefresh, and the
 * add-friend text opens AddFriendActivity.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.NewFriendAdapter;
import com.brivolix.shakemoment.bean.InteractiveBean;
import com.brivolix.shakemoment.bean.InteractiveResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.util.List;

/**
 * 新朋友页面
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "NewFriendActivity";

	private static final int GET_FREIND_ACTION = 2010;	// 获取好友请求列表
	private static final int RECEIVE_FRIEND_ACTION = 2020;	// 接收好友请求
	
	/**
	 * Public so the adapter can post it. The message's obj carries the row position, which the
	 * handler parses from its string form.
	 */
	public static final int BTN_ACCEPTE = 3010;	
	
	private ImageView ivBack;
	private TextView tvAddFriend;	// 添加好友
	private ListView mListView;		
	private NewFriendAdapter mAdapter;
	
	
	private LinearLayout bgLayout;
	
	private String user_id;

	/**
	 * True from sending an accept until its reply is handled, so taps on accept buttons in between
	 * send nothing.
	 */
	private boolean isReciving = false;	// 是否正在接收好友请求	
	
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including accept-button taps, so any open dialog is closed
			// first.
			closeDialog();
			switch( msg.what ){

				// 获取好友请求列表
		        case GET_FREIND_ACTION: {
		        
					String result = "";
					
					if(msg.obj != null) {					
						result = msg.obj.toString();						
					}
					
		        	handleGetFriendRequestResult(result);
		        	
		        }
		        break;
		        
		        case RECEIVE_FRIEND_ACTION: {
		        
					String result = "";
					
					if(msg.obj != null) {					
						result = msg.obj.toString();						
					}
					
		        	handleReceiveFriendResult(result);
		        }
		        break;
		        
		        
		        case BTN_ACCEPTE: {
		        	// For example, obj "3" parses to position 3 and selects adapter item 3.
		        	int position = Integer.parseInt(msg.obj.toString());
					InteractiveBean ib = (InteractiveBean)mAdapter.getItem(position);
					
					if(ib != null) {
						// Only rows with status 0 can be accepted; rows with any other status
						// ignore the tap.
						if(ib.getAccept_status() == 0){
							if(!isReciving) {
								isReciving = true;
				  		        SendRequest.sendReceiveFriendRequest(handler, RECEIVE_FRIEND_ACTION, ib.getMessage_id());    			    			            
				  		    }
						}
					}
		        }
		        break ;
			}
		}
	};	
	
	// 图片回调函数
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			try {
				ImageView img = (ImageView) mListView
						.findViewWithTag(imagePath);
				img.setImageBitmap(bitmap);
			} catch (NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.activity_new_friend);	
		
		// Read before the first request, which sends it; empty when no "SP_USER_ID" is stored.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		
		initControl();	// 初始化控制器
		initData();		// 初始化数据
		initView();		// 初始化视图
		
		//初始化其它		
		sendGetFriendRequest();
		
	}
	
	// 初始化控制器
	private void initControl() {
		
	}
	
	// 初始化数据
	private void initData() {
		// Built here because initView attaches it to the list, so initData has to run before
		// initView.
		mAdapter = new NewFriendAdapter(this, handler);
	}
	
	// 初始化视图
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		
        mListView = (ListView) findViewById(R.id.new_friend_list); 
        mListView.setAdapter(mAdapter);
        
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        tvAddFriend.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_back:
				if((this instanceof Activity) && isFinishing()) {
					return;
				}
				animFinish();
				break;
			case R.id.tv_add_friend: {
				openActivity(AddFriendActivity.class);
			}			
				break;
			default:
				break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result_flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if((this instanceof Activity) && isFinishing()) {
				return false;
			}
			animFinish();
			break;
		default:
			result_flag = super.onKeyDown(keyCode, event);
			break;
		}

		return result_flag;
	}
	
	/********************************发送请求************************************/
	private void sendGetFriendRequest() {
		// Shown on every load, including the reload after a successful accept; the handler closes
		// it when the reply arrives.
		showProgressDialog(getResources().getString(R.string.common_prompt), "加载数据中", null);
		SendRequest.sendGetFriendRequestRequest(handler, GET_FREIND_ACTION, user_id);
	}

	/********************************接收请求返回信息************************************/
	// 处理获取好友请求列表结果
	private void handleGetFriendRequestResult(String result) {
		
		if(TextUtils.isEmpty(result)) {
			// No reply text: a popup anchored on bgLayout reports the failure and the current rows
			// stay.
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
		}else {			
			InteractiveResultBean irb = JsonResult.parseGetFriendResult(result);
			if(irb == null) {
				LogCat.e(TAG, "#! irb == null ");
				
			}else {
				List<InteractiveBean> mList = irb.getList();
				
				if(mList == null) {
					LogCat.e(TAG, "#! mList==null ");		 		  	
				}else {						      
					// Clearing and then appending replaces the whole list. A null parse result or
					// null list is only logged, so the rows already shown remain.
					mAdapter.clear();
		            mAdapter.appendToList(mList);
				}
			}			
		}
	}	
	
	
	// 处理接收好友请求结果
	private void handleReceiveFriendResult(String result) {
		// Cleared first, so another accept can be sent even when this one failed.
		isReciving = false;
		
		if(TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
		}else {			
			// Code 0 means success: a toast, a full reload and the refresh flag on
			// InteractiveActivity. Any other code only shows the failure toast and leaves the list
			// unchanged.
			int res_flag = JsonResult.parseGeneralResult(result);
		  	switch(res_flag) {
		  		case 0: {
		  			showShortToast(R.string.accept_success);
		  			sendGetFriendRequest();
		  			InteractiveActivity.isNeedToRefresh = true;
		  		}
			  		break;
		  		
		  		default: 
		  			showShortToast(R.string.accept_fail);
		  			break;
		  	}				
		}
	}	
}
