package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.utility.StringUtil;
import com.gl.entry.GlcoinDetailsItem;
import com.brivolix.shakemoment.R;

/**
 * 乐币明细列表适配器：交易类型、变动数量、商户、时间、变动后余额
 */
public class GlcoinDetailsItemAdapter extends UniversalListAdapter<GlcoinDetailsItem> {

	public GlcoinDetailsItemAdapter(Context context) {
		super(context, R.layout.glcoindetails_listview_item);
	}

	@Override
	protected void render(GlcoinDetailsItem item, View view, int position) {
		((TextView) view.findViewById(R.id.txt_glcoin_optype)).setText(item.getOpType());

		// 变动数量：收入为“+”绿色，支出为“-”红色；单位取交易类型（乐币）
		TextView moneyTxt = (TextView) view.findViewById(R.id.txt_glcoin_trade_money);
		String tradeMoney = item.getTradeMoney();
		String unit = StringUtil.isNotEmpty(item.getTradeType()) ? " " + item.getTradeType() : "";
		if (StringUtil.isNotEmpty(tradeMoney) && tradeMoney.startsWith("-")) {
			moneyTxt.setText(tradeMoney + unit);
			moneyTxt.setTextColor(context.getResources().getColor(R.color.wallet_expense));
		} else {
			moneyTxt.setText("+" + (tradeMoney == null ? "0" : tradeMoney) + unit);
			moneyTxt.setTextColor(context.getResources().getColor(R.color.wallet_income));
		}

		// 商户名称，没有商户（如系统赠送、转账）时不显示
		TextView agentTxt = (TextView) view.findViewById(R.id.txt_glcoin_agent);
		if (StringUtil.isNotEmpty(item.getAgentName())) {
			agentTxt.setVisibility(View.VISIBLE);
			agentTxt.setText(context.getString(R.string.wallet_agent_name, item.getAgentName()));
		} else {
			agentTxt.setVisibility(View.GONE);
		}

		((TextView) view.findViewById(R.id.txt_glcoin_date)).setText(item.getTradeDate());
		((TextView) view.findViewById(R.id.txt_glcoin_end_money)).setText(
				context.getString(R.string.wallet_balance_after, item.getEndmoney()));
	}

}
