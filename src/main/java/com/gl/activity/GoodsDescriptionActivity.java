package com.gl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 商品描述：以WebView显示商品的描述HTML（extra "description"），
 * 由商城商品详情、商户商品详情进入
 */
public class GoodsDescriptionActivity extends BaseGlActivity {

	private static final String TAG = "GoodsDescriptionActivity";

	/** 图片按屏幕宽度缩放 */
	private static final String HTML_HEAD = "<html><head><meta charset=\"utf-8\"/>"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>"
			+ "<style>body{margin:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
			+ "</head><body>";
	private static final String HTML_FOOT = "</body></html>";

	private WebView mDescriptionWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goods_description);

		initView();

		showDescription(getIntent().getStringExtra("description"));
	}

	@Override
	protected void initView() {
		super.initView();

		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mall_goods_description);

		mDescriptionWeb = (WebView) findViewById(R.id.goods_description_web);
		WebSettings settings = mDescriptionWeb.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}

	/**
	 * 显示商品描述
	 * 
	 * @param description 描述HTML，为空时显示“暂无商品描述”
	 */
	private void showDescription(String description) {
		String body;
		if (TextUtils.isEmpty(description) || TextUtils.isEmpty(description.trim())) {
			body = "<p style=\"text-align:center;color:#999999\">" + getString(R.string.mall_goods_description_empty)
					+ "</p>";
		} else {
			body = description;
		}
		LogCat.v(TAG, "description length: " + body.length());

		mDescriptionWeb.loadDataWithBaseURL(null, HTML_HEAD + body + HTML_FOOT, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		if (mDescriptionWeb != null) {
			mDescriptionWeb.destroy();
			mDescriptionWeb = null;
		}
		super.onDestroy();
	}
}
