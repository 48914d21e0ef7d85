/*
 * Lists the comments of the agent named by the "agentSn" extra in a pull-to-refresh list, one page
 * at a time, and lets a logged-in member post a new comment. The activity is itself the
 * InvokeListener for queryCommentList. loadList requests page nextPageNumber, completeInvoke adds
 * the returned rows and moves to the next page, and reloadList sets paging back to page 1. Four
 * views (the list, a loading layout, an empty layout and a failure layout) are switched between.
 * totelItemCount shows whether anything has been loaded, and that decides whether an error
 * replaces the list or only shows a toast.
 */
package com.gl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gl.adapter.AgentCommentItem;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.entry.CommentItem;
import com.gl.entry.OperationResult;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class AgentCommentActivity extends Activity implements
		View.OnClickListener,
		InvokeListener<ListResultWrapper<CommentItem>> {

	private PullToRefreshListView mListView = null;
	private LinearLayout mRequestLayout = null;
	private LinearLayout mEmptyLayout = null;
	private LinearLayout mLoadingFailureLayout = null;

	/**
	 * Rows asked for per request.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page to request next; it only advances when a non-empty page arrives.
	 */
	private int nextPageNumber = 1;
	/**
	 * Total reported by the server; 0 also means nothing has been loaded yet, and the offline and
	 * error paths test it.
	 */
	private long totelItemCount = 0;

	private UniversalListAdapter<CommentItem> listAdapter = null;
	private String agentSn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_agent_comment);
		agentSn = getIntent().getStringExtra("agentSn");
		initView();

		// Starts with only the loading layout visible until the first response or failure.
		mListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		mRequestLayout.setVisibility(View.VISIBLE);

		listAdapter = new AgentCommentItem(this);
		mListView.setAdapter(listAdapter);
		loadList();
	}

	private void initView() {
		((Button) findViewById(R.id.comment_submit)).setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadList();
					}
				});

		// Reaching the last visible row asks for the next page through loadList.
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						loadList();
					}
				});

		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);

		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		mLoadingFailureLayout.setOnClickListener(this);

		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	private void loadList() {

		if (NetWorkHelper.isNetworkAvailable(this)) {
			// With a null agentSn no request is made, so the loading layout stays visible.
			if (agentSn != null) {
				StoreService storeService = new StoreServiceImplement();
				storeService.queryCommentList(this, pageSize, nextPageNumber,
						agentSn, null);
			}
		} else {
			// When offline, the failure layout replaces the views only if nothing has been loaded;
			// already loaded rows stay visible and only the toast appears.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The adapter rows are not cleared here; completeInvoke empties them when page 1 arrives, so
	 * old comments stay visible until the new first page is shown.
	 */
	private void reloadList() {

		nextPageNumber = 1;
		totelItemCount = 0;
		listAdapter.notifyDataSetChanged();
		loadList();
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(
			ListResultWrapper<CommentItem> listResultWrapper) {
		if (this.listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		// A total of 0 shows the empty layout, and no rows are added.
		this.totelItemCount = listResultWrapper.getItemTotalCount();
		if (totelItemCount == 0) {
			this.mRequestLayout.setVisibility(View.GONE);
			this.mLoadingFailureLayout.setVisibility(View.GONE);
			this.mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			this.mRequestLayout.setVisibility(View.GONE);
			this.mLoadingFailureLayout.setVisibility(View.GONE);
			this.mEmptyLayout.setVisibility(View.GONE);
			this.mListView.setVisibility(View.VISIBLE);
			List<CommentItem> list = listResultWrapper.getItems();
			if (!(list == null || list.isEmpty())) {
				// Page 1 replaces the existing rows and later pages append. Example: with 25
				// comments and pageSize 10, three responses add 10, 10 and 5 rows, and
				// nextPageNumber ends at 4.
				if (nextPageNumber == 1) {
					this.listAdapter.emptyDataCollection();
				}
				this.listAdapter.appendDataCollection(list);
				this.listAdapter.notifyDataSetChanged();
				nextPageNumber++;
			}
		}
		// Runs on every response so the pull-to-refresh indicator always stops.
		mListView.onRefreshComplete();
	}

	@Override
	public void failInvoke(Exception ex, String msg) {
		mListView.onRefreshComplete();
		if (!NetWorkHelper
				.isNetworkAvailable(AgentCommentActivity.this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this, getResources().getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
			} else {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, getResources().getString(R.string.error_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		mListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.comment_submit:
			// The comment text is read inside sumbitUpdateComments before the field is cleared;
			// reversing these steps would send empty text and show the prompt toast.
			if (MemberSession.getSession().isLogin()){
				sumbitUpdateComments();
				EditText comment_text = (EditText) findViewById(R.id.comment_text);
				comment_text.setText("");
			}
			else{
				GL2Act.enterLogin(this);
			}
			break;
		// Tapping the failure layout shows the loading layout again and restarts from page 1.
		case R.id.loading_failure_layout:
			this.mListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.VISIBLE);
			reloadList();
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, SystemUtility decides from the focused view and the event whether to
		// hide the soft keyboard; the event is always passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (SystemUtility.isShouldHideInput(v, ev)) {
				SystemUtility.hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Does nothing without an agentSn; empty text only shows a prompt.
	 */
	private void sumbitUpdateComments() {
		if (agentSn != null) {
			EditText comment_text = (EditText) findViewById(R.id.comment_text);
			String comment = comment_text.getText().toString();
			if (!TextUtils.isEmpty(comment)){
				StoreService storeService = new StoreServiceImplement();
				String vipico = MemberSession.getSession()
						.getCurrentMemberEntry().getVipico();
				InvokeListener<OperationResult> invokeListener = new InvokeListener<OperationResult>() {

					@Override
					public void beginInvoke() {
						GlProgressDialog.showProgressDialog(AgentCommentActivity.this);
					}

					@Override
					public void completeInvoke(OperationResult result) {
						GlProgressDialog.cancelProgressDialog();
						// A result of "0" means success; any other result shows the server's
						// description. Either way the list reloads from page 1 to pick up the new
						// comment.
						if ("0".equals(result.getResult())) {
							Toast.makeText(
									AgentCommentActivity.this,
									getResources().getString(
											R.string.label_common_operation_success),
									Toast.LENGTH_LONG).show();
						} else
							Toast.makeText(AgentCommentActivity.this,
									result.getDescription(), Toast.LENGTH_LONG)
									.show();

						reloadList();
					}

					@Override
					public void failInvoke(Exception ex, String msg) {
						GlProgressDialog.cancelProgressDialog();
						// A message of "system_error" shows the server-supplied msg; any other
						// exception shows the generic connection error.
						if (!"system_error".equals(ex.getMessage())) {
							Toast.makeText(
									AgentCommentActivity.this,
									getResources().getString(R.string.label_common_connect_error),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(AgentCommentActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void cancelInvoke() {
						GlProgressDialog.cancelProgressDialog();
					}
				};
				// Sends the agent, the member's vipSn, alias and icon, and the text; the last five
				// arguments are null.
				storeService.updateComment(invokeListener, agentSn,
						MemberSession.getSession().getCurrentMemberEntry()
								.getVipSn(),
						MemberSession.getSession().getCurrentMemberEntry()
								.getVipAlias(), vipico, comment, null, null,
						null, null, null);
			}
			else{
				Toast.makeText(this, "请输入评论内容!",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
