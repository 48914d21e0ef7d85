/*
 * Shows a gift screen whose content follows login state. When logged in, onResume hides the login
 * prompt and shows the member's agent serial as the invitation code; otherwise it shows the prompt
 * and a "----" placeholder. A tap on the login button or the scan area sends a logged-out user to
 * login. A logged-in tap on the scan area opens the gift record screen. Since the check runs in
 * onResume, coming back from login refreshes the view.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

public class VipGiftFragment extends BaseGlActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gift);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_title.setText("惠赠专区");
		
		Button giftLogin=(Button) findViewById(R.id.gift_login);
		giftLogin.setOnClickListener(this);
		
		RelativeLayout scanView=(RelativeLayout)findViewById(R.id.gift_scan_view);
		scanView.setOnClickListener(this);
		ImageView img=(ImageView) findViewById(R.id.glqrcode);
		// The QR image is a fixed drawable set once here and is the same for every member.
		img.setImageResource(R.drawable.android_beta);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(MemberSession.getSession().isLogin()){
			LinearLayout loginView=(LinearLayout)findViewById(R.id.gift_login_view);
			loginView.setVisibility(View.GONE);
			TextView inviteCode=(TextView) findViewById(R.id.invitecode);
			inviteCode.setText(MemberSession.getSession().getCurrentMemberEntry().getAgentSn());
		}else{
			LinearLayout loginView=(LinearLayout)findViewById(R.id.gift_login_view);
			loginView.setVisibility(View.VISIBLE);
			TextView inviteCode=(TextView) findViewById(R.id.invitecode);
			inviteCode.setText("----");
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.gift_login:
			// When already logged in, the button does nothing; onResume hides its container in
			// that state.
			if(!MemberSession.getSession().isLogin()){
				GL2Act.enterLogin(VipGiftFragment.this);
			}
			break;
		case R.id.gift_scan_view:
			if(MemberSession.getSession().isLogin()){
				enterGiftSpace();
			}else{
				GL2Act.enterLogin(VipGiftFragment.this);
			}
			break;
		default:
			break;
		}
	}
	
	private void enterGiftSpace() {
		Intent intent = new Intent(VipGiftFragment.this, GiftRecordFragment.class);
		this.startActivity(intent);
	}

}
