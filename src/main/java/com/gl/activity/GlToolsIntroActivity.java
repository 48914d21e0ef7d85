package com.gl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * @Description : 给乐工具介绍页面，显示的内容由 extra "tooltype" 选择："2" 为给乐用户协议，其他为给乐会员介绍
 */
public class GlToolsIntroActivity extends BaseGlActivity {

	/** 传入的类型 */
	public static final String EXTRA_TOOL_TYPE = "tooltype";

	/** 类型：给乐用户协议 */
	public static final String TOOL_TYPE_AGREEMENT = "2";

	private String toolType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gl_tools_intro);
		toolType = getIntent().getStringExtra(EXTRA_TOOL_TYPE);
		initView();
		initData();
	}

	private void initData() {
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		TextView content = (TextView) findViewById(R.id.tools_intro_content);
		if (TOOL_TYPE_AGREEMENT.equals(toolType)) {
			// 用户协议
			title.setText(R.string.gl_agreement_title);
			content.setText(R.string.gl_agreement_content);
		} else {
			// 给乐会员介绍
			title.setText(R.string.gl_tools_intro_title);
			content.setText(R.string.gl_tools_intro_content);
		}
	}
}
