/*
 * Lists a member's bank cards with a masked number and one action button whose meaning depends on
 * a mode string given at construction or through setShowType. Mode "0" marks each card as
 * activated; mode "1" turns the button into a delete action that asks for confirmation, calls the
 * member service to cancel the card and then removes it from the list and redraws. A progress
 * dialog shows while the call runs and is closed on completion, failure or cancel.
 */
package com.gl.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.BankCardItem;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;

public class BankCardItemAdapter extends UniversalListAdapter<BankCardItem>{
	/**
	 * Mode string "0" or "1"; any other value leaves the button's text and background as the
	 * layout had them.
	 */
	private String type;
	private Context context;
	public BankCardItemAdapter(Context context,String comeInType) {
		super(context, R.layout.bankcard_listview_item);
		type = comeInType;
		this.context = context;
	}

 @Override
 protected void render(final BankCardItem item, final View view,int position) {
	 ((TextView) view.findViewById(R.id.bankname)).setText(item.getBankName()); 
	   // Masks all but the last four characters, so "6222020012345678" gives "*** *** *** 5678";
	   // the number needs at least four characters.
	   String cardNum = item.getBankCardNum();
	   int size = cardNum.length();
	   String cardNums = "*** *** *** "+cardNum.subSequence(size-4, size);
	((TextView) view.findViewById(R.id.banknum)).setText(cardNums); 
	
	Button submit_btn = (Button) view.findViewById(R.id.submit_btn);
	
	if(type.equals("0")){
		submit_btn.setText("已激活");
		submit_btn.setBackgroundResource(R.drawable.corner_green_trangle);
	}else if(type.equals("1")){
	     submit_btn.setText("删除");
	     submit_btn.setBackgroundResource(R.drawable.corner_red_trangle);
	}
	// The handler reads type when clicked, not when bound, so setShowType changes what a click on
	// an already drawn row does.
	submit_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(type.equals("1")){
				new AlertDialog.Builder(context)
				.setTitle(view.getContext().getResources().getString(R.string.label_common_confirm))
				 .setIcon(android.R.drawable.ic_dialog_info)   
				 .setMessage(R.string.account_confirm_delete_bankcard)
				 .setPositiveButton(view.getContext().getResources().getString(R.string.label_common_ok), new DialogInterface.OnClickListener() {  
				     @Override  
				     public void onClick(DialogInterface dialog, int which) { 
				     deleteBankCark(item,view);
				     }  
				   }).setNegativeButton(view.getContext().getResources().getString(R.string.label_common_cancel), null).show(); 
				
			}
			
		}
	});
  }
  
 /**
  * Rows already drawn keep their button text and colour until they are rendered again.
  */
 public void setShowType(String type){
	 this.type = type;
 }
 
 /**
	 * 删除银行卡
	 * @param item
	 */
	private void deleteBankCark(final BankCardItem item,final View view){
		MemberService memberService = new MemberServiceImplement();
		
		// Sends the current member's VIP serial and the full card number; the callbacks below
		// drive the progress dialog and the list update.
		memberService.cancelBankCard(new InvokeListener<OperationResult>() {

			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(context, R.string.common_label_loading);
				
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// Removes the item from the shared collection by object equality, then redraws the
				// list without it.
				BankCardItemAdapter.this.getDataCollection().remove(item);
				BankCardItemAdapter.this.notifyDataSetChanged();
				Toast.makeText(view.getContext(),view.getContext().getResources().getString(R.string.label_common_operation_success), Toast.LENGTH_LONG).show();
			}

			@Override
			public void failInvoke(Exception e,String stringError) {
				GlProgressDialog.cancelProgressDialog();
				// A message other than "system_error" is reported as a connection problem, while
				// "system_error" appends the service's own error text.
				if(!"system_error".equals(e.getMessage())) {
					Toast.makeText(view.getContext(),view.getContext().getResources().getString(R.string.label_common_operation_failure)+view.getContext().getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(view.getContext(),view.getContext().getResources().getString(R.string.label_common_operation_failure)+stringError, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
			
		},
		MemberSession.getSession().getCurrentMemberEntry().getVipSn(),
		item.getBankCardNum());
	}
}
