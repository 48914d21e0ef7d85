/*
 * Shows the weekly ranking screen: on creation it requests the current user's rank, weekly coin
 * count, ranked list and up to three prize gifts, then fills the views when the reply comes back.
 * Every network call goes through SendRequest with the shared handler and a request code, and the
 * handler sends each reply to the matching handle method on the thread that created the activity.
 * Tapping a row looks up that user by nickname and opens their detail page. Tapping the award text
 * fetches the award list, and tapping a gift image opens that gift's detail.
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
import com.brivolix.shakemoment.adapter.RankAdapter;
import com.brivolix.shakemoment.bean.AwardResultBean;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.WeekRankBean;
import com.brivolix.shakemoment.bean.WeekRankResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RankActivity";

    /**
     * Request codes used as Message.what, so each reply is sent to its own handler. They must stay
     * distinct from one another.
     */
    private static final int GET_WEEK_RANK_ACTION = 1010;
    private static final int GET_AWARD_LIST = 123;
    private static final int FIND_ACTION = 1234;

    private ImageView ivBack;
    private TextView tvAward;
    private TextView tvNoData;
    private TextView tvPosition;
    private TextView tvGoldCount;
    private ImageView giftFirst, giftSecond, giftThird;
    private LinearLayout bgLayout;
    private ImageView ivExplanation;

    private ListView mPullRefreshListView;
    private RankAdapter mAdapter;
    /**
     * The current user's id, read from preferences in onCreate and sent with every request. It is
     * an empty string when no id is stored.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        // Read before initData, because the adapter is built with this id.
        user_id = shakeMoment_spref.getString("SP_USER_ID", "");

        initControl();
        // initData must run before initView, because initView attaches the adapter created here to
        // the list.
        initData();
        initView();
        sendGetWeekRankRequest(false);
        // The dialog stays up until the handler receives any message, because closeDialog runs for
        // every reply.
        showProgressDialog(R.string.common_prompt, R.string.common_tips_data_loading, null);
    }

    private void initControl() {
    }

    private void initData() {
        mAdapter = new RankAdapter(this, user_id);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvNoData = (TextView) findViewById(R.id.tv_noData);
        // Shown as the list's empty view until the first rank reply arrives.
        // handleGetWeekRankResult then replaces it even when the reply failed.
        tvNoData.setText("加载数据中");
        mPullRefreshListView = (ListView) findViewById(R.id.rank_list);
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setEmptyView(tvNoData);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are WeekRankBean items. Only the nickname is sent; the reply opens the
                // friend detail page or shows a prompt.
                sendFindRequest(((WeekRankBean) mAdapter.getItem(position)).getNickname());
            }
        });

        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvAward = (TextView) findViewById(R.id.tv_award);
        tvAward.setOnClickListener(this);

        tvGoldCount = (TextView) findViewById(R.id.tv_goldCount);
        tvGoldCount.setText("我的周摇币：0");

        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);

        ivExplanation = (ImageView) findViewById(R.id.iv_explanation);
        ivExplanation.setOnClickListener(this);

        giftFirst = (ImageView) findViewById(R.id.iv_gift_first);
        giftSecond = (ImageView) findViewById(R.id.iv_gift_second);
        giftThird = (ImageView) findViewById(R.id.iv_gift_third);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Ignores repeated back taps once the activity is already finishing, so animFinish
                // is not called twice.
                if (this instanceof Activity && isFinishing()) {//  判断当前activity是否正在结束
                    return;
                }
                animFinish();
                break;
            case R.id.tv_award:
                // No progress dialog is shown for this request, but the handler still calls
                // closeDialog when the reply arrives.
                SendRequest.sendGetAwardListRequest(handler, GET_AWARD_LIST);
                break;
            case R.id.iv_explanation:
                openActivity(ExplanationActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) after starting the animated finish. It returns false if the
        // activity is already finishing. Other keys go to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this instanceof Activity && isFinishing()) {//  判断当前activity是否正在结束
                result = false;
            } else {
                animFinish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void sendGetWeekRankRequest(boolean showDialog) {
        LogCat.i(TAG, "#! ---> sendGetWeekRankRequest()");
        // The showDialog argument is not passed on. The caller in onCreate shows the dialog
        // itself.
        SendRequest.sendGetWeekRankRequest(handler, GET_WEEK_RANK_ACTION, user_id);
    }

    private void handleGetWeekRankResult(String jsonString) {
        tvNoData.setText("暂无排名数据");
        // An empty string also covers a null reply, which the handler converts to "".
        if (TextUtils.isEmpty(jsonString)) {
            showShortToast(R.string.common_tips_cannot_connect_server);
        } else {
            WeekRankResultBean wrrb = JsonResult.parseGetWeekRankResult(jsonString);
            if (wrrb == null) {
                LogCat.e(TAG, "#! ---> wrrb==null");
            } else {
                List<WeekRankBean> mList = wrrb.getList();

                // A position of 0 means the user is not ranked, so a message is shown instead of
                // the number.
                if (wrrb.getPosition() == 0) {
                    tvPosition.setText("您暂时未进入排名");
                } else {
                    tvPosition.setText("我的排名：" + String.valueOf(wrrb.getPosition()));
                }

                List<GiftBean> mGiftList = wrrb.getmGiftList();
                // Gifts are applied before the list is checked, so the gift images update even
                // when the ranked list is null.
                if (mGiftList != null) {
                    setGiftImg(mGiftList);
                }

                // When the list is null, both the coin count and the list keep their previous
                // contents.
                if (mList == null) {
                    LogCat.e(TAG, "#! mList == null ");
                } else {
                    LogCat.s("我的周摇币:" + wrrb.getMy_week_coin());
                    tvGoldCount.setText("我的周摇币：" + wrrb.getMy_week_coin());
                    // Clearing before appending replaces the rows instead of adding a second copy
                    // of them.
                    mAdapter.clear();
                    mAdapter.appendToList(mList);
                }
            }
        }
    }

    /**
     * Binds gifts by index to the three fixed image slots. Gifts after the third are ignored. If
     * fewer than three arrive, the unused slots keep whatever image and listener they had before.
     * For example, two gifts update only the first and second slots.
     */
    private void setGiftImg(List<GiftBean> mGiftList) {
        for (int i = 0; i < mGiftList.size(); i++) {
            switch (i) {
                case 0:
                    ImageManager.load(mGiftList.get(i).getGift_image(), giftFirst, ImageManager.getNormalDisplayOptions());
                    giftFirst.setOnClickListener(new ImageClickListener(mGiftList.get(i).getGift_id()));
                    break;
                case 1:
                    ImageManager.load(mGiftList.get(i).getGift_image(), giftSecond, ImageManager.getNormalDisplayOptions());
                    giftSecond.setOnClickListener(new ImageClickListener(mGiftList.get(i).getGift_id()));
                    break;
                case 2:
                    ImageManager.load(mGiftList.get(i).getGift_image(), giftThird, ImageManager.getNormalDisplayOptions());
                    giftThird.setOnClickListener(new ImageClickListener(mGiftList.get(i).getGift_id()));
                    break;
            }
        }
    }

    private void handleGetAwardListResult(String jsonString) {
        // An empty reply is dropped without any message. A parse failure is only logged.
        if (!TextUtils.isEmpty(jsonString)) {
            AwardResultBean arb = JsonResult.parseGetAwardListResult(jsonString);
            if (arb == null) {
                LogCat.e(TAG, "#! arb==null ");
            } else {
                Bundle b = new Bundle();
                // The parsed bean is passed whole to AwardListActivity under this key, so the bean
                // must be Serializable.
                b.putSerializable("AWARD_RESULT_BEAN", arb);
                openActivity(AwardListActivity.class, b);
            }
        }
    }

    private void sendFindRequest(String nickName) {
        showProgressDialog(getResources().getString(R.string.common_prompt), "查看详细资料", null);
        SendRequest.sendFindFriendRequest(handler, FIND_ACTION, user_id, nickName);
    }

    private void handleFindResult(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
        } else {
            FindBean fb = JsonResult.parseGetFindResult(jsonString);
            if (fb == null) {
                LogCat.e(TAG, "#! fb == null ");
            } else {
                int result = fb.getResult();
                // 0 opens the detail page in mode 1, and 10002 shows a not-found prompt. Any other
                // code only closes the dialog.
                switch (result) {
                    case 0:
                        Bundle b = new Bundle();
                        b.putSerializable("FindBean", fb);
                        b.putInt("mode", 1);
                        openActivity(FriendDetailActivity.class, b);
                        break;
                    case 10002:
                        showPromptPopupWindow(bgLayout, "用户不存在");
                        break;
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's looper and its replies update views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the loading dialog first for every reply, including ones with an unknown
            // code.
            super.handleMessage(msg);
            closeDialog();
            switch (msg.what) {
                case GET_AWARD_LIST:
                    // A null payload becomes an empty string, which each handle method treats as a
                    // failed or empty reply.
                    String jsonData = msg.obj != null ? msg.obj.toString() : "";
                    handleGetAwardListResult(jsonData);
                    break;
                case FIND_ACTION:
                    String text = msg.obj != null ? msg.obj.toString() : "";
                    handleFindResult(text);
                    break;
                case GET_WEEK_RANK_ACTION:
                    String jsonString = msg.obj != null ? msg.obj.toString() : "";
                    handleGetWeekRankResult(jsonString);
                    break;
            }
        }
    };

    /**
     * Holds the gift id that was current when setGiftImg bound the image, and opens the detail
     * page for that gift.
     */
    class ImageClickListener implements View.OnClickListener {
        private int gift_id;

        public ImageClickListener(int id) {
            this.gift_id = id;
        }

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putInt("gift_id", gift_id);
            openActivity(GiftDetailActivity.class, b);
        }
    }
}
