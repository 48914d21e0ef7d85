/*
 * Takes a bank card number and an owner name, checks that both are filled in, and submits a bind
 * request through MemberService along with the current member's mobile phone. The activity is its
 * own InvokeListener. beginInvoke shows a progress dialog, and completeInvoke, failInvoke and
 * cancelInvoke each dismiss it. A result of "0" shows the description and closes the screen; any
 * other result shows the description and keeps the form open.
 */
package com.gl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

public class AddBankCardActivity extends BaseGlActivity implements InvokeListener<OperationResult>{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.layout_add_bankcard);
    	initView();
    }

    @Override
    protected void initView() {
    	super.initView();
    	
    	((TextView)findViewById(R.id.top_bar_title)).setText("添加新卡");
    	
    	(findViewById(R.id.add_card)).setOnClickListener(this);
    	(findViewById(R.id.cancel)).setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		// With no default case, other ids get only the base handling.
		switch(v.getId()) {
		  case R.id.add_card:
			  submitBindBankCard();
			  break;
		  case R.id.cancel:
			  backTo();
			  break;
		}
	}
    
    private void submitBindBankCard() {

		EditText cardNumText = (EditText) findViewById(R.id.bankcard_number);
		// The number is trimmed before the check and the request, so input of only spaces counts
		// as empty.
		String cardNum = cardNumText.getText().toString().trim();
		if (TextUtils.isEmpty(cardNum)) {
			DialogUtility.alert(
					this,
					getResources().getString(
							R.string.label_common_alert),
					getResources().getString(R.string.validation_message_cardnumber_empty),
					getResources().getString(R.string.label_common_ok));
			// Returning here means no request is sent; the alert dialog is the only feedback.
			return;
		} else {
			EditText cardOwerText = (EditText) findViewById(R.id.cardower);
			String cardOwer = cardOwerText.getText().toString();
			if (TextUtils.isEmpty(cardOwer)) {
				DialogUtility.alert(
						this,
						getResources().getString(
								R.string.label_common_alert),
						getResources().getString(R.string.validation_message_cardower_empty),
						getResources().getString(R.string.label_common_ok));
				return;
			} 
		}

		MemberService memberService = new MemberServiceImplement();
		// The phone number is read from the session's current member entry at submit time.
		memberService.bindBankCard(this, "4001", cardNum,
				MemberSession.getSession().getCurrentMemberEntry().getMobilephone());
	}
    
    private void backTo() {
    	this.finish();
    }
    
    //绑定银行账号
  	@Override
  	public void beginInvoke() {
  		GlProgressDialog.showProgressDialog(this);	
  	}

  	@Override
  	public void completeInvoke(OperationResult operationResult) {
  		GlProgressDialog.cancelProgressDialog();
  		// "0".equals also returns false for a null result, so that case stays on the form like any
  		// other failure.
  		if ("0".equals(operationResult.getResult())) {
  			Toast.makeText(this, operationResult.getDescription(), Toast.LENGTH_LONG).show();
  			finish();
  		} else {
  			Toast.makeText(this, operationResult.getDescription(), Toast.LENGTH_LONG).show();
  		}
  	}

  	@Override
  	public void failInvoke(Exception e, String t) {
  		GlProgressDialog.cancelProgressDialog();
  		// When the message is "system_error", the text t is shown; any other message, null
  		// included, shows the generic connection-error string.
  		if ("system_error".equals(e.getMessage())) {
			Toast.makeText(this, t,  Toast.LENGTH_LONG).show();
		} else {
			// 说明是链接错误
			Toast.makeText(this, getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
		}
  	}

  	@Override
  	public void cancelInvoke() {
  		// Cancelling only dismisses the dialog: there is no toast, and the form stays open for
  		// another try.
  		GlProgressDialog.cancelProgressDialog();	
  	}

    
}
