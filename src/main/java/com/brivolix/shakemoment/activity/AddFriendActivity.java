/*
 * Lets the user find another user by mobile number, or move on to the contacts and recommend
 * screens. A search first checks the input, then shows a progress dialog and sends the request
 * through SendRequest, tagged with this handler and FIND_ACTION. The handler closes the dialog and
 * passes the reply string to handleFindResult, which chooses the next screen by result code.
 * user_id is read from preferences once in onCreate; it is used as the requester id and as part of
 * the contacts-bound flag key.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.ContactsInfo;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.MailCheckUtil;

/**
 * 添加好友
 *
 */

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddFriendActivity";
	/**
	 * Message code the handler matches; any other code only closes the dialog.
	 */
	private static final int FIND_ACTION = 123;
	
	private String user_id;
	private ImageView ivBack;
	private TextView tvAddContact;
	private EditText etSearch;
	private ImageView ivSearch;
	private LinearLayout bgLayout;
	private TextView tvRecommend;

	private Button btnSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		// Same key that MyApplication.setMemberInfo writes; it is "" when no member is stored.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		initData();
		initView();
	}

	private void initControl() {
	}

	private void initData() {

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvAddContact = (TextView) findViewById(R.id.tv_add_contact);
		tvAddContact.setOnClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.et_search);

		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);
		
		tvRecommend = (TextView) findViewById(R.id.tv_recommend);
		tvRecommend.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_layout:
				hideKeyboard(etSearch);
				break;
			case R.id.tv_add_contact:{
				hideKeyboard(etSearch);
				// The flag key has the user id appended, so contact binding is remembered per
				// account.
				boolean isBindContacts = shakeMoment_spref.getBoolean("SP_IS_BIND_CONTACTS" + user_id, false);
				if (isBindContacts) {
					openActivity(ContactsActivity.class);
				} else {
					openActivity(BindContactsActivity.class);
				}
			}
			break;
			
			case R.id.iv_search: {
				hideKeyboard(etSearch);
				String searchTxt = etSearch.getText().toString().trim();

				// The checks run in order (empty, mobile format, own number from "mobilephone").
				// Each failure shows a prompt and returns without sending a request.
				if (TextUtils.isEmpty(searchTxt)) {
					showPromptPopupWindow(bgLayout, "输入不能为空，请重新输入");
					return;
				}

				if (!MailCheckUtil.checkMobile(searchTxt)) {
					showPromptPopupWindow(bgLayout, "请输入正确的手机号码");
					return;
				}
				if (searchTxt.equals(shakeMoment_spref.getString("mobilephone", ""))){
					showPromptPopupWindow(bgLayout, "请不要搜索自己啦");
					return;
				} else {
					sendFindRequest(searchTxt);
				}
			}
			break;
			
			case R.id.tv_recommend:
				openActivity(ShareActivity.class);
				break;

			case R.id.iv_back:
				if (!(this instanceof Activity && isFinishing())) {
					animFinish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed when it starts the finish animation; if the activity is already
		// finishing, false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (! (this instanceof Activity && isFinishing())) {
				animFinish();
				return true;
			}

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg); 
            // The dialog is closed for every message, before dispatching on msg.what.
            closeDialog();
            switch (msg.what) {
            	case FIND_ACTION:
            		// A null reply becomes "", which handleFindResult reports as a server
            		// connection failure.
            		String s = (msg.obj != null) ? msg.obj.toString() : "";
            		handleFindResult(s);
            		break;
            	default:
            		break;
            }
        }  
	}; 
	
	private void sendFindRequest(String friend_user_name) {
		showProgressDialog(getResources().getString(R.string.common_prompt), "搜索中", null);
		SendRequest.sendFindFriendRequest(handler, FIND_ACTION, 
				user_id, friend_user_name);
	}
	
	/**
	 * Routing: an empty reply shows the connection tip, and a parse result of null is only logged.
	 * Result 0 with status 1 opens InviteActivity with a ContactsInfo built from nickname and
	 * username, while result 0 with any other status opens FriendDetailActivity in mode 1. Code
	 * 10002 shows "user does not exist", and any other code does nothing.
	 */
	private void handleFindResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			FindBean fb = JsonResult.parseGetFindResult(result);
			if (fb == null) {
				LogCat.e(TAG, "#! fb == null ");
			} else {
				switch (fb.getResult()) {
					case 0:
						// 无此手机号用户
						if ((fb.getStatus() == 1)) {
							ContactsInfo ci = new ContactsInfo();
							ci.setName(fb.getNickname());
							ci.setMobile(fb.getUsername());
							Bundle b = new Bundle();
		        			b.putSerializable("ContactsInfo", ci);
		        			openActivity(InviteActivity.class, b);
						} else {
							Bundle b = new Bundle();
							b.putSerializable("FindBean", fb);
							b.putInt("mode",1);
							openActivity(FriendDetailActivity.class, b);
						}
						break;

					case 10002:
						// 用户不存在
						showPromptPopupWindow(bgLayout, "用户不存在");
						break;


					default:

						break;
				}
			}
		}
	}

}
