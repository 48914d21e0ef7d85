/*
 * Shows one ad's image and HTML body, both taken from intent extras. For the image, a cached
 * bitmap is scaled to the ad size and set as the view background at once; on a cache miss, loading
 * is handed to ImageManager with the same target size. The body is rendered in a WebView as UTF-8
 * HTML with caching turned off.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.imagecache.ImageCacheManager;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.utils.ImageManager;
import com.brivolix.shakemoment.utils.ScreenUtil;
import com.brivolix.shakemoment.utils.Util;

/**
 * 广告详情
 */

public class AdDetailAct extends BaseActivity implements View.OnClickListener {

    /**
     * Extra holding the image URL, which also serves as the key for the bitmap cache lookup.
     */
    public static final String FILE_NAME = "file_name";
    public static final String CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_ad_detail);

        ImageView AdImg = (ImageView) findViewById(R.id.img_ad);
        String imgUrl = getIntent().getStringExtra(AdDetailAct.FILE_NAME);
        // The ad size is given in dp and converted to pixels for this screen density, so the
        // scaled bitmap matches the layout.
        int Width = Util.dip2px(this, ScreenUtil.getAdImgWidth());
        int Height = Util.dip2px(this, ScreenUtil.getAdImgHeight());
        Bitmap bm = ImageCacheManager.getBitmap(imgUrl);
        // Cache hit: a scaled copy is applied synchronously. Cache miss: ImageManager fills the
        // same view at the same pixel size.
        if (bm != null) {
            //获取缓存图片生成Drawable
            Bitmap btm2 = Bitmap.createScaledBitmap(bm, Width, Height, false);
            BitmapDrawable bd = new BitmapDrawable(btm2);
            AdImg.setBackgroundDrawable(bd);
        } else {
            //获取imgUrl中图片生成方bitmap
            ImageManager.loadAdImgDetail(imgUrl, AdImg,Width,Height);
        }

        String content = getIntent().getStringExtra(AdDetailAct.CONTENT);
        setInWebView(content);
    }

    private void setInWebView(String content) {
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadsImagesAutomatically(true);
        // The content is loaded as a string, with an empty base URL and UTF-8 encoding, and is not
        // fetched from a URL.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        webView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // `this instanceof Activity` is always true here, so the test reduces to "not
                // already finishing", which prevents a second finish animation.
                if (!(this instanceof Activity && isFinishing())) {
                    animFinish();
                }

                break;
            default:
                break;
        }
    }

}
