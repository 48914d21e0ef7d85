/*
 * Shows one friend news item with its image, lists its comments and lets the user post a new
 * comment. The item arrives as a FriendNewsBean extra, and its message id keys both the
 * comment-list request and the comment post. Replies come back on the shared handler, which closes
 * any progress dialog and routes by code: a list reply replaces the adapter contents, and a
 * successful post shows a toast and finishes the activity. initData must run before initView,
 * because initView reads the bean and attaches the adapter that initData creates.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.CommentListAdapter;
import com.brivolix.shakemoment.bean.CommentBean;
import com.brivolix.shakemoment.bean.CommentResultBean;
import com.brivolix.shakemoment.bean.FriendNewsBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * 摇友速递-- 某条消息详情界面
 * 
 * 
 */
public class FriendNewsDetailActivity extends BaseMenuActivity implements
		OnClickListener {

	private static final String TAG = "FriendNewsDetailActivity";

	private ImageView ivBack;
	
	private ImageView ivImg;

	private TextView tvNoData;

	private EditText etComment;
	private Button btnPostCom;

	/**
	 * 摇友信息内容
	 */
	private TextView tvContent;
	/**
	 * 摇友消息
	 */
	private FriendNewsBean fnb;
	private CommentListAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * 获取buddy的评论消息列表
	 */
	private static final int GET_BUDDY_COM_LIST = 1010;

	/**
	 * 发表摇友评论
	 */
	private static final int POST_COMMENT_ACTION = 1020;

	/**
	 * 背景布局
	 */
	private LinearLayout bgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendnews_detail);
		initControl();
		initData();
		initView();

	}

	private void initControl() {

	}

	private void initData() {
		fnb = (FriendNewsBean) getIntent().getSerializableExtra("friendNewsBean");
		mAdapter = new CommentListAdapter(this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivBack.requestFocus();

		tvNoData = (TextView) findViewById(R.id.tv_noData);

		etComment = (EditText) findViewById(R.id.et_comment);
		btnPostCom = (Button) findViewById(R.id.btn_postCom);
		btnPostCom.setOnClickListener(this);

		tvContent = (TextView) findViewById(R.id.tv_content);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		if (fnb != null) {
			tvContent.setText(fnb.getMessage());
			// The loaded bitmap is handed back through mImgCallback, which puts it on ivImg.
			ImageUtil.setThumbnailView(fnb.getFriend_user_icon(), ivImg,
					mContext, mImgCallback, false);
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.friendnews_detail_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The current date and time, in abbreviated form, become the pull header's
						// last-updated text.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.
						sendGetBuddyActionCommentListRequest(false);

					}
				});
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setEmptyView(tvNoData);

		// The initial load passes true so the list shows its refreshing indicator even though no
		// pull gesture started it; a pull refresh passes false.
		sendGetBuddyActionCommentListRequest(true);

		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);

		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
			}
			break;

		case R.id.btn_postCom:
			sendPostCommentRequest();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (this instanceof Activity && isFinishing()) {
				return false;
			}
			animFinish();
			isHandled = true;
		}

		// The back key is consumed once the animated finish starts; other keys go to the
		// superclass.
		return isHandled ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送获取评论列表请求
	 */
	private void sendGetBuddyActionCommentListRequest(boolean isRefreshing) {
		SendRequest.sendBuddyActionComListRequest(handler, GET_BUDDY_COM_LIST,
				fnb.getMessage_id());
		if (isRefreshing) {
			mPullRefreshListView.setRefreshing();
			mPullRefreshListView.demo();
		}

	}

	/**
	 * 处理获取评论列表结果
	 * 
	 * @param result
	 */
	private void handleGetBuddyComListResult(String result) {
		// The refresh indicator is ended first, so it stops on every outcome, including a failed
		// request.
		mPullRefreshListView.onRefreshComplete();
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			CommentResultBean crb = JsonResult
					.parseGetNewsCommentListResult(result);
			if (crb == null) {
				LogCat.e(TAG, "#! crb == null ");
			} else {
				List<CommentBean> mList = crb.getList();
				if (mList == null) {
					LogCat.e(TAG, "#!  mList == null ");
				} else {
					// Clearing before appending replaces the list with the server's full set
					// rather than adding to it; a null bean or list leaves the old comments in
					// place.
					mAdapter.clear();
					mAdapter.appendToList(mList);
					hideKeyboard(etComment);

				}
			}

		}

	}

	/**
	 * 提交评论请求
	 */
	private void sendPostCommentRequest() {
		String commentTxt = etComment.getText().toString();
		if (TextUtils.isEmpty(commentTxt)) {
			showShortToast(R.string.common_tips_comment_content_null);
		} else {
			// The text is URL-encoded with the one-argument URLEncoder.encode, which uses the
			// platform default charset; an empty field sends nothing.
			SendRequest.sendBuddyActionCommontRequest(handler,
					POST_COMMENT_ACTION, shakeMoment_spref.getString("SP_USER_ID", ""),
					URLEncoder.encode(commentTxt), fnb.getMessage_id());
			showProgressDialog(R.string.common_prompt,
					R.string.common_tips_post_comment_ing, null);
		}
	}

	private void handlePostCommentResult(String result) {
		hideKeyboard(etComment);
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			switch (JsonResult.parseGeneralResult(result)) {
			// Result 0 closes the screen after the toast; any other code keeps it open with the
			// typed text still in the field.
			case 0:
				showShortToast(R.string.common_tips_send_comment_success);
				animFinish();
				break;
			default:
				showShortToast(R.string.common_tips_send_comment_failed);
				break;
			}

		}
	}

	/**
	 * Closes the progress dialog on every message, then routes by code; a null payload becomes an
	 * empty string, which is reported as no server connection.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GET_BUDDY_COM_LIST:
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetBuddyComListResult(result);
				break;
			case POST_COMMENT_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handlePostCommentResult(result);

				break;
			}
		}
	};

	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			// A null ivImg is caught and logged, so the callback does not crash.
			try {
				ivImg.setImageBitmap(bitmap);
			} catch (NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};

	
}
