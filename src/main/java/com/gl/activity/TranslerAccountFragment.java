/*
 * Lets a logged-in member transfer one of two balances to another user, who is identified by
 * mobile number. The radio group picks the balance type. That choice swaps the icon, decides the
 * operation code sent, and decides which cached balance is reduced. submitTransfer checks the
 * mobile number, the amount and the password in that order; it stops at the first empty one with
 * an alert and moves focus to that field. If all three are present it calls the member service
 * with this activity as listener. The service reports back through beginInvoke, completeInvoke,
 * failInvoke or cancelInvoke, and the last three each close the progress dialog that beginInvoke
 * opened.
 */
package com.gl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.MathUtil;
import com.base.utility.StringUtil;
import com.base.utility.TypeCast;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 
 * 按手机号转账
 */

public class TranslerAccountFragment extends BaseGlActivity implements InvokeListener<OperationResult>{

	/**
	 * Holds the two balance choices; its checked id is read once when submitting and again when
	 * the reply arrives.
	 */
	private RadioGroup rp_transfer_group = null;
	/**
	 * Amount field; completeInvoke also reads it to know how much to subtract from the cached
	 * balance.
	 */
	private EditText mTransNumEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_transfer_account);
		initView();
		initData();
	}
	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("转账");
		rp_transfer_group=(RadioGroup) findViewById(R.id.transfer_tab_group);
		findViewById(R.id.submit_transfer).setOnClickListener(this);
		mTransNumEdit=(EditText)findViewById(R.id.transfer_num);
	}
	private void initData(){
		rp_transfer_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				((RadioButton) findViewById(checkedId)).setChecked(true);
				changeTransferTypeDispaly( checkedId);
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_transfer:
			submitTransfer();
			break;

		default:
			break;
		}
	}
	private void changeTransferTypeDispaly(int resId){
		// Only rb_glcoin shows the glcoin icon; any other id shows the other one.
		if(resId==R.id.rb_glcoin){
			((ImageView) findViewById(R.id.transfer_type)).setImageResource(R.drawable.transfer_glcoin_icon);
		}else{
			((ImageView) findViewById(R.id.transfer_type)).setImageResource(R.drawable.transfer_glmoney_icon);
		}
	}
	private void submitTransfer(){
		EditText userNameText=(EditText) findViewById(R.id.transfer_mobile);
		String userName=userNameText.getText().toString().trim();
		
		String transfernum=mTransNumEdit.getText().toString().trim();
		
		EditText transferpwdText=(EditText) findViewById(R.id.transfer_password);
		String transferpwd=transferpwdText.getText().toString().trim();
		if (StringUtil.isEmpty(userName)) {
			DialogUtility.alert(
					this,
					getResources().getString(
							R.string.label_common_alert), "手机号码不能为空!",
					getResources()
							.getString(R.string.label_common_ok));
			userNameText.requestFocus();
		}else{
			if (StringUtil.isEmpty(transfernum)) {
				DialogUtility.alert(
						this,
						getResources().getString(
								R.string.label_common_alert), "请输入转账数量!",
						getResources()
								.getString(R.string.label_common_ok));
				mTransNumEdit.requestFocus();
			}else{
				if (StringUtil.isEmpty(transferpwd)) {
					DialogUtility.alert(
							this,
							getResources().getString(
									R.string.label_common_alert),
							getResources().getString(
									R.string.validation_message_password_empty),
							getResources().getString(R.string.label_common_ok));
					transferpwdText.requestFocus();
				}else{
					String opType;
					// Same two-way choice as the icon: rb_glcoin sends "3", anything else sends
					// "2".
					if(rp_transfer_group.getCheckedRadioButtonId()==R.id.rb_glcoin){
						opType="3";
					}else{
						opType="2";
					}
					MemberService service=new MemberServiceImplement();
					// The session must hold a current member, because its vip serial is read
					// directly; the reply comes back through this activity's InvokeListener
					// methods.
					service.submitTransfer(this, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), transferpwd, userName, opType, transfernum, "");
				}
			}
			
		}
		
		
	}
	@Override
	public void beginInvoke() {
		GlProgressDialog.showProgressDialog(this);		
	}
	@Override
	public void completeInvoke(OperationResult operationResult) {
		GlProgressDialog.cancelProgressDialog();

		// The amount is read before the next line clears the field; in the other order the amount
		// would be lost.
		float transNum = TypeCast.toFloat(mTransNumEdit.getText().toString().trim());
		mTransNumEdit.setText(null);		
		// The server's description is shown whatever the result code is.
		Toast.makeText(this, operationResult.getDescription(), Toast.LENGTH_LONG).show();
		
		// Only result "0" changes the cache: the chosen balance is reduced by the transferred
		// amount, and a missing key counts as "0". For example, a cached glcoin of 100 and an
		// amount of 30 leave 70.
		if(operationResult.getResult().equals("0")){
			
			SharedPreferences prefs =getSharedPreferences("userinfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			if(rp_transfer_group.getCheckedRadioButtonId()==R.id.rb_glcoin){
				float glcoin=TypeCast.toFloat(prefs.getString("glcoin", "0"));
				editor.putString("glcoin", String.valueOf(MathUtil.subtractFloat(glcoin,transNum)));
			}else{
				float lemoney=TypeCast.toFloat(prefs.getString("ldmoney", "0"));
				editor.putString("ldmoney", String.valueOf(MathUtil.subtractFloat(lemoney,transNum)));
		
			}
			// commit writes the preferences synchronously on this thread.
			editor.commit();

		}
	}
	@Override
	public void failInvoke(Exception e,String error) {
		GlProgressDialog.cancelProgressDialog();
		// Any message other than "system_error" is treated as a connection problem and shows a
		// generic string; "system_error" shows the error text passed in.
		if(!"system_error".equals(e.getMessage())){
			Toast.makeText(this,
					getResources().getString(R.string.label_common_connect_error),
					Toast.LENGTH_LONG).show();
		}else{
			
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void cancelInvoke() {
		GlProgressDialog.cancelProgressDialog();
	}

}
