/*
 * Lists the session's shopping cart and shows its total in pea prices next to the member's
 * balance. On every resume the adapter is refilled from the session. The adapter calls
 * reCalculatePrice back when an item count changes. Checkout hands the current items and their
 * total to CheckoutActivity.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.adapter.ProductBuyItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.ProductBuyItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.util.ArrayList;
import java.util.List;

public class CartListActivity extends BaseGlActivity implements ProductBuyItemAdapter.ChangeBuyItemCountListener {

	protected UniversalListAdapter<ProductBuyItem> listAdapter;
	
	// 总金额
	private double totalPay = 0;
	
	// 选择要结算的商品列表
	private List<ProductBuyItem> list = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The NOT_HEAD extra selects a layout without the top bar. initView checks the same extra
		// to skip setting up the bar.
		if (getIntent().getBooleanExtra("NOT_HEAD", false)) {
			setContentView(R.layout.shopping_cart_listview_view);
		}else {
			setContentView(R.layout.shopping_cart_listview);
		}
		initView();
		
		ListView listView = (ListView)findViewById(R.id.cart_list_view);
		TextView tv = (TextView)findViewById(R.id.list_empty_item);
		listView.setEmptyView(tv);
		
		// The checkout bar stays hidden until reloadCartList finds items.
		findViewById(R.id.cart_list_checkout_view).setVisibility(View.GONE);
		
		// The activity is both the context and the count-change listener, so quantity edits in a
		// row trigger reCalculatePrice.
		listAdapter = new ProductBuyItemAdapter(this,this);
		
		listView.setAdapter(listAdapter);
		
		
	}
	
	@Override
	protected void initView() {
		if (!getIntent().getBooleanExtra("NOT_HEAD", false)) {
			super.initView();
			((TextView)findViewById(R.id.top_bar_title)).setText("商城购物车");
		}
		findViewById(R.id.cart_list_checkout_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume shows cart changes made on other screens, such as entries
		// removed after checkout.
		reloadCartList();
	}
	
	// 加载购物车列表
	private void reloadCartList() {
		// The adapter is cleared first so items are not appended twice.
		listAdapter.emptyDataCollection();
		listAdapter.notifyDataSetChanged();
		List<ProductBuyItem> dataList = MemberSession.getSession().getShoppingCartList();
		if (dataList != null && !dataList.isEmpty()) {
			listAdapter.appendDataCollection(dataList);
			listAdapter.notifyDataSetChanged();
			findViewById(R.id.cart_list_checkout_view).setVisibility(View.VISIBLE);
			reCalculatePrice();
		} else {
			findViewById(R.id.cart_list_checkout_view).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reCalculatePrice() {
		// This local variable shadows the field, so this method only updates views.
		double totalPay = 0;
		List<ProductBuyItem> listshop =	listAdapter.getDataCollection();
		if (!listshop.isEmpty()) {
			for (ProductBuyItem productBuyItem : listshop) {
				// Each price is parsed from its string. For example, "2.5" x 4 adds 10.0.
				totalPay = totalPay +(	Double.parseDouble(productBuyItem.getPeaPrice())
										* productBuyItem.getGoodsNumber());
			}
			// A zero total hides the button with INVISIBLE, which keeps its layout space.
			if (totalPay == 0) {
				findViewById(R.id.cart_list_checkout_button).setVisibility(View.INVISIBLE);	
			}else {
				findViewById(R.id.cart_list_checkout_button).setVisibility(View.VISIBLE);
			}
			TextView totalPayText = (TextView)findViewById(R.id.cart_list_total);			
			totalPayText.setText(totalPay + "乐豆");
			((TextView)findViewById(R.id.cart_list_pay_pea)).setText(MemberSession.getSession().getCurrentMemberEntry().getLdmoney() + "乐豆");
		} else {
			findViewById(R.id.cart_list_checkout_view).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case  R.id.cart_list_checkout_button:
			checkout();
			break;
		default:
			break;
		}
	}
	
	// 进行结账处理
	private void checkout() {
		// 判断是否有商品
		list =	listAdapter.getDataCollection();
		if (!list.isEmpty()) {
			// The field is reset and recomputed from scratch on every checkout.
			totalPay = 0;
			for (ProductBuyItem productBuyItem : list) {
				totalPay += Double.parseDouble(productBuyItem.getPeaPrice()) * productBuyItem.getGoodsNumber();
			}
		
					Intent intent = new Intent(CartListActivity.this, CheckoutActivity.class);
					// The cast to ArrayList lets the list go through putExtra as a Serializable.
					// It throws ClassCastException if the adapter holds another List type.
					intent.putExtra("payList", (ArrayList) list); 
					intent.putExtra("totalPay", totalPay);
					startActivity(intent);
		}
	}
	
}
