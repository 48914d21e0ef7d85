/*
 * Converts some of the member's shake coins into the other currency. The coin balance that is
 * shown, and that the amount is checked against, comes from the "userinfo" preferences and is read
 * once in initView. submitTransfer accepts an amount only if it is present, no more than that
 * balance and above zero; it then calls the member service with this activity as listener. On a
 * "0" result, the new balances returned by the server replace the cached ones and the coin count
 * on screen.
 */
package com.gl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.StringUtil;
import com.base.utility.TypeCast;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.Tools;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 
 * 摇币转乐币
 */
public class TranslerGlCoinAct extends BaseGlActivity implements InvokeListener<OperationResult>{

	private EditText mTransNumEdit;
	private EditText mGlCoinEdit;
	private TextView mGoldTxt;
	private int mGoldNum;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shake_gold_to_glcoin);
		// Must run before initView, which reads the cached coin count from these preferences.
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("摇币转乐币");
		findViewById(R.id.btn_transler_glcoin).setOnClickListener(this);
		mTransNumEdit=(EditText)findViewById(R.id.transfer_num);
		// Copies each edit of the amount into mGlCoinEdit. That field is assigned a few lines
		// below, which works because the watcher only reads it when the text changes.
		mTransNumEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mGlCoinEdit.setText(mTransNumEdit.getText());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mGlCoinEdit = (EditText)findViewById(R.id.edit_glcoin);
		mGoldTxt = (TextView)findViewById(R.id.txt_my_shake_gold);
		// A missing key counts as "0", and a zero balance rejects every amount.
		mGoldNum = TypeCast.toInt(prefs.getString("SP_GOLE_COUNT", "0"));
		mGoldTxt.setText("我的摇币："+mGoldNum);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_transler_glcoin:
			submitTransfer();
			break;

		default:
			break;
		}
	}
	
	private void submitTransfer(){
		String transferNum=mTransNumEdit.getText().toString().trim();
		if (StringUtil.isEmpty(transferNum)) {
			DialogUtility.alert(
					this,
					getResources().getString(
							R.string.label_common_alert), "请输入转账数量!",
					getResources()
							.getString(R.string.label_common_ok));
			mTransNumEdit.requestFocus();
		}else{
			int num = TypeCast.toInt(transferNum);
			// With a balance of 50, an amount of 60 is rejected here, 0 or -5 are rejected by the
			// next branch, and 50 passes. Rejected input is cleared and the field refocused.
			if(num>mGoldNum){
				showLongToast("您输入的转账数量大于您的剩余数量");
				mTransNumEdit.setText("");
				mTransNumEdit.requestFocus();
			}else if(num<=0){
				showLongToast("您输入的转账数量小于或等于 0");
				mTransNumEdit.setText("");
				mTransNumEdit.requestFocus();
			}else{
				String vipsn = MemberSession.getSession().getCurrentMemberEntry().getVipSn();
				MemberServiceImplement service=new MemberServiceImplement();
				// The trimmed text is sent rather than the parsed int; the keyboard is hidden
				// right after the call is made.
				service.goldTransfer(this, vipsn, "8", transferNum);
				Tools.toHiddenInPut(this, mTransNumEdit);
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
		Toast.makeText(this, operationResult.getDescription(), Toast.LENGTH_LONG).show();	
		// The balances are taken from the reply's attach data rather than computed locally: the
		// first value is the coin count and the second is the other currency.
		if(operationResult.getResult().equals("0")){
			String gold = operationResult.getAttachData();
			String coin = operationResult.getAttachData1();
			mTransNumEdit.setText(null);
			mGoldTxt.setText("我的摇币："+gold);
			SharedPreferences prefs =getSharedPreferences("userinfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("SP_GOLE_COUNT",gold);
			editor.putString("glcoin",coin);
			editor.commit();
		}
	}
	@Override
	public void failInvoke(Exception e,String error) {
		GlProgressDialog.cancelProgressDialog();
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
