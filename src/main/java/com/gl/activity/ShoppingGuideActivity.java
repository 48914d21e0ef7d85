/*
 * Shows a store's shopping guide, using the store id taken from the "agentsn" intent extra. Each
 * time the screen starts it checks connectivity, then asks StoreService for the guide and passes
 * itself as the listener. The callbacks drive a spinner dialog: beginInvoke shows it, and the
 * complete, fail and cancel callbacks dismiss it. A result fills the title and content views,
 * while a failure shows a toast.
 */
package com.gl.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.entry.AgentShowItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

/**
 * 店铺购物指南
 *
 */

public class ShoppingGuideActivity extends BaseGlActivity implements
		View.OnClickListener, InvokeListener<AgentShowItem> {

	private TextView tv_guide_title = null;
	private TextView tv_guide_content = null;

	private ProgressDialog waittingProgressDialog;// 显示等待ＵＩ界面

	private String agentSn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopping_guide);
		// Without the extra, agentSn is null and is still passed to the query.
		agentSn = getIntent().getStringExtra("agentsn");
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("购物须知");

		tv_guide_title = (TextView) findViewById(R.id.guide_title);
		tv_guide_content = (TextView) findViewById(R.id.guide_content);
		// The dialog is built here, in initView, which onCreate calls before onStart, so it exists
		// before any callback uses it.
		waittingProgressDialog = new ProgressDialog(this);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setMessage("正在加载中...");
		waittingProgressDialog.setIndeterminate(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart fetches the guide again each time the screen becomes visible, not
		// only when it is first created.
		loadList();
	}

	/**
	 * 加载店铺购物须知，无网络时提示
	 */
	private void loadList() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			StoreService storeService = new StoreServiceImplement();
			storeService.queryAgentGuide(this, agentSn);
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void beginInvoke() {
		waittingProgressDialog.show();
	}

	@Override
	public void completeInvoke(AgentShowItem result) {
		waittingProgressDialog.cancel();
		// 请求数据更新
		if (result != null) {
			String guideTitle = result.getTitle();
			// Null or empty fields leave the view's existing text in place rather than blanking
			// it.
			if (!TextUtils.isEmpty(guideTitle)) {
				tv_guide_title.setText(guideTitle);
			}
			String guide_content = result.getShowText();
			if (!TextUtils.isEmpty(guide_content)) {
				tv_guide_content.setText(guide_content);
			}
		}
	}

	@Override
	public void failInvoke(Exception error, String message) {
		waittingProgressDialog.cancel();
		// 显示加载数据失败

		if ("system_error".equals(error.getMessage())) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.label_common_connect_error),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void cancelInvoke() {
		waittingProgressDialog.cancel();
	}
}
