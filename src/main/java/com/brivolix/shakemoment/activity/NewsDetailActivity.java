/*
 * Shows one news item passed in the launching intent: its text, up to three thumbnail attachments,
 * a pull-to-refresh list of its comments and a box for posting a new comment. Requests go out
 * through SendRequest together with the handler below, whose message codes route each JSON reply
 * to the matching result method. The text watcher keeps the comment within a weighted length of
 * 140. Tapping a thumbnail plays audio in place, opens the video screen or opens the image viewer,
 * chosen by the file suffix. An enter mode of 1 in the intent hides the list and the comment
 * footer.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.CommentListAdapter;
import com.brivolix.shakemoment.bean.CommentBean;
import com.brivolix.shakemoment.bean.CommentResultBean;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.bean.NewsDataBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = "NewsDetailActivity";
	private ImageView ivBack;
	private TextView tvUser, tvTime, tvContent; // 消息用户 ， 时间 , 内容
	private EditText etComment; // 评论内容
	private ImageView img1, img2, img3; // 图片附件
	private TextView tvCommentCount, tvNoData; // 评论总数， 空列表
	private CommentListAdapter mAdapter;
	private Button btnPostCom; // 提交评论
	private LinearLayout bgLayout, imgLayout;
	private FrameLayout listLayout;
	/**
	 * News item from the "newsBean" extra. When it is null, initView shows a toast and stops
	 * before the list, its refresh listener and the later views are set up.
	 */
	private NewsBean nb;
	private RelativeLayout footerLayout;
	//判断进入该界面的方式，为1时只显示动态明细，而评论列表需隐藏
	public static final String ENTER_MODE = "ENTER_MODE";
	/**
	 * Read from the ENTER_MODE extra with a default of -1; only the value 1 changes anything, by
	 * hiding the list and the footer.
	 */
	private int enter_mode = -1;
	
	private PullToRefreshListView mPullRefreshListView;
	private String user_id; // 用户id
	
	/**
	 * Message codes given to SendRequest and matched in handler's switch; a reply with any other
	 * code only closes the dialog.
	 */
	private static final int GET_COMMENT_LIST = 1011; // 评论列表
	private static final int POST_COMMENT = 1021; // 发送评论
	
	/**
	 * Limit as measured by calculateLength, where ASCII counts 1 and other chars 2, so about 70
	 * Chinese characters fit.
	 */
	private static final int MAX_COUNT = 140; // 最大允许字符

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// Empty when no user id is stored; it is sent as the author of each posted comment.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		// initData must run before initView, because initView reads nb and enter_mode.
		initData();
		initView();
		
	}

	private void initControl() {

	}

	private void initData() {
		nb = (NewsBean) getIntent().getSerializableExtra("newsBean");
		mAdapter = new CommentListAdapter(this);
		enter_mode = getIntent().getIntExtra(ENTER_MODE, -1);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivBack.requestFocus();
		
		tvNoData = (TextView) findViewById(R.id.tv_noData);
		
		etComment = (EditText) findViewById(R.id.et_comment);
		etComment.addTextChangedListener(mTextWatcher);
		
		btnPostCom = (Button) findViewById(R.id.btn_postCom);
		btnPostCom.setOnClickListener(this);
		
		imgLayout = (LinearLayout) findViewById(R.id.img_layout);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		
		tvContent = (TextView) findViewById(R.id.tv_content);
		
		if(nb == null) {
			showShortToast(R.string.common_tips_get_news_detail_failed);
		} else {
			tvContent.setText(nb.getNews_content());
			List<NewsDataBean> ndbList = nb.getSubList();
			setBitmap(ndbList, imgLayout,img1,img2,img3,mImgCallback);
			
			// 初始化列表
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.news_detail_list);
			// scroll to refresh
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					
					// 取数据
					sendGetNewsCommentListRequest(false);
				}
			});
			
			mPullRefreshListView.setAdapter(mAdapter);
			
			// The no-data text appears in place of the list while the adapter is empty.
			mPullRefreshListView.setEmptyView(tvNoData);
			
			// 取数据
			sendGetNewsCommentListRequest(true);
			
			ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
			ivNav.setOnClickListener(this);
			
			listLayout = (FrameLayout) findViewById(R.id.list_layout);
			footerLayout = (RelativeLayout) findViewById(R.id.news_detail_footer);
			
			if(enter_mode == 1) { // 需要隐藏“评论列表， 发表评论”，只显示该条动态
				listLayout.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
			}
			
			bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		}
	}
	/**
	 * 字数计数器
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		// Cursor range captured before trimming; the loop below deletes backwards from it.
		private int editStart;
		private int editEnd;
		public void afterTextChanged(Editable s) {
			// Example: the text weighs 139 and a Chinese char is typed at the end, giving 141. The
			// loop deletes the char just before the cursor, bringing it back to 139, and moves the
			// cursor left by one.
			editStart = etComment.getSelectionStart();
			editEnd = etComment.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			etComment.removeTextChangedListener(mTextWatcher);
			if (calculateLength(s.toString()) > MAX_COUNT) {
				showShortToast("输入内容不能多于"+MAX_COUNT+"个字符");
			}
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etComment.setText(s);
			// setText moves the cursor, so it is put back at editStart, which has already moved
			// left once per deleted char.
			etComment.setSelection(editStart);
			// 恢复监听器
			etComment.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * 计算输入的字符长度
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Codes 1 to 126 count 1; NUL, DEL and every non-ASCII char count 2, including each
			// half of a surrogate pair, so one emoji counts 4. Example: "ab中" gives 1+1+2 = 4.
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}
	/**
	 * 实时显示剩余字数
	 */
	private void setLeftCount() {
		// Only logs the remaining allowance, e.g. 130 used gives 10; nothing on screen changes.
		LogCat.i(TAG, "#! setLeftCount ---> " + (MAX_COUNT - getInputCount()));
	}

	/**
	 * 获取输入的字符个数
	 */
	private long getInputCount() {
		return calculateLength(etComment.getText().toString());
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The progress dialog is closed for every message before dispatch. A null payload
			// becomes "", which both result methods report as no server connection.
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {

			case GET_COMMENT_LIST: // 下载评论列表
				String listResult = msg.obj != null ? msg.obj.toString() : "";
				handleGetNewsCommentListResult(listResult);
				break;
			case POST_COMMENT: // 上传评论
				String upResult = msg.obj != null ? msg.obj.toString() : "";
				handlePostCommentResult(upResult);
				break;
			}
		};
	};
	
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			try {
				// Finds the view in imgLayout whose tag equals imagePath. If none matches,
				// findViewWithTag returns null and the resulting NullPointerException is caught
				// and logged instead of crashing.
				ImageView img = (ImageView) imgLayout.findViewWithTag(imagePath);
				img.setImageBitmap(bitmap);
			} catch(NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};

	/**
	 * Created lazily by playAudio, released and set to null when a clip completes, and stopped in
	 * onPause.
	 */
	private MediaPlayer mediaPlayer;
	@Override
	protected void onPause() {
		super.onPause();
		// Only stops playback; the object is kept, and playAudio resets it before any reuse.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			// This is always an Activity, so the check reduces to not finishing yet; a tap during
			// the finish animation does nothing.
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
			}
			break;
		case R.id.btn_postCom: // 提交评论
			sendPostCommentRequest();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns true once it has started the finish; returns false if the screen is already
			// finishing, leaving the key unhandled.
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置图片
	 * @param ndbList 附件列表
	 * @param imgLayout 图片布局
	 * @param imageCallback 图片加载回调
	 */
	private void setBitmap(List<NewsDataBean> ndbList,LinearLayout imgLayout,ImageView img1,ImageView img2,ImageView img3,ImageUtil.ImageCallback imageCallback) {
		// A non-empty list makes all three slots visible first, and the switch then fills them.
		if(ndbList != null && ndbList.size() > 0) {
			imgLayout.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);

			// Case n fills slots 1..n from items 0..n-1 and clears the rest, which stay visible.
			// An item with an empty thumbnail gets a cleared slot and no click listener.
			switch(ndbList.size()) {
			case 1:
				String thumbUrl = ndbList.get(0).getThumburl();
				if(TextUtils.isEmpty(thumbUrl)) {
					img1.setImageBitmap(null);
				} else {
					// The thumbnail is what gets displayed, while a tap opens the full file URL.
					ImageUtil.setThumbnailView(thumbUrl,img1,mContext,imageCallback,false);
					img1.setOnClickListener(new ImageOnClickListener(ndbList.get(0).getFileurl()));
				}
				img2.setImageBitmap(null);
				img3.setImageBitmap(null);
				break;
			case 2:
				String thumbUrl2 = ndbList.get(0).getThumburl();
				if(TextUtils.isEmpty(thumbUrl2)) {
					img1.setImageBitmap(null);
				} else {
					ImageUtil.setThumbnailView(thumbUrl2,img1,mContext,imageCallback,false);
					img1.setOnClickListener(new ImageOnClickListener(ndbList.get(0).getFileurl()));
				}
				
				String thumbUrl3 = ndbList.get(1).getThumburl();
				if(TextUtils.isEmpty(thumbUrl3)) {
					img2.setImageBitmap(null);
				} else {
					ImageUtil.setThumbnailView(thumbUrl3,img2,mContext,imageCallback,false);
					img2.setOnClickListener(new ImageOnClickListener(ndbList.get(1).getFileurl()));
				}
				img3.setImageBitmap(null);
				break;
			case 3:
				String thumbUrl4 = ndbList.get(0).getThumburl();
				if(TextUtils.isEmpty(thumbUrl4)) {
					img1.setImageBitmap(null);
				} else {
					ImageUtil.setThumbnailView(thumbUrl4,img1,mContext,imageCallback,false);
					img1.setOnClickListener(new ImageOnClickListener(ndbList.get(0).getFileurl()));
				}
				String thumbUrl5 = ndbList.get(1).getThumburl();
				if(TextUtils.isEmpty(thumbUrl5)) {
					img2.setImageBitmap(null);
				} else {
					ImageUtil.setThumbnailView(thumbUrl5,img2,mContext,imageCallback,false);
					img2.setOnClickListener(new ImageOnClickListener(ndbList.get(1).getFileurl()));
				}
				String thumbUrl6 = ndbList.get(2).getThumburl();
				if(TextUtils.isEmpty(thumbUrl6)) {
					img3.setImageBitmap(null);
				} else {
					ImageUtil.setThumbnailView(thumbUrl6,img3,mContext,imageCallback,false);
					img3.setOnClickListener(new ImageOnClickListener(ndbList.get(2).getFileurl()));
				}
				break;
			}
		} else {
			// A null or empty list hides the whole image row and clears all three slots.
			imgLayout.setVisibility(View.GONE);
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img1.setImageBitmap(null);
			img2.setImageBitmap(null);
			img3.setImageBitmap(null);
		}
	}
	
	/**
	 * Chooses an action by the case-sensitive suffix of the file URL. Audio and video paths are
	 * URL-decoded first, while the image viewer receives the raw path.
	 */
	class ImageOnClickListener implements View.OnClickListener {

		private String path;
		public ImageOnClickListener(String path) {
			this.path = path;
		}

		public void onClick(View v) {
			// 播放音频、视频或查看大图
			if(path.endsWith(".mp3")) {
				LogCat.i(TAG, "#! ---> " + URLDecoder.decode(path));
				playAudio(URLDecoder.decode(path));
			} else if(path.endsWith(".mp4")) {
				LogCat.i(TAG, "#! .mp4---> " + URLDecoder.decode(path));
				Bundle b = new Bundle();
				b.putString(PlayVideoActivity.ENTER_PATH, URLDecoder.decode(path));
				openActivity(PlayVideoActivity.class, b);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("enter_tag", 1); // 取动态的大图
				bundle.putString("path", path);
				openActivity(ImageShower.class, bundle);
			}
		}
	}
	
	private void sendGetNewsCommentListRequest(boolean isShowDialog) {
		// The reply arrives in handler as GET_COMMENT_LIST and is handled by
		// handleGetNewsCommentListResult.
		SendRequest.sendGetCommontListRequest(handler, GET_COMMENT_LIST, nb.getNews_id());
	}
	
	private void sendPostCommentRequest() {
		String commentTxt = etComment.getText().toString();
		// Only a zero-length box is rejected; text made only of spaces is still sent.
		if(TextUtils.isEmpty(commentTxt)) {
			showShortToast(R.string.common_tips_comment_content_null);
		} else {
			// The text is URL-encoded before sending. The dialog opens after the request is queued
			// and is closed by handler when the reply arrives.
			SendRequest.sendPostCommentRequest(handler, POST_COMMENT, user_id,nb.getNews_id(), URLEncoder.encode(commentTxt));
			showProgressDialog(R.string.common_prompt, R.string.common_tips_post_comment_ing, null);
		}
	}
	
	/**
	 * 处理，下载 评论列表 请求，返回结果
	 * @param result json
	 */
	private void handleGetNewsCommentListResult(String result) {
		// Runs first so the pull indicator stops on every outcome, including failures.
		mPullRefreshListView.onRefreshComplete();
		if(TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			CommentResultBean crb = JsonResult.parseGetNewsCommentListResult(result);
			if(crb == null) {
				LogCat.e(TAG, "#! crb == null ");
			} else {
				List<CommentBean> mList = crb.getList();
				if(mList == null ) {
					LogCat.e(TAG, "#!  mList == null ");
				} else {
					// Replaces the whole list. An unparsable reply or a null list leaves the old
					// comments on screen.
					mAdapter.clear();
					mAdapter.appendToList(mList);
					hideKeyboard(etComment);
				}

			}
		}
	}
	
	/**
	 * 处理，发表评论请求，返回结果
	 * @param result json
	 */
	private void handlePostCommentResult(String result) {
		hideKeyboard(etComment);
		if(TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			switch (JsonResult.parseGeneralResult(result)) {
			// A general result of 0 means success; the screen then closes, so the new comment is
			// not shown here. Any other code shows the failure toast.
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
	 * 播放音频
	 * @param path 音频路径
	 */
	private void playAudio(String path) {
		try {
			// A player is reused after reset, or built fresh after completion has released it.
			// prepareAsync returns at once, and the prepared listener starts playback.
			if(mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					showShortToast(R.string.audio_play_start);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					showShortToast(R.string.audio_play_top);
					// Release frees the player and the null makes the next playAudio build a new
					// one. Any exception from setup is only printed.
					mediaPlayer.release();
					mediaPlayer = null;
				}
			});
			mediaPlayer.prepareAsync();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
