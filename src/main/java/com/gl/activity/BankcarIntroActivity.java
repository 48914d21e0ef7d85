/*
 * Shows a fixed usage note under a fixed title, explaining how details of bound bank cards are
 * protected.
 */
package com.gl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

public class BankcarIntroActivity extends BaseGlActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_peaguide_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.top_bar_title);
        title.setText("使用说明");
    }

    private void initData() {
        TextView content = (TextView) findViewById(R.id.peaguide_content);

        // Newlines split the note so each numbered point starts on its own line in the TextView.
        String contentStr = "我们为绑定的银行卡资料提供多重安全保障：\n"
                + "1、不会直接显示全部数字卡号，不用担心泄露资料；\n" + "2、支付验证：每次支付均需支付密码；\n" + "3、隐私保护：金融级数据加密，保护用户隐私。";
        content.setText(contentStr);

    }
}
