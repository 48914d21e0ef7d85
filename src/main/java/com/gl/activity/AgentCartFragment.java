/*
 * Shows the agent shopping cart kept in MemberSession as an expandable list of store groups, or an
 * empty-cart view with a go-shopping button. onCreate picks one of two layouts from the "NOT_HEAD"
 * extra, builds the views and attaches a ShopCartAdapter. Each onStart reads the session cart
 * again and, if it has entries, fills the adapter and registers its checkout, quantity and removal
 * listeners. Checkout saves the chosen group and its index in fields, then opens
 * CartCheckOutFragment with both. Quantity changes and removals send the UPDATE_BUYNUM broadcast.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.ShopCartAdapter;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.ShopCartItem;
import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.util.List;

public class AgentCartFragment extends BaseGlActivity {

	private ExpandableListView mListView = null;
	private ShopCartAdapter mAdapter = null;
	private View emptyCartView = null;

	/**
	 * Set together with checkoutIndex in onSelection and read by enterCartCheckOut; checkoutIndex
	 * stays -1 until a group has been chosen.
	 */
	private ShopCartItem checkoutShopItem = null;
	private int checkoutIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A true "NOT_HEAD" extra selects the layout without a title bar; initView reads the same
		// extra, so both checks must stay in step.
		if (getIntent().getBooleanExtra("NOT_HEAD", false)) {
			setContentView(R.layout.layout_agent_cart_view);
		} else {
			setContentView(R.layout.layout_agent_cart);
		}
		initView();
		initData();
	}

	@Override
	protected void initView() {

		// With the headerless layout, the base view setup and the top_bar_title lookup are both
		// skipped.
		if (!getIntent().getBooleanExtra("NOT_HEAD", false)) {
			super.initView();
			((TextView) this.findViewById(R.id.top_bar_title)).setText("购物车");
		}

		mListView = (ExpandableListView) findViewById(R.id.cart_list_view);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		// Returning true consumes group taps, which stops the default expand/collapse;
		// setupListView therefore expands every group itself.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		// Child taps are consumed here with no action, so row interaction is left to the adapter's
		// own callbacks.
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return true;
			}
		});

		emptyCartView = findViewById(R.id.cart_empty_layout);

		Button go_shopping = (Button) this.findViewById(R.id.go_shopping);
		go_shopping.setOnClickListener(this);
	}

	private void initData() {
		mAdapter = new ShopCartAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Called on every onStart that finds items, so the adapter listeners are set again and the
	 * data is replaced with the current session list each time.
	 */
	private void setupListView() {

		emptyCartView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		registerAdapterCheckOutListener();
		registerAdapterNumberChangeListener();
		registerAdapterItemRemoveListener();
		mAdapter.setNewData(MemberSession.getSession().getAgentCartList());
		int groupCount = mAdapter.getGroupCount();
		// Groups start collapsed, and tapping cannot open them, so every group index from 0 to
		// groupCount-1 is expanded after the data is set.
		for (int i = 0; i < groupCount; i++) {
			mListView.expandGroup(i);
		}
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		List<ShopCartItem> cartList = MemberSession.getSession()
				.getAgentCartList();
		// A null or empty session cart shows the empty view instead of the list.
		if (cartList != null && cartList.size() > 0) {
			setupListView();
		} else {
			mListView.setVisibility(View.GONE);
			emptyCartView.setVisibility(View.VISIBLE);
		}
	}

	private void registerAdapterCheckOutListener() {
		/**
		 * 注册结算选择按钮列表listener，如果未登录，则弹出用户登录界面进行登录
		 */
		mAdapter.setOnSelectionListener(new ShopCartAdapter.OnSelectionListener() {

			@Override
			public void onSelection(int groupIndex) {

				// The selection is recorded even when the user is not logged in; a null selection
				// or one with no products only shows a toast.
				checkoutShopItem = mAdapter.getSelectedData(groupIndex);
				checkoutIndex = groupIndex;

				if (MemberSession.getSession().isLogin()) {
					if (checkoutShopItem != null
							&& checkoutShopItem.getProItem().size() > 0) {
						enterCartCheckOut();
					} else {
						Toast.makeText(AgentCartFragment.this, "请选择要结算的商品!",
								Toast.LENGTH_LONG).show();
					}
				} else {
					GL2Act.enterLogin(AgentCartFragment.this);
				}
			}
		});
	}

	private void registerAdapterItemRemoveListener() {

		mAdapter.setOnDeleteFinishListener(new ShopCartAdapter.OnDeleteFinishListener() {

			@Override
			public void onDeleteFinished(int storeIndex, int itemIndex) {

				// The session entry is deleted first, so the re-read list shows whether the cart
				// became empty; the broadcast is sent either way.
				MemberSession.getSession().deleteCartShopItem(storeIndex,
						itemIndex);
				List<ShopCartItem> cartList = MemberSession.getSession()
						.getAgentCartList();
				if (cartList == null || cartList.size() <= 0) {
					mListView.setVisibility(View.GONE);
					emptyCartView.setVisibility(View.VISIBLE);
				}
				Intent updateBuyNumIntent = new Intent();
				updateBuyNumIntent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
				sendBroadcast(updateBuyNumIntent);
			}
		});
	}

	private void registerAdapterNumberChangeListener() {

		mAdapter.setOnNumberChangeListener(new ShopCartAdapter.OnNumberChangeListener() {

			@Override
			public void onNumberChanged() {
				Intent updateBuyNumIntent = new Intent();
				updateBuyNumIntent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
				sendBroadcast(updateBuyNumIntent);
			}
		});
	}

	private void enterCartCheckOut() {
		Intent intent = new Intent(this, CartCheckOutFragment.class);
		intent.putExtra("paylist", checkoutShopItem);
		intent.putExtra("index", checkoutIndex);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_shopping:
			// Opens the agent list with FLAG_ACTIVITY_CLEAR_TOP, returns RESULT_OK to the caller
			// and closes the cart.
			AppManager.finishBeginThisActivity(HomeAct.class);
			openAgentList();
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;

		}

	}

	private void openAgentList() {
		Intent intent = new Intent(AgentCartFragment.this, AgentListFragment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
