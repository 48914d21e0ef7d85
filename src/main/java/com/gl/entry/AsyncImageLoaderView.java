package com.gl.entry;

import android.net.Uri;

import com.gl.common.AsyncImageLoadListener;

/**
 * @Description 异步图片加载请求(由ImageLoaderTask执行)
 */
public class AsyncImageLoaderView {
    // 解码图片的最大尺寸
    private static final int MAX_WIDTH = 800;
    private static final int MAX_HEIGHT = 800;

    private Uri imageUri;
    private AsyncImageLoadListener listener;
    private int maxWidth = MAX_WIDTH;
    private int maxHeight = MAX_HEIGHT;

    public AsyncImageLoaderView(Uri imageUri, AsyncImageLoadListener listener) {
        this.imageUri = imageUri;
        this.listener = listener;
    }
    public Uri getImageUri() {
        return imageUri;
    }
    public AsyncImageLoadListener getListener() {
        return listener;
    }
    public int getMaxWidth() {
        return maxWidth;
    }
    public int getMaxHeight() {
        return maxHeight;
    }
}
