/*
 * Shows a rule or detail text passed in the intent. ENTER_MODE picks the title (1 for ad detail, 2
 * for interactive rules, any other value keeps the layout's title), and ENTER_TYPE picks the
 * heading text. Types 20 and 21 show the content in a plain TextView, and every other type,
 * including a missing one, shows it as HTML in a WebView. If rendering throws, the activity
 * finishes.
 */
package com.brivolix.shakemoment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;

public class RuleDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String ENTER_MODE = "ENTER_MODE";
    public static final String ENTER_TYPE = "ENTER_TYPE";
    public static final String ENTER_DATA_TEXT = "txt";
    /**
     * -1 means the extra was absent. No title is set, no heading case matches, and the content
     * goes to the WebView.
     */
    private int enter_mode = -1;
    private int enter_type = -1;

    private ImageView ivBack;
    private TextView tvTitle;

    private TextView tvRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initData();
        initView();
    }

    private void initData() {
        enter_mode = getIntent().getIntExtra(ENTER_MODE, -1);
        enter_type = getIntent().getIntExtra(ENTER_TYPE, -1);

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (enter_mode == 1) {
            tvTitle.setText(R.string.title_ad_detail);
        } else if (enter_mode == 2) {
            tvTitle.setText(R.string.title_interactive_rules);
        }
        tvRule = (TextView) findViewById(R.id.tv_rule);

        // Must run after tvRule is looked up, since it writes into that view.
        swtichTitle();

        String content = getIntent().getStringExtra(ENTER_DATA_TEXT);
        if (TextUtils.isEmpty(content)) {
            // Missing or empty text is replaced by a fallback message, so both renderers always
            // receive non-empty content.
            content = "暂无规则详情";
        }

        try {
            // Only types 20 and 21 use plain text. For example, type 3 gets its rule heading from
            // swtichTitle but its content is rendered as HTML.
            if (enter_type == 20 || enter_type == 21) {
                initTextView(content);
            } else {
                initWebView(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the content view closes the screen instead of showing a
            // half-built page.
            defaultFinish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String content) {
        // The WebView is created in code and appended to content_layout instead of being declared
        // in the layout.
        WebView webView = new WebView(this);
        LinearLayout layoutContent = (LinearLayout) findViewById(R.id.content_layout);
        layoutContent.addView(webView);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes the WebView skip its cache and load from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadsImagesAutomatically(true);
        // The content is inserted into the HTML as it is and wrapped in a 13px span. It is loaded
        // with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("", "<span style='font-size:13px;'>" + content + "</span>", "text/html", "utf-8", "");
    }

    private void initTextView(String content) {
        // Uses the tv_rule_content view from the layout, unlike initWebView, which adds its own
        // view.
        TextView textContent = (TextView) findViewById(R.id.tv_rule_content);
        textContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (this instanceof Activity && isFinishing()) {//  判断当前activity是否正在结束
                    return;
                }
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this instanceof Activity && isFinishing()) {//  判断当前activity是否正在结束
                // Returning false when already finishing lets the system handle the back key.
                result = false;
            } else {
                animFinish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void swtichTitle() {
        // Sets the heading above the content. Type 0 clears it, and any type without a case keeps
        // the layout's default text.
        switch (enter_type) {
            case 0:
                tvRule.setText("");
                break;
            case 1:
                tvRule.setText(R.string.common_tips_rule_shake);
                break;
            case 2:
                tvRule.setText(R.string.common_tips_rule_coinbet);
                break;
            case 3:
                tvRule.setText(R.string.common_tips_rule_roll);
                break;
            case 4:
                tvRule.setText(R.string.common_tips_rule_scrape);
                break;
            case 5:
                tvRule.setText(R.string.title_interactive_rules);
                break;
            case 20:
                tvRule.setText("乐豆使用规则");
                break;
            case 21:
                tvRule.setText("乐比使用规则");
                break;
        }
    }
}
