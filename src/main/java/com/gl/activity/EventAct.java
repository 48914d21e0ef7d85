/*
 * Runs a shake-to-win event screen with two tabs: a shake panel and a paged list of the member's
 * past wins. On start it fetches the available events and opens a drop-down where the user picks
 * one; the pick stores that event's check code, target number, prize details and play flag in
 * fields. While the shake tab is active, this activity's handler is installed in ShakeListener's
 * static fields, so each shake message arrives here. A shake plays a sound, vibrates, waits one
 * second and draws a random number from 1 to 10. A match submits the check code to claim the
 * prize, and every outcome is shown in a centred prompt popup.
 */
package com.gl.activity;

import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.adapter.EventAgentAdapter;
import com.gl.adapter.EventItemGvAdapter;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.EventItem;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.MemberService;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ShakeListener;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hosts both tabs. The list tab reuses the paging fields of BaseGlListActivity (mListView,
 * nextPageNumber, totelItemCount, isLoading), which loadList reads and updates.
 */
public class EventAct extends BaseGlListActivity implements
        View.OnClickListener {
    private LinearLayout bgLayout;
    /**
     * What value of the message that makes the handler open the event picker. It is posted by
     * shakeItemQequest once the event list arrives.
     */
    private static final int SHOW_CHANNEL_POP = 3;
    private Vibrator mVibrator;

    // 振动时间
    private final long VIBRATE_DURATION = 500L;

    /**
     * Plays the shake sound; music holds the sound id returned by load. The pool is created in
     * initData and released in onDestroy, so no sound can play after that.
     */
    private SoundPool sp;
    private int music;
    /**
     * Check code of the chosen event, empty until a pick is made. It is both the eligibility key
     * sent by changeCanPlay and the code claimed by submitPresentGlcoin.
     */
    private String checkCode;
    /**
     * Set while a shake is being handled and cleared when the delayed draw runs or when the event
     * cannot be played. Any shake in between is ignored.
     */
    private boolean isShaking = false;
    private SharedPreferences shakeMoment_spref;
    /**
     * Starts from the "SP_GAME_SOUND" preference on every resume. The speaker toggle changes only
     * this field and never writes the preference back, so a toggle lasts only until the next
     * onResume.
     */
    private boolean isMusicOn = true;
    private boolean enableVibrate;
    private TextView mChannelTxt;
    private LinearLayout channelLay;
    private ImageView ivToggle;
    private TextView mShakeTxt;
    private TextView mListTxt;
    /**
     * Target number of the chosen event. The value -1 means no event is chosen, and
     * handleShakeEvent asks the user to pick one while it holds. A draw only wins when randomNum
     * returns this exact value, so a code outside 1 to 10 can never win.
     */
    private int keyCode = -1;
    private final String CAN_NOT_PALY = "0";
    /**
     * Play flag of the chosen event, refreshed by changeCanPlay. When it equals CAN_NOT_PALY, a
     * shake shows a "cannot play" prompt instead of a draw.
     */
    private String canPlay = "1";
    private PopupWindow popChannel;
    private EventAgentAdapter listAdapter;
    protected PopupWindow mMenuPopupWindow;
    /**
     * Merchant name and prize text of the chosen event, used only to build the success message
     * after a winning claim.
     */
    private String agentName, itemInfo;
	/**
	 * Stream id from the last SoundPool.play call, and 0 before any sound has played. Stopping
	 * this id before each new play keeps at most one shake sound playing.
	 */
	private int currentStreamId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_event);
        initView();
        initData();
        // Clears any handler left in ShakeListener's static fields by another screen. Without
        // this, startShakeListener in onResume would see a handler still installed and would not
        // install this activity's own.
        stopShakeListener();
        // Starts fetching the events at once. When the list arrives, the picker opens by itself.
        shakeItemQequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIsMusicOn();
        // Runs on every resume, so shake handling comes back after returning from another screen.
        // This also happens when the list tab is showing.
        startShakeListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopShakeListener();
        // Cuts off the shake sound if it is still playing when the screen goes to the background.
        sp.stop(currentStreamId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopShakeListener();
        sp.release();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.empty_info)).setText("暂无中奖信息");
        findViewById(R.id.iv_back).setOnClickListener(this);
        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
        ivToggle = (ImageView) findViewById(R.id.iv_toggle);
        ivToggle.setOnClickListener(this);
        mChannelTxt = (TextView) findViewById(R.id.txt_channel);
        channelLay = (LinearLayout) findViewById(R.id.ll_channel);
        channelLay.setOnClickListener(this);
        mShakeTxt = (TextView) findViewById(R.id.txt_shake_luck);
        mShakeTxt.setOnClickListener(this);
        mListTxt = (TextView) findViewById(R.id.txt_winning_record);
        mListTxt.setOnClickListener(this);

    }

    private void initData() {
        // The "userinfo" preferences are read again in checkIsMusicOn on every resume.
        shakeMoment_spref = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The pool allows up to 10 streams on the system audio stream. The sound is loaded once
        // here and played by playBeepSoundAndVibrate with no loop at normal rate.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.shake, 1);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Always true here, so every accepted shake vibrates.
        enableVibrate = true;
        listAdapter = new EventAgentAdapter(this);
        // The winning-record list starts empty. It is filled only when the list tab is opened and
        // loadList runs.
        mListView.setAdapter(listAdapter);
    }

    private void checkIsMusicOn() {
        isMusicOn = shakeMoment_spref.getBoolean("SP_GAME_SOUND", true);
        if (isMusicOn) {
            ivToggle.setImageResource(R.drawable.icon_sound_on);
        } else {
            ivToggle.setImageResource(R.drawable.icon_sound_off);
        }
    }

    /**
     * Detaches this screen from shake events by clearing the static handler and the sensor flag
     * that ShakeListener reads.
     */
    private void stopShakeListener() {
        ShakeListener.handler = null;
        ShakeListener.isSensoron = false;
    }

    /**
     * CommonUtil.sl is a single shared ShakeListener, created only the first time. This screen's
     * handler is installed only when both the flag and the handler are cleared. If another screen
     * is still registered, this call leaves it in place.
     */
    private void startShakeListener() {
        if (CommonUtil.sl == null) {
            CommonUtil.sl = new ShakeListener(this);
        }
        if (ShakeListener.isSensoron == false
                && ShakeListener.handler == null) {
            ShakeListener.handler = handler;
            ShakeListener.isSensoron = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_shake_luck:
                showShake();
                break;

            case R.id.txt_winning_record:
                showList();
                // Opening the record tab always reloads from page 1. loadList clears the adapter
                // before adding page 1, so rows are not shown twice.
                nextPageNumber = 1;
                loadList();
                break;

            case R.id.iv_toggle:
                isMusicOn = !isMusicOn;
                if (isMusicOn) {
                    ivToggle.setImageResource(R.drawable.icon_sound_on);
                } else {
                    ivToggle.setImageResource(R.drawable.icon_sound_off);
					// Turning the sound off also cuts any shake sound that is already playing.
					// Turning it on only affects later shakes.
					sp.stop(currentStreamId);
                }
                break;

            case R.id.ll_channel:
                if (!NetWorkHelper.isNetworkAvailable(this)) {
                    showPromptPopupWindow(
                            bgLayout,
                            getResources().getString(
                                    R.string.common_network_disconnected));
                    return;
                }
                // The list is empty or was set to null by a failed fetch, so it is fetched again.
                // When it arrives, the picker opens on its own through SHOW_CHANNEL_POP.
                if (mPdList == null || mPdList.size() == 0) {
                    shakeItemQequest();
                    showShortToast(R.string.event_getting);
                    return;
                }
                showChannelPop();
                break;

            case R.id.iv_back:
                if (isFinishing()) {
                    return;
                }
                finish();
                break;
        }
    }

    /**
     * Shows a centred message popup with a "known" button and a close icon, and closes any earlier
     * popup first. Its dismiss listener calls startShakeListener, so closing the prompt turns
     * shake handling back on. This includes the prompt shown after a win, even though
     * stopShakeListener ran after it was shown. An empty msg leaves the layout's own prompt text
     * in place.
     */
    private void showPromptPopupWindow(View v, String msg) {
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_shakecoin_prompt, null);
        TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        if (!TextUtils.isEmpty(msg)) {
            tvPrompt.setText(msg);
        }
        Button btnKnown = (Button) view.findViewById(R.id.btn_known);
        btnKnown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMenuPopupWindow.dismiss();
                mMenuPopupWindow = null;
            }
        });
        // The popup takes five sixths of the screen width. On a screen 1080 pixels wide that is
        // 900 pixels, and its height follows its content.
        mMenuPopupWindow = new PopupWindow(view,
                (int) (screenW * (5.0 / 6.0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow
                .setAnimationStyle(android.R.style.Animation_Dialog);
        mMenuPopupWindow.update();
        mMenuPopupWindow.setTouchable(true);
        // Making the popup focusable lets it take touch and back-key input while it is open.
        mMenuPopupWindow.setFocusable(true);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMenuPopupWindow.dismiss();
                mMenuPopupWindow = null;
            }
        });

        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
            mMenuPopupWindow = null;
        } else {
            // Skips showing while the activity is finishing. Showing a window then would attach it
            // to a window that is being torn down.
            if (isFinishing()) {
                return;
            }
            mMenuPopupWindow
                    .showAtLocation(v, Gravity.CENTER, 0, 0);
        }
        mMenuPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        startShakeListener();
                    }
                });
    }

    /**
     * Marks the shake tab as selected: it gets the underline drawable and the record tab gets the
     * transparent one. It then shows the shake panel, hides the list and turns shake handling back
     * on.
     */
    private void showShake() {
        Drawable drawable = getResources().getDrawable(R.drawable.line_event);
        drawable.setBounds(0, 0, 0, drawable.getMinimumHeight());
        mShakeTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                drawable);
        Drawable drawable_tran = getResources().getDrawable(
                R.drawable.line_event_tran);
        drawable_tran.setBounds(0, 0, 0, drawable.getMinimumHeight());
        mListTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                drawable_tran);
        findViewById(R.id.ll_shake).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_list).setVisibility(View.GONE);
        startShakeListener();
    }

    /**
     * The mirror of showShake for the record tab. It also calls stopShakeListener, so shakes are
     * ignored while the list is showing.
     */
    private void showList() {
        Drawable drawable = getResources().getDrawable(R.drawable.line_event);
        drawable.setBounds(0, 0, 0, drawable.getMinimumHeight());
        mListTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                drawable);
        Drawable drawable_tran = getResources().getDrawable(
                R.drawable.line_event_tran);
        drawable_tran.setBounds(0, 0, 0, drawable.getMinimumHeight());
        mShakeTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                drawable_tran);
        findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_shake).setVisibility(View.GONE);
        stopShakeListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Stops the shared ShakeListener itself, not just this screen's handler, when the Home
            // key reaches this activity.
            if (CommonUtil.sl != null) {
                CommonUtil.sl.stop();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is the handler stored in ShakeListener.handler by startShakeListener. It also receives
     * the delayed SHOW_CHANNEL_POP message and runs the one-second draw posted by
     * playBeepSoundAndVibrate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CHANNEL_POP:
                    showChannelPop();
                    break;

                // 摇一摇事件
                case 16887:
                    handleShakeEvent();
                    break;
            }
        }
    };

    /**
     * A shake only goes to a draw when the network is up and an event with both a target number
     * and a check code has been chosen. Without a network it shows the disconnected prompt.
     * Without a chosen event it reopens the picker and shows a toast asking the user to choose
     * one.
     */
    private void handleShakeEvent() {

        if (!NetWorkHelper.isNetworkAvailable(this)) {
            showPromptPopupWindow(
                    bgLayout,
                    getResources().getString(
                            R.string.common_network_disconnected));
        } else {
            if (keyCode != -1 && !StringUtil.isEmpty(checkCode)) {
                playBeepSoundAndVibrate();
            } else {
                if (popChannel != null)
                    popChannel.dismiss();
                showChannelPop();
                showShortToast(R.string.select_event);
            }
        }
    }

    /**
     * The isShaking guard makes each shake act only once until its draw is done. For example,
     * three quick shakes give one sound, one vibration and one draw.
     */
    private void playBeepSoundAndVibrate() {
        if (isShaking == false) {
            isShaking = true;

            if (isMusicOn) {
				sp.stop(currentStreamId);
                currentStreamId=sp.play(music, 1, 1, 0, 0, 1);
            }

            if (enableVibrate) {
                mVibrator.vibrate(VIBRATE_DURATION);
            }
            // The eligibility request runs in the background and sets canPlay only when its
            // response arrives. The check below uses the value canPlay holds at this moment, which
            // was first set when the event was picked.
            changeCanPlay();
            LogCat.s("canPlay:" + canPlay);
            if (canPlay.equals(CAN_NOT_PALY)) {
                // The flag is cleared at once here because no delayed draw is scheduled that would
                // clear it.
                isShaking = false;
                showPromptPopupWindow(bgLayout,
                        getString(R.string.event_can_not_play));
            } else {
                // The draw runs one second later on this activity's handler. That leaves time for
                // the sound and the 500 ms vibration before the result appears.
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isShaking = false;
                                            int num = randomNum();
                                            if (num == keyCode && StringUtil.isNotEmpty(checkCode)) {
                                                submitPresentGlcoin(checkCode);
                                            } else {
                                                showPromptPopupWindow(
                                                        bgLayout,
                                                        getString(R.string.event_fail));
                                            }
                                        }
                                    },
                        1000
                );
            }
        }
    }

    /**
     * Claims the prize for qrcode under the current member's VIP number. A result of "0" shows the
     * success text built from agentName and itemInfo and stops shake handling. Any other result
     * shows the server's description. A failure whose exception message is "system_error" shows
     * the given reason, and any other failure shows the generic connection error. The progress
     * dialog is closed in every callback.
     */
    private void submitPresentGlcoin(String qrcode) {
        MemberService service = new MemberServiceImplement();
        service.presentGlcoinByQrcode(new InvokeListener<OperationResult>() {
                                          @Override
                                          public void beginInvoke() {
                                              GlProgressDialog.showProgressDialog(EventAct.this);
                                          }

                                          @Override
                                          public void completeInvoke(
                                                  OperationResult result) {
                                              GlProgressDialog
                                                      .cancelProgressDialog();
                                              if ("0".equals(result.getResult())) {
                                                  String data = getResources()
                                                          .getString(
                                                                  R.string.event_success)
                                                          + "\n商家名称："
                                                          + agentName
                                                          + "\n奖品名称："
                                                          + itemInfo;
                                                  showPromptPopupWindow(bgLayout,
                                                          data);
                                                  stopShakeListener();
                                              } else {

                                                  showPromptPopupWindow(bgLayout,
                                                          result.getDescription());
                                              }
                                              LogCat.s("presentGlcoinByQrcode:"
                                                      + result.getDescription());
                                          }

                                          @Override
                                          public void failInvoke(Exception e,
                                                                 String reason) {
                                              GlProgressDialog
                                                      .cancelProgressDialog();
                                              if (!"system_error".equals(e.getMessage())) {
                                                  showPromptPopupWindow(
                                                          bgLayout,
                                                          getResources()
                                                                  .getString(
                                                                          R.string.label_common_connect_error));
                                              } else {
                                                  showPromptPopupWindow(bgLayout,
                                                          reason);
                                              }
                                          }

                                          @Override
                                          public void cancelInvoke() {
                                              GlProgressDialog
                                                      .cancelProgressDialog();
                                          }
                                      }, MemberSession.getSession().getCurrentMemberEntry()
                .getVipSn(), qrcode);

    }

    /**
     * Gives a number from 1 to 10 with equal odds. nextInt(10) returns 0 to 9, the modulo by 10
     * leaves it unchanged, and adding 1 shifts it. For example, 6 becomes 7, so any keyCode from 1
     * to 10 wins one draw in ten.
     */
    private int randomNum() {
        int min = 1;
        int max = 10;
        Random random = new Random();
        int num = random.nextInt(max) % (max - min + 1) + min;
        LogCat.s("randomNum:" + num);
        return num;
    }

    /**
     * The events offered in the picker. A completed fetch replaces it completely, and it becomes
     * null when the server returns no list. Every reader checks for both null and empty before
     * use.
     */
    private List<EventItem> mPdList = new ArrayList<EventItem>();

    /**
     * Fetches the event list with no check code. A failed or cancelled call closes the dialog and
     * keeps the current list. A null result shows a toast, and a list (even an empty one) opens
     * the picker about 100 ms later.
     */
    private void shakeItemQequest() {
        StoreService service = new StoreServiceImplement();
        service.shakeEventActivity(new InvokeListener<List<EventItem>>() {
                                       @Override
                                       public void beginInvoke() {
                                           GlProgressDialog
                                                   .showProgressDialog(EventAct.this);
                                       }

                                       @Override
                                       public void completeInvoke(
                                               List<EventItem> item) {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                           mPdList = item;
                                           if (mPdList == null) {
                                               showShortToast(R.string.fail_event_list);
                                               return;
                                           }
                                           handler.sendEmptyMessageDelayed(
                                                           SHOW_CHANNEL_POP,
                                                           100
                                           );
                                       }

                                       @Override
                                       public void failInvoke(Exception e,
                                                              String reason) {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                       }

                                       @Override
                                       public void cancelInvoke() {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                       }
                                   }, null
        );
    }

    /**
     * Asks again about the chosen event by sending checkCode. It assigns each returned item's play
     * flag in turn, so canPlay ends with the last item's value. An empty list, a failure or a
     * cancel leaves canPlay as it was.
     */
    private void changeCanPlay() {
        StoreService service = new StoreServiceImplement();
        service.shakeEventActivity(new InvokeListener<List<EventItem>>() {
                                       @Override
                                       public void beginInvoke() {
                                       }

                                       @Override
                                       public void completeInvoke(
                                               List<EventItem> item) {
                                           for (int i = 0; i < item.size(); i++) {
                                               EventItem obj = item.get(i);
                                               canPlay = obj.getCanPlay();
                                           }

                                       }

                                       @Override
                                       public void failInvoke(Exception e,
                                                              String reason) {
                                       }

                                       @Override
                                       public void cancelInvoke() {
                                       }
                                   }, checkCode
        );
    }

    /**
     * Always builds a new picker, so it shows the current mPdList. It closes the old picker first
     * and then anchors the new one below the event selector. It does nothing while the activity is
     * finishing.
     */
    private void showChannelPop() {
        if (!isFinishing()) {
            if (null != popChannel) {
                popChannel.dismiss();
            }
            createPopChannel();
            if (channelLay != null) {
                popChannel.dismiss();
                popChannel.showAsDropDown(channelLay);
            }
        }
    }

    private void createPopChannel() {
        View view = getLayoutInflater().inflate(R.layout.popup_channel_event,
                null);
        // The picker matches the width of the selector row. The last argument makes the window
        // focusable.
        popChannel = new PopupWindow(view, channelLay.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popChannel.setFocusable(true);

        // A touch that reaches the popup's root view closes the picker. If the picker is already
        // closed, the touch is passed on by returning false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (popChannel != null && popChannel.isShowing()) {
                    popChannel.dismiss();
                    return true;
                }
                return false;
            }
        });

        view.setFocusableInTouchMode(true);
        // The root view must be focusable in touch mode to receive keys. Only the release of Back
        // is used, so the press does not also reach the activity and finish the screen.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    popChannel.dismiss();
                    return true;
                }
                return false;
            }
        });
        initPopChannelView(view);
    }

    /**
     * Shows the event grid when there are events. With a null or empty list, it shows the layout's
     * notice text and hides the grid instead.
     */
    private void initPopChannelView(View view) {
        GridView tvGv = (GridView) view.findViewById(R.id.gv_tv_channel);
        TextView txtToast = (TextView) view.findViewById(R.id.txt_toast);
        if (mPdList != null && mPdList.size() > 0) {
            tvGv.setAdapter(new EventItemGvAdapter(this, mPdList));
            tvGv.setOnItemClickListener(new channelGvTvOnItemClickListener());
        } else {
            txtToast.setVisibility(View.VISIBLE);
            tvGv.setVisibility(View.GONE);
        }
    }

    /**
     * 活动列表点击监听
     */
    private class channelGvTvOnItemClickListener implements
            AdapterView.OnItemClickListener {

        /**
         * Copies the chosen event's fields into the activity's fields that handleShakeEvent,
         * playBeepSoundAndVibrate and submitPresentGlcoin read. A key code that cannot be turned
         * into a number gets the fallback -1, which handleShakeEvent treats as no event chosen.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            checkCode = mPdList.get(position).getCheckCode();
            String name = mPdList.get(position).getActiveTypeName();
            mChannelTxt.setText(name);
            String key = mPdList.get(position).getKeyCode();
            keyCode = Util.toInt(key, -1);
            LogCat.s("keyCode:" + keyCode);
            agentName = mPdList.get(position).getAgentname();
            itemInfo = mPdList.get(position).getIteminfo();
            canPlay = mPdList.get(position).getCanPlay();
            popChannel.dismiss();
        }
    }

    @Override
    protected void reloadList() {
        // After the base class reloads, the adapter is told to redraw the rows it holds.
        super.reloadList();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadList() {
        // Loads one page of 10 win records for the current member, at page nextPageNumber. Without
        // a network it only shows a toast, and shows the failure layout too if nothing has been
        // loaded yet.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            String vipSn = MemberSession.getSession().getCurrentMemberEntry()
                    .getVipSn();
            StoreService service = new StoreServiceImplement();
            service.queryEventList(new InvokeListener<ListResultWrapper<EventItem>>() {
                                       @Override
                                       public void beginInvoke() {
                                           GlProgressDialog
                                                   .showProgressDialog(EventAct.this);
                                       }

                                       @Override
                                       public void completeInvoke(
                                               ListResultWrapper<EventItem> listResultWrapper) {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                           // isLoading is cleared in every callback, so the base
                                           // class can start the next page request.
                                           isLoading = false;
                                           if (listAdapter == null) {
                                               throw new RuntimeException(
                                                       "ListAdapter has not set.");
                                           }
                                           totelItemCount = listResultWrapper
                                                   .getItemTotalCount();
                                           LogCat.s("eventAct----->>totelItemCount-->>>" + totelItemCount);
                                           // A total of zero shows the empty layout. The page
                                           // number stays unchanged, so the next load asks for the
                                           // same page again.
                                           if (totelItemCount == 0) {
                                               showEmptyLayout();
                                           } else {
                                               List<EventItem> list = listResultWrapper
                                                       .getItems();
                                               if (list != null && !list.isEmpty()) {
                                                   // Page 1 replaces everything on screen, for example
                                                   // after a tab switch or a refresh. Later pages are
                                                   // added below the rows already shown.
                                                   if (nextPageNumber == 1) {

                                                       showListView();
                                                       listAdapter
                                                               .emptyDataCollection();

                                                   }
                                                   listAdapter
                                                           .appendDataCollection(list);
                                                   listAdapter
                                                           .notifyDataSetChanged();
                                                   // The page number only moves forward when the page
                                                   // returned rows. For example, after pages 1 and 2
                                                   // load, the next call asks for page 3.
                                                   nextPageNumber++;
                                               }
                                           }
                                           mListView.onRefreshComplete();
                                       }

                                       @Override
                                       public void failInvoke(Exception e,
                                                              String reason) {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                           isLoading = false;
                                           mListView.onRefreshComplete();
                                           // Failures are shown according to the network state and
                                           // whether records are already on screen. When offline,
                                           // it shows the empty layout plus a toast if records
                                           // were loaded, or the failure layout if none were. When
                                           // online, it shows the server's reason and the failure
                                           // layout only if nothing was loaded. A failed later
                                           // page leaves the rows already shown in place.
                                           if (!NetWorkHelper
                                                   .isNetworkAvailable(EventAct.this)) {
                                               if (totelItemCount > 0) {
                                                   showEmptyLayout();
                                                   Toast.makeText(
                                                           EventAct.this,
                                                           getResources()
                                                                   .getString(
                                                                           R.string.no_connection),
                                                           Toast.LENGTH_LONG)
                                                           .show();
                                               } else {
                                                   showLoadFailLayout();
                                               }
                                           } else {
                                               if (totelItemCount == 0) {
                                                   Toast.makeText(EventAct.this,
                                                           reason, Toast.LENGTH_LONG)
                                                           .show();
                                                   showLoadFailLayout();
                                               }
                                           }
                                       }

                                       @Override
                                       public void cancelInvoke() {
                                           GlProgressDialog
                                                   .cancelProgressDialog();
                                           isLoading = false;
                                           mListView.onRefreshComplete();
                                       }
                                   }, vipSn, 10, nextPageNumber
            );
        } else {
            if (totelItemCount == 0) {
                showLoadFailLayout();
            }
            Toast.makeText(this,
                    getResources().getString(R.string.no_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

}
