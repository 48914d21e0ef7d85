package com.gl.activity.film;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.entry.CinemaItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

/**
 * 影院详情：影院信息(点击弹出CinemaInfoPopUp)，按sellFlag显示 选座购票(排期) / 通兑票
 * 启动参数：Bundle "args" {areaNo, cinemaNo, cinemaName, sellFlag(int)}
 */
public class CinemaDetailActivity extends GlCommonActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, InvokeListener<CinemaItem> {

	private static final String TAG = "CinemaDetailActivity";

	/** sellFlag：1 可选座，2 通兑票，3 两者都支持 */
	public static final int SELL_SEAT = 1;
	public static final int SELL_TICKET = 2;
	public static final int SELL_ALL = 3;

	protected static final String TAG_SEAT = "seat";
	protected static final String TAG_TICKET = "ticket";

	private static final String KEY_CUR_TAG = "curTag";

	/** 启动参数，传给排期和通兑票Fragment */
	protected Bundle mArgs;

	private TextView tv_cinema_address;
	private View ll_cinema_info;
	private RadioGroup mTabGroup;

	/** 影院信息(getCinemaInfo) */
	private CinemaItem mCinemaInfo;
	/** 加载完影院信息后弹出信息框 */
	private boolean mShowInfoWhenLoaded = false;
	private boolean mLoadingInfo = false;

	private String mCurTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArgs = getIntent().getBundleExtra("args");
		if (mArgs == null) {
			LogCat.e(TAG, "no args given");
			finish();
			return;
		}
		LayoutInflater.from(this).inflate(R.layout.movie_cinema_detail_layout, mContentFrameLayout);
		setTitle(mArgs.getString("cinemaName"));

		((TextView) findViewById(R.id.cinema_detail_name)).setText(mArgs.getString("cinemaName"));
		tv_cinema_address = (TextView) findViewById(R.id.cinema_detail_address);
		ll_cinema_info = findViewById(R.id.cinema_detail_info_layout);
		ll_cinema_info.setOnClickListener(this);
		mTabGroup = (RadioGroup) findViewById(R.id.cinema_detail_tabs);

		int sellFlag = mArgs.getInt("sellFlag");
		boolean canSeat = sellFlag == SELL_SEAT || sellFlag == SELL_ALL;
		boolean canTicket = sellFlag == SELL_TICKET || sellFlag == SELL_ALL;
		if (savedInstanceState != null) {
			mCurTag = savedInstanceState.getString(KEY_CUR_TAG);
		}
		if (canSeat && canTicket) {
			// 两者都支持时用标签切换
			mTabGroup.setVisibility(View.VISIBLE);
			if (mCurTag == null) {
				mCurTag = TAG_SEAT;
			}
			mTabGroup.check(TAG_TICKET.equals(mCurTag) ? R.id.cinema_detail_tab_ticket : R.id.cinema_detail_tab_seat);
			mTabGroup.setOnCheckedChangeListener(this);
			showTab(mCurTag);
		} else if (canSeat || canTicket) {
			mTabGroup.setVisibility(View.GONE);
			showTab(canSeat ? TAG_SEAT : TAG_TICKET);
		} else {
			// 不支持在线购票
			mTabGroup.setVisibility(View.GONE);
			findViewById(R.id.cinema_detail_no_sell).setVisibility(View.VISIBLE);
		}

		loadCinemaInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CUR_TAG, mCurTag);
	}

	private void loadCinemaInfo() {
		if (mLoadingInfo) {
			return;
		}
		mLoadingInfo = true;
		// 每次请求用新的服务对象(服务对象只保存最后一个回调)
		new MovieServiceImplement().getCinemaInfo(this, mArgs.getString("cinemaNo"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cinema_detail_info_layout:
			if (mCinemaInfo != null) {
				showCinemaInfo();
			} else {
				mShowInfoWhenLoaded = true;
				showProgressDialog(getString(R.string.film_loading));
				loadCinemaInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出影院信息(地址、交通、电话、简介)
	 */
	private void showCinemaInfo() {
		CinemaInfoPopUp popUp = new CinemaInfoPopUp(this, mCinemaInfo);
		// 有背景时点击外部和返回键才能关闭
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popUp.showAsDropDown(ll_cinema_info);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.cinema_detail_tab_ticket) {
			showTab(TAG_TICKET);
		} else if (checkedId == R.id.cinema_detail_tab_seat) {
			showTab(TAG_SEAT);
		}
	}

	/**
	 * 显示排期(seat)或通兑票(ticket)，首次显示时创建
	 */
	protected void showTab(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		String[] tags = { TAG_SEAT, TAG_TICKET };
		for (String t : tags) {
			Fragment fragment = fm.findFragmentByTag(t);
			if (t.equals(tag)) {
				if (fragment == null) {
					ft.add(R.id.cinema_detail_content, createFragment(t), t);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
		mCurTag = tag;
	}

	private Fragment createFragment(String tag) {
		Fragment fragment;
		if (TAG_TICKET.equals(tag)) {
			// 读取 areaNo、cinemaNo
			fragment = new AutoTicketSchedulingFragment();
		} else {
			// 读取 areaNo、cinemaNo、cinemaName
			fragment = new CinemaSeatSchedulingFragment();
		}
		fragment.setArguments(new Bundle(mArgs));
		return fragment;
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(CinemaItem result) {
		mLoadingInfo = false;
		if (mShowInfoWhenLoaded) {
			dismissProgressDialog();
		}
		if (result == null || isFinishing()) {
			mShowInfoWhenLoaded = false;
			return;
		}
		result.setCinemaNo(mArgs.getString("cinemaNo"));
		if (TextUtils.isEmpty(result.getCinemaName())) {
			result.setCinemaName(mArgs.getString("cinemaName"));
		}
		mCinemaInfo = result;
		tv_cinema_address.setText(TextUtils.isEmpty(result.getAddress()) ? getString(R.string.film_cinema_info_more)
				: result.getAddress());
		if (mShowInfoWhenLoaded) {
			mShowInfoWhenLoaded = false;
			showCinemaInfo();
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		mLoadingInfo = false;
		LogCat.e(TAG, "getCinemaInfo failed: " + reason);
		if (mShowInfoWhenLoaded) {
			mShowInfoWhenLoaded = false;
			dismissProgressDialog();
			if (e != null && "system_error".equals(e.getMessage()) && !TextUtils.isEmpty(reason)) {
				Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void cancelInvoke() {
		mLoadingInfo = false;
		if (mShowInfoWhenLoaded) {
			mShowInfoWhenLoaded = false;
			dismissProgressDialog();
		}
	}
}
