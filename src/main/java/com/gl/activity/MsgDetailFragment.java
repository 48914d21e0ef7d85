/*
 * Shows the detail of one message. onCreate reads the "title", "time" and "content" strings from
 * the launching Intent, then initView sets the bar title and initData puts the three values into
 * their text views.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * @Description : 消息详情页面
 */
public class MsgDetailFragment extends BaseGlActivity{
	private String title;
	private String content;
	private String msgTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_msg_detail);
		Intent intent=getIntent();
		title= intent.getStringExtra("title");
		msgTime=intent.getStringExtra("time");
		content=intent.getStringExtra("content");
		initView();
		initData();
	}

	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("消息详情");
	}

	private void initData(){
		((TextView) findViewById(R.id.msg_title)).setText(title);
		((TextView) findViewById(R.id.msg_time)).setText(msgTime);
		// A missing content extra shows as an empty string. Otherwise every comma becomes a line
		// break, so "a,b" shows as two lines.
		String msgContent=content==null?"":content.replace(",", "\n");
		((TextView) findViewById(R.id.msg_content)).setText(msgContent);
	}
}
