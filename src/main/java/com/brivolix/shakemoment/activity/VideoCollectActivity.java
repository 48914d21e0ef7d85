/*
 * Shows the current user's favourite videos in a list and lets the user remove one. onCreate sets
 * up the views and requests the first page. Every server reply and every delete tap arrives on one
 * Handler, which routes it by msg.what. Each reply that returns exactly PAGE_SIZE items triggers a
 * request for the next page, so loading continues until a shorter page arrives. A successful
 * removal resets page to 1 and reloads the whole list from the start.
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
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.VideoCollectAdapter;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.util.List;

public class VideoCollectActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "VideoCollectActivity";
    // request action
    private static final int GET_VIDEO_COLLECT_LIST_ACTION = 1010;
    private static final int DELETE_FAVORITE_VIDEO_ACTION = 1020;
    // request result
    private static final int RQUEST_SUCCESS = 0;
    /**
     * The handler treats msg.obj for this code as a boxed Integer row position and unboxes it
     * directly.
     */
    public static final int CLICK_DELETE_ACTION = 120;
    /**
     * A reply with exactly this many items is read as "more may follow", which triggers the next
     * page request.
     */
    private static final int PAGE_SIZE = 10;

    private ListView mListView;
    private ImageView ivBack;
    private TextView tvNoData;
    private VideoCollectAdapter mAdapter;
    /**
     * 1-based page for the next list request; it is advanced after each full page and reset to 1
     * after a removal.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_collect);
        initControl();
        initData();
        initView();
        // Sent after initView, because the reply handler needs mAdapter, mListView and tvNoData to
        // be set.
        sendGetVideoCollectList();
    }

    private void initControl() {

    }

    private void initData() {
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.video_collect_list);
        // The adapter gets the same handler that receives server replies and CLICK_DELETE_ACTION
        // messages.
        mAdapter = new VideoCollectAdapter(this, handler);
        mListView.setAdapter(mAdapter);

        tvNoData = (TextView) findViewById(R.id.tv_noData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The instanceof test is always true here, so only !isFinishing() decides; this
                // keeps animFinish from running twice.
                if (!(this instanceof Activity) || !isFinishing()) {
                    animFinish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the activity is already finishing, back is left unconsumed and animFinish is
            // not repeated.
            if ((this instanceof Activity) && isFinishing()) {
                return false;
            }
            animFinish();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    private void sendGetVideoCollectList() {
        SendRequest.sendGetVideoCollectListRequest(handler, GET_VIDEO_COLLECT_LIST_ACTION,
                Constants.USER.USER_ID, page, PAGE_SIZE, "");
        // The dialog is dismissed by closeDialog in the handler when any message arrives.
        showProgressDialog(R.string.common_prompt,
                R.string.common_tips_send_get_video_collect_list, null);
    }

    private void handleGetVideoCollectListResult(String result) {
        // The handler passes "" when msg.obj is null, so an empty result is treated as a
        // connection failure.
        if (TextUtils.isEmpty(result)) {
            showShortToast(R.string.common_tips_cannot_connect_server);
        } else {
            VideoListBean vlb = JsonResult.parseGetVideoListResult(result);
            if (vlb == null) {
                LogCat.e(TAG, "#!vlb==null ");
                return;
            }
            List<VideoBean> mVideoList = vlb.getSubList();
            if (mVideoList == null) {
                LogCat.e(TAG, "#!  mVideoList == null ");
                return;
            }
            // Page 1 replaces the list, and later pages append to it. For example, 23 favourites
            // load as 10, 10 and 3, and loading stops after the page of 3.
            if (page == 1) {
                mAdapter.clear();
            }
            mAdapter.appendToList(mVideoList);
            // With exactly 20 favourites, a third request returns 0 items, which appends nothing
            // and ends the loop.
            if (mVideoList.size() == PAGE_SIZE) {
                page++;
                sendGetVideoCollectList();
            }
            // Visibility is recomputed after every page from the adapter's running total.
            if (mAdapter.getCount() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void sendDeleteFavoriteVideoRequest(int video_id) {
        SendRequest.sendFavoriteVideoRequest(handler, DELETE_FAVORITE_VIDEO_ACTION,
                Constants.USER.USER_ID, video_id, 2);
        showProgressDialog(R.string.common_prompt,
                R.string.common_tips_send_cancel_favorite, null);
    }

    private void handleDeleteFavoriteResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showShortToast(R.string.common_tips_cannot_connect_server);
        } else {
            int code = JsonResult.parseGeneralResult(result);
            switch (code) {
                case RQUEST_SUCCESS:
                    // Resetting to 1 makes the reload clear the adapter instead of appending to
                    // stale rows.
                    page = 1;
                    sendGetVideoCollectList();
                    showShortToast(R.string.common_tips_send_cancel_favorite_success);
                    break;

                default:
                    showShortToast(R.string.common_tips_send_cancel_favorite_failed);
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // closeDialog runs for every message, including delete taps that never showed a
            // progress dialog.
            closeDialog();
            switch (msg.what) {
                case GET_VIDEO_COLLECT_LIST_ACTION:
                    String result = "";
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    handleGetVideoCollectListResult(result);
                    break;

                case DELETE_FAVORITE_VIDEO_ACTION:
                    String deleteFavoriteResult = "";
                    if (msg.obj != null) {
                        deleteFavoriteResult = msg.obj.toString();
                    }
                    handleDeleteFavoriteResult(deleteFavoriteResult);
                    break;
                case CLICK_DELETE_ACTION:
                    int position = (Integer) msg.obj;
                    // The row's bean is read now and captured as final so the dialog callback can
                    // use its video id later.
                    final VideoBean vb = (VideoBean) mAdapter.getItem(position);
                    AlertUtil.showCustomDialog(mContext,
                            R.string.common_tips_confirm_delete_video,
                            R.string.common_tips_delete, R.string.common_tips_cancel,
                            R.color.red,
                            new AlertUtil.OnAlertSelectId() {
                                @Override
                                public void onClick(int whichButton) {
                                    switch (whichButton) {
                                        // Only button 0 sends the removal request; any other
                                        // button just closes the dialog.
                                        case 0:
                                            sendDeleteFavoriteVideoRequest(vb
                                                    .getVideo_id());
                                            break;
                                    }
                                }
                            });
                    break;
            }
        }
    };

    ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
        @Override
        public void loadImage(Bitmap bitmap, String imagePath) {
            try {
                // Looks up the row ImageView tagged with this image path. If no visible row
                // carries the tag, the lookup yields null and the resulting exception is logged
                // instead of thrown.
                ImageView img = (ImageView) mListView.findViewWithTag(imagePath);
                img.setImageBitmap(bitmap);
            } catch (NullPointerException e) {
                LogCat.e(TAG, "ImageView = null");
            }

        }
    };
}
