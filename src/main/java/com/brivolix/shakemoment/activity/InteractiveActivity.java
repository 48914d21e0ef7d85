/*
 * Runs a screen with two tabs: an interaction history list with pull-to-refresh and a contacts
 * list with a letter index. Each network call goes through SendRequest with the shared handler and
 * an action code. The reply comes back as a Message whose what is that code and whose obj is the
 * response text, and handleMessage routes it to a handle method. That method parses the text with
 * JsonResult, then refills an adapter, toggles the red-dot indicators or opens another activity.
 * The contacts list reloads on every onResume and on each switch to its tab, and history reloads
 * on switching to its tab, on pull-to-refresh and after a friend is accepted.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.ContactsAdapter;
import com.brivolix.shakemoment.adapter.InteractiveRecordAdapter;
import com.brivolix.shakemoment.bean.ContactsBean;
import com.brivolix.shakemoment.bean.ContactsResultBean;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.bean.InteractiveBean;
import com.brivolix.shakemoment.bean.InteractiveResultBean;
import com.brivolix.shakemoment.bean.InviteBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.indexlist.CharacterParser;
import com.brivolix.shakemoment.indexlist.PinyinComparator;
import com.brivolix.shakemoment.indexlist.SideBar;
import com.brivolix.shakemoment.utils.ImageUtil.ImageCallback;

import java.util.Collections;
import java.util.List;

/**
 * 互动历史 记录页面、通讯录页面
 */
