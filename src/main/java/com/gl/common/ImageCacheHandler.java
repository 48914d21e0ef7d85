/*
 * Finds a cached thumbnail by key, or stores a bitmap under one.
 */
package com.gl.common;

import android.graphics.Bitmap;

public interface ImageCacheHandler {

	public String findThumbnail(String key);

	public boolean cacheThumbnail(String key, Bitmap bmp);

}
