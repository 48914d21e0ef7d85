/*
 * Lists the user's phone contacts fetched from the server, and a tap on a row either opens the
 * invite screen or looks the contact up by mobile number. The user id read from shared preferences
 * in onCreate is sent with each request. Each request shows a progress dialog, and the single
 * handler closes it on any message before dispatching on msg.what to the matching result method.
 * The click listener is only set once a parsed list arrives, so taps do nothing before then.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.PhoneContactsAdapter;
import com.brivolix.shakemoment.bean.ContactsInfo;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.bean.InviteBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.List;

public class ContactsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private String user_id;
	private ListView mListView;
	private PhoneContactsAdapter mAdapter;
	/**
	 * The three action codes differ, so one handler can tell the replies apart.
	 */
	private static final int GET_CONTACTS_ACTION = 2010;
	private static final int FIND_ACTION = 123;
	private static final int GET_INVITE_ACTION = 1212;
	private static final String TAG = "ContactsActivity";
	private ContactsInfo currentInfo;
	private LinearLayout bgLayout;
	private TextView tvReBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		// Empty when no id is stored; the empty value is still sent with the requests.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		initData();
		initView();
		sendGetFriendRequest();
	}

	private void initControl() {

	}

	private void initData() {
		// The adapter is given the same handler, so it shares the dispatch below.
		mAdapter = new PhoneContactsAdapter(this, handler);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.contacts_list);
		mListView.setAdapter(mAdapter);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		tvReBind = (TextView) findViewById(R.id.tv_re_bind);
		tvReBind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity && isFinishing()) {

			} else {
				animFinish();
			}
			break;
		case R.id.tv_re_bind:
			// Opens the binding screen first, then closes this one so the list is not left
			// underneath it.
			openActivity(BindContactsActivity.class);
			defaultFinish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		// Back is consumed and routed through animFinish unless already finishing, in which case
		// false leaves it to the system; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing()) {
				status = false;
			} else {
				animFinish();
				status = true;
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so every reply, whatever its code, dismisses the progress
			// dialog.
			closeDialog();
			switch (msg.what) {
			case GET_CONTACTS_ACTION:
				// Null payloads become empty strings, which each result method treats as a failed
				// connection.
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetContactsResult(result);
				break;
			case FIND_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleFindResult(result);
				break;
			case GET_INVITE_ACTION:
				String invitResult = msg.obj != null ? msg.obj.toString() : "";
				handleGetInviteResult(invitResult);
				break;
			default:
				break;
			}
		}
	};

	private void sendGetFriendRequest() {
		showProgressDialog(
				getResources().getString(R.string.common_prompt),
				"加载数据中", null);
		SendRequest.sendGetContactsRequest(handler, GET_CONTACTS_ACTION,
				user_id);
	}

	private void handleGetContactsResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			// A null list from a failed parse leaves the current rows and click listener as they
			// were.
			List<ContactsInfo> mList = JsonResult.parseGetContactsResult(result);
			if (mList != null) {
				LogCat.i(TAG, "#! List<ContactsInfo> mList -------> "
						+ mList.size());
				// Clearing before appending replaces the rows, so a repeat load does not add
				// duplicates.
				mAdapter.clear();
				mAdapter.appendToList(mList);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the position of the tapped row in the adapter.
						ContactsInfo ci = (ContactsInfo) mAdapter.getItem(arg2);
						if (ci != null) {
							// Status 1 opens the invite screen with this contact; any other status
							// starts a lookup by mobile number, which is skipped when the number
							// is empty.
							if (ci.getStatus() == 1) {
								Bundle b = new Bundle();
								b.putSerializable("ContactsInfo", ci);
								openActivity(InviteActivity.class, b);
							} else {
								if (!TextUtils.isEmpty(ci.getMobile()))
									sendFindRequest(ci.getMobile());
							}
						}
					}
				});
			}
		}
	}

	private void sendFindRequest(String friend_user_name) {
		showProgressDialog(
				getResources().getString(R.string.common_prompt),
				"搜索中", null);
		SendRequest.sendFindFriendRequest(handler, FIND_ACTION, user_id,
				friend_user_name);
	}

	private void handleFindResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			FindBean fb = JsonResult.parseGetFindResult(result);

			// A parse failure is only logged; no prompt is shown to the user.
			if (fb == null) {
				LogCat.e(TAG, "#! fb == null ");
				return;
			}

			// Result 0 opens the friend detail screen with the found bean and mode 1; 10002 shows
			// a fixed prompt; other codes do nothing.
			switch (fb.getResult()) {
			case 0:
				Bundle b = new Bundle();
				b.putSerializable("FindBean", fb);
				b.putInt("mode", 1);
				openActivity(FriendDetailActivity.class, b);
				break;
			case 10002:
				showPromptPopupWindow(bgLayout, "用户不存在");
				break;

			default:
				break;
			}

		}
	}

	private void sendInviteRequest() {
		SendRequest.sendInviteRequest(handler, GET_INVITE_ACTION, user_id);
		// Shown after the request call; the handler's closeDialog dismisses it when the reply
		// arrives.
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_send_invite_ing, null);
	}

	private void handleGetInviteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			InviteBean ib = JsonResult.parseGetInviteResult(result);
			if (ib == null) {
				showPromptPopupWindow(bgLayout,
						res.getString(R.string.common_tips_send_invite_failed));
			} else {
				// Result 0 opens the invite screen with the returned code and currentInfo, but
				// only when currentInfo is set; any other code shows the invite-failed prompt.
				switch (ib.getResult()) {
				case 0:
					if (currentInfo != null) {
						Bundle b = new Bundle();
						b.putString("DATA_CODE", ib.getCode());
						b.putSerializable("ContactsInfo", currentInfo);
						openActivity(InviteActivity.class, b);
					}
					break;

				default:
					showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_send_invite_failed));
					break;
				}
			}
		}

	}

}
