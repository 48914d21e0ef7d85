package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.utility.StringUtil;
import com.gl.entry.PeaTransactionItem;
import com.brivolix.shakemoment.R;

/**
 * 乐豆明细 / 商户积分列表适配器
 * type：“1” 商户积分，“2” 乐豆（与 PeaHistoryListActivity 的 agenttype 一致）
 */
public class PeaHistoryItemAdapter extends UniversalListAdapter<PeaTransactionItem> {

	private String type;

	public PeaHistoryItemAdapter(Context context, String type) {
		super(context, R.layout.peahistory_listview_item);
		this.type = type;
	}

	@Override
	protected void render(PeaTransactionItem item, View view, int position) {
		String unit = "1".equals(type) ? context.getString(R.string.wallet_unit_credit)
				: context.getString(R.string.wallet_unit_pea);

		((TextView) view.findViewById(R.id.txt_pea_optype)).setText(item.getOpType());

		// 变动数量：收入为“+”绿色，支出为“-”红色
		TextView peaTxt = (TextView) view.findViewById(R.id.txt_pea_transferred);
		String transferred = item.getTransferredPea();
		if (StringUtil.isNotEmpty(transferred) && transferred.startsWith("-")) {
			peaTxt.setText(transferred + " " + unit);
			peaTxt.setTextColor(context.getResources().getColor(R.color.wallet_expense));
		} else {
			peaTxt.setText("+" + (transferred == null ? "0" : transferred) + " " + unit);
			peaTxt.setTextColor(context.getResources().getColor(R.color.wallet_income));
		}

		// 商户名称，其次为备注
		TextView agentTxt = (TextView) view.findViewById(R.id.txt_pea_agent);
		if (StringUtil.isNotEmpty(item.getAgentName())) {
			agentTxt.setVisibility(View.VISIBLE);
			agentTxt.setText(context.getString(R.string.wallet_agent_name, item.getAgentName()));
		} else {
			agentTxt.setVisibility(View.GONE);
		}
		TextView remarkTxt = (TextView) view.findViewById(R.id.txt_pea_remark);
		if (StringUtil.isNotEmpty(item.getRemark())) {
			remarkTxt.setVisibility(View.VISIBLE);
			remarkTxt.setText(item.getRemark());
		} else {
			remarkTxt.setVisibility(View.GONE);
		}

		((TextView) view.findViewById(R.id.txt_pea_date)).setText(item.getOperationDate());
		((TextView) view.findViewById(R.id.txt_pea_final)).setText(
				context.getString(R.string.wallet_balance_after, item.getFinalPea()) + " " + unit);
	}

}
