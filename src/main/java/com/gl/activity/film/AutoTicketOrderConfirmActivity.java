/*
 * Hosts AutoTicketOrderConfirmFragment, built from the "automatic" ticket item and the "areaNo"
 * and "actNo" extras, and sets the screen title.
 */
package com.gl.activity.film;

import android.os.Bundle;

import com.gl.entry.AutoTicketItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

public class AutoTicketOrderConfirmActivity extends GlCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AutoTicketItem item = (AutoTicketItem) getIntent().getSerializableExtra("automatic");
		 AutoTicketOrderConfirmFragment fragement = AutoTicketOrderConfirmFragment.newInstance(getIntent().getStringExtra("areaNo"),getIntent().getStringExtra("actNo"),item); 
		 // The fragment is added only on first creation, because the fragment manager restores it
		 // on recreation and adding it again would duplicate it.
		 if (savedInstanceState == null) {
			 getSupportFragmentManager().beginTransaction().add(R.id.movie_content,fragement ).commitAllowingStateLoss();
		 }
		 setTitle("购买通兑票");
	}
}
