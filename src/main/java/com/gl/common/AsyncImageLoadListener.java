/*
 * Receives either the decoded bitmap or an error message after an asynchronous image load.
 */
package com.gl.common;

import android.graphics.Bitmap;

public interface AsyncImageLoadListener {

	void loadComplete(Bitmap bitmap);
	
	void loadFail(String errorMsg);
	
}