public class InteractiveActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = "InteractiveActivity";
    /**
     * Request codes that come back as Message.what, so each value must stay distinct for
     * handleMessage to route replies to the right handler.
     */
    private static final int FIND_ACTION = 123, //查找好友
            GET_RULE_ACTION = 1112,// 获取规则
            GET_INTERACTIVE_ACTION = 1111,// 获取互动列表
            GET_BUDDIES_ACTION = 1040,// 获取通讯录
            GET_INVITE_ACTION = 1212, // 获取邀请
            RECEIVE_FRIEND_ACTION = 1050;

    public static final int CONGRATULATE_BTN_CLICK = 100, COMMENT_BTN_CLICK = 101,
            ACCEPT_BTN_CLICK = 211, REJECTED_BTN_CLICK = 212;
    public static final String FRIEND_NEWS_BEAN = "friendNewsBean";
    private ImageView ivBack;
    private TextView tvRecord, tvContacts;

    private ImageView bottomLine2, bottomLine3;
    private LinearLayout bgLayout;
    private TextView tvNoDataRecord;
    private ListView contactsListView;

    private InteractiveRecordAdapter recordAdapter;
    private ContactsAdapter contactsAdater;

    private PullToRefreshListView recordListView, friendListView;

    /**
     * Read once in onCreate and sent with every request; it is the empty string when the
     * preference has no user id.
     */
    private String user_id;
    /**
     * Both are used only in handleGetBuddiesResult, to derive each contact's index letter and then
     * sort the list by it.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog, tvAddFriend;
    /**
     * ivDot sits in the contacts header and marks new requests, ivInterDot marks the history tab,
     * and ivContactsDot marks the contacts tab; server counts in the contacts reply set all three.
     */
    ImageView ivDot, ivInterDot, ivContactsDot;
    LinearLayout contactHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive);

        // Must be read before initView, because onResume sends a request with it right after
        // onCreate.
        user_id = shakeMoment_spref.getString("SP_USER_ID", "");

        // The order matters: initView hands the adapters built in initData to the list views, so
        // swapping the last two calls would attach null adapters.
        initControl();
        initData();
        initView();
    }

    private void initControl() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    private void initData() {
        // The record adapter gets the same handler that receives network replies.
        recordAdapter = new InteractiveRecordAdapter(this,
                handler);
        contactsAdater = new ContactsAdapter(this);
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvRecord = (TextView) findViewById(R.id.tv_interactive_record);
        tvRecord.setOnClickListener(this);

        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvContacts.setOnClickListener(this);

        bottomLine2 = (ImageView) findViewById(R.id.iv_bottom_line_2);
        bottomLine3 = (ImageView) findViewById(R.id.iv_bottom_line_3);

        tvNoDataRecord = (TextView) findViewById(R.id.tv_noDataRecord);

        recordListView = (PullToRefreshListView) findViewById(R.id.interactive_record_list);
        recordListView.setAdapter(recordAdapter);
        // While the adapter is empty the no-data text shows in place of the list.
        recordListView.setEmptyView(tvNoDataRecord);
        recordListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time as an abbreviated date and time and shows it as the
                // "last updated" label of the pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Passing false skips setRefreshing, since the user's pull already shows the
                // indicator; handleInteractiveResult stops it with onRefreshComplete.
                sendInteractiveRequest(false);
            }
        });

        contactsListView = (ListView) findViewById(R.id.contacts_list);
        // The header is inflated with no parent and added to the list below, so it becomes list
        // position 0.
        contactHeader = (LinearLayout) LayoutInflater.from(InteractiveActivity.this)
                .inflate(R.layout.contact_header, null);
        ivDot = (ImageView) contactHeader.findViewById(R.id.dot);
        contactHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the new-friend screen clears both the header dot and the contacts tab
                // dot; the next contacts reply may show them again.
                ivDot.setVisibility(View.GONE);
                ivContactsDot.setVisibility(View.GONE);
                openActivity(NewFriendActivity.class);
            }
        });
        // Added as a non-selectable header before setAdapter, which puts it at position 0 and
        // offsets every contact by one row.
        contactsListView.addHeaderView(contactHeader, null, false);
        contactsListView.setAdapter(contactsAdater);

        ivInterDot = (ImageView) findViewById(R.id.inter_dot);
        ivContactsDot = (ImageView) findViewById(R.id.contacts_dot);
        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);

        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                // Looks up the first adapter row whose section matches the touched letter, or -1
                // when no contact uses it. For example, if the first "C" contact is adapter row 3,
                // the list selects row 4, because the header takes row 0.
                int position = contactsAdater.getPositionForSection(s
                        .charAt(0));
                if (position != -1) {
                    contactsListView.setSelection(position + 1);
                }
            }
        });
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        tvAddFriend.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here also runs after returning from screens opened from this one, so the list
        // and dots follow changes made there.
        sendGetBuddiesRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Ignores the press once the activity is already finishing, so animFinish is not
                // called twice.
                if (this instanceof Activity && isFinishing())
                    return;

                animFinish();
                break;
            case R.id.tv_contacts:
                ivContactsDot.setVisibility(View.GONE);
                switchView(1);
                break;
            case R.id.tv_interactive_record:
                switchView(0);
                ivInterDot.setVisibility(View.GONE);
                break;
            case R.id.tv_add_friend:
                ivContactsDot.setVisibility(View.GONE);
                openActivity(AddFriendActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 0:互动历史， 1：通讯录
     */
    private void switchView(int type) {
        // 1 shows contacts, and any other value shows history; each branch reloads its list's data
        // before toggling visibility, tab underline, text color and the side bar.
        if (type == 1) {
            sendGetBuddiesRequest();
            recordListView.setVisibility(View.GONE);

            contactsListView.setVisibility(View.VISIBLE);
            bottomLine2.setVisibility(View.GONE);
            bottomLine3.setVisibility(View.VISIBLE);
            tvRecord.setTextColor(res.getColor(R.color.dark_text_color));
            tvContacts.setTextColor(res.getColor(R.color.theme_interactive_color));
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sendInteractiveRequest(false);
            recordListView.setVisibility(View.VISIBLE);

            contactsListView.setVisibility(View.GONE);
            bottomLine2.setVisibility(View.VISIBLE);
            bottomLine3.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            tvRecord.setTextColor(res.getColor(R.color.theme_interactive_color));
            tvContacts.setTextColor(res.getColor(R.color.dark_text_color));
        }
    }

    static public boolean isNeedToRefresh = false;

    /**
     * 响应返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same guarded animFinish as the on-screen back
        // button. It returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this instanceof Activity && isFinishing())
                return false;
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求 互动历史 消息
     */
    private void sendInteractiveRequest(boolean isRefreshing) {
        // The request is sent first; only afterwards is the refresh indicator shown when asked.
        // Every caller in this class passes false.
        SendRequest.sendBuddyInteractRequest(handler, GET_INTERACTIVE_ACTION,
                user_id);

        if (isRefreshing) {
            recordListView.setRefreshing();
            recordListView.demo();
        }
    }

    /**
     * 处理互动信息
     *
     * @param result
     */
    private void handleInteractiveResult(String result) {
        // Stopping the refresh indicator comes first so that it ends even on the early returns
        // below.
        recordListView.onRefreshComplete();

        // An empty string means the handler got a null obj or empty text, which is shown as a
        // server connection failure.
        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }

        InteractiveResultBean irb = JsonResult.parseGetInteracticeListResult(result);

        if (irb == null) {
            LogCat.e(TAG, "#! irb == null ");
            return;
        }

        List<InteractiveBean> mList = irb.getList();
        if (mList == null) {
            LogCat.e(TAG, "#! mList==null ");
            return;
        }

        // Clearing before appending makes each reply replace the list instead of adding to it.
        recordAdapter.clear();
        recordAdapter.appendToList(mList);
        // 设置列表项的点击监听器
        recordListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The click position is one ahead of the adapter index, so position 0 is skipped
                // and position 1 maps to record 0.
                if (arg2 - 1 >= 0) {
                    InteractiveBean ib = (InteractiveBean) recordAdapter
                            .getItem(arg2 - 1);
                    // Only records reporting isClicked start a friend search by that record's user
                    // name.
                    if (ib != null && ib.isClicked()) {
                        sendFindRequest(ib.getFriend_user_name());
                    }
                }
            }
        });

    }



    /**
     * 请求通讯录
     */
    private void sendGetBuddiesRequest() {
        SendRequest.sendGetBuddiesRequest(handler, GET_BUDDIES_ACTION, user_id);
    }

    /**
     * 处理通讯录
     *
     * @param result
     */
    private void handleGetBuddiesResult(String result) {

        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }

        ContactsResultBean crb = JsonResult.parseGetBuddiesResult(result);

        if (crb == null) {
            LogCat.e(TAG, "#! crb == null ");
            return;
        }

        List<ContactsBean> mList = crb.getList();
        if (mList == null) {
            LogCat.e(TAG, "#! mList==null ");
            return;
        }
        // Each count above zero shows its dot and zero or less hides it, so a dot cleared by a tap
        // comes back if the server still reports pending items.
        if (crb.getNew_requests() > 0) {
            ivDot.setVisibility(View.VISIBLE);
        } else {
            ivDot.setVisibility(View.GONE);
        }
        if (crb.getNew_inter_requests() > 0) {
            ivInterDot.setVisibility(View.VISIBLE);
        } else {
            ivInterDot.setVisibility(View.GONE);
        }
        if (crb.getNew_invite_requests() > 0) {
            ivContactsDot.setVisibility(View.VISIBLE);
        } else {
            ivContactsDot.setVisibility(View.GONE);
        }
        // 汉字转换成拼音
        for (ContactsBean cb : mList) {
            // The nickname is turned into pinyin and its first character, upper-cased, becomes the
            // sort letter. For example, "zhang..." gives "Z", while an empty result becomes "#",
            // and a leading digit or symbol fails the [A-Z] test and also gives "#".
            String pinyin = characterParser.getSelling(cb.getFriend_nick_name());
            if (pinyin.length() == 0) {
                pinyin = "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                cb.setSortLetters(sortString.toUpperCase());
            } else {
                cb.setSortLetters("#");
            }
        }
        // Sorting happens after every contact has a letter, because the comparator and the side
        // bar's section lookup both rely on those letters.
        Collections.sort(mList, pinyinComparator);
        contactsAdater.clear();
        contactsAdater.appendToList(mList);


        // 设置列表项的点击监听器
        contactsListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Position 0 is the header, which is not selectable, so the adapter index is the
                // position minus one.
                if (arg2 - 1 >= 0) {
                    LogCat.i(TAG, "#!  contactsListView arg2+1 ----------> " + (arg2 - 1));
                    ContactsBean cb = (ContactsBean) contactsAdater.getItem(arg2 - 1);
                    if (cb != null) {
                        ivContactsDot.setVisibility(View.GONE);
                        Bundle b = new Bundle();
                        b.putSerializable("ContactsBean", cb);
                        // Mode 0 marks a contact opened from the list; handleFindResult opens the
                        // same screen with mode 1 and a FindBean.
                        b.putInt("mode", 0);
                        openActivity(FriendDetailActivity.class, b);
                    }
                }
            }
        });
    }

    /**
     * 处理获取规则
     *
     * @param result
     */
    private void handleGetRuleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }

        // A null parse result is shown as a rule fetch failure rather than a connection failure.
        RuleBean rb = JsonResult.parseGetRuleResult(result);
        if (rb == null) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.get_rule_failed));
            return;
        }

        // 跳转到规则页面。
        Bundle b = new Bundle();
        // Passes the rule text along with fixed entry type and mode values to the rule screen.
        b.putString("txt", rb.getRule_information());
        b.putInt("ENTER_TYPE", 5);
        b.putInt("ENTER_MODE", 2);
        openActivity(RuleDetailActivity.class, b);

    }

    /**
     * 处理发送邀请消息
     *
     * @param result
     */
    private void handleGetInviteResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }
        InviteBean ib = JsonResult.parseGetInviteResult(result);
        if (ib == null) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_send_invite_failed));
            return;
        }
        // Only result 0 opens the invite screen with the returned code; every other result shows
        // the send-invite failure prompt.
        switch (ib.getResult()) {
            case 0:
                Bundle b = new Bundle();
                b.putString("DATA_CODE", ib.getCode());
                openActivity(InviteActivity.class, b);
                break;
            default:
                showPromptPopupWindow(bgLayout,
                        res.getString(R.string.common_tips_send_invite_failed));
                break;
        }
    }

    /**
     * 处理接受朋友的返回消息
     */
    private void handleReceiveFriendResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }
        // A parsed result of 0 counts as success and reloads history so the accepted request
        // updates there; any other value shows the failure toast.
        int flag = JsonResult.parseGeneralResult(result);
        switch (flag) {
            case 0:
                showShortToast(R.string.accept_success);
                sendInteractiveRequest(false);
                break;

            default:
                showShortToast(R.string.accept_fail);
                break;
        }
    }

    /**
     * 发送查找好友请求
     *
     * @param friend_user_name
     */
    private void sendFindRequest(String friend_user_name) {
        String title = getResources().getString(R.string.common_prompt);
        String message = "搜索中";
        // The progress dialog stays until the reply arrives, because handleMessage calls
        // closeDialog for every message it receives.
        showProgressDialog(title, message, null);

        SendRequest.sendFindFriendRequest(handler, FIND_ACTION, user_id,
                friend_user_name);
    }

    /**
     * 处理 查找好友 的消息
     *
     * @param result
     */
    private void handleFindResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showPromptPopupWindow(bgLayout,
                    res.getString(R.string.common_tips_cannot_connect_server));
            return;
        }

        // On a parse failure this only logs; the dialog is already closed, so the user sees no
        // message.
        FindBean fb = JsonResult.parseGetFindResult(result);
        if (fb == null) {
            LogCat.e(TAG, "#! fb == null ");
            return;
        }

        // Result 0 opens the friend detail screen with the whole FindBean, and 10002 shows "user
        // does not exist"; any other code gives no feedback.
        switch (fb.getResult()) {
            case 0:
                // 将查找结果传到 FriendDetailActivity
                Bundle b = new Bundle();
                b.putSerializable("FindBean", fb);
                b.putInt("mode", 1);
                openActivity(FriendDetailActivity.class, b);
                break;

            case 10002:// 用户不存在
                showPromptPopupWindow(bgLayout, "用户不存在");
                break;
        }
    }

    // 图片回调方法，在图片异步加载完成后，通过该方法刷新图片
    ImageCallback friendNewsImgCallback = new ImageCallback() {

        @Override
        public void loadImage(Bitmap bitmap, String imagePath) {
            ImageView img = null;
            try {
                img = (ImageView) friendListView.findViewWithTag(imagePath);
                img.setImageBitmap(bitmap);

            } catch (NullPointerException e) {
                LogCat.e(TAG, "ImageView = null");
            }
        }
    };

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper, and each
     * handle method can touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes any open dialog before dispatching, whatever the action code.
            closeDialog();
            // Starting from "" turns a null obj into an empty string, which every handle method
            // treats as a connection failure.
            String result = "";

            switch (msg.what) {

                case GET_BUDDIES_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleGetBuddiesResult(result);
                    break;

                case GET_INTERACTIVE_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleInteractiveResult(result);
                    break;

                case GET_RULE_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleGetRuleResult(result);
                    break;

                case FIND_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleFindResult(result);
                    break;

                case GET_INVITE_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleGetInviteResult(result);
                    break;

                case RECEIVE_FRIEND_ACTION:
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleReceiveFriendResult(result);
                    break;

                // Messages with unknown codes are dropped after the dialog is closed.
                default:
                    break;
            }
        }
    };

}
