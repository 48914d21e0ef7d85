/*
 * Loads bitmaps for several views off the UI thread and reports back on it. doInBackground fills
 * one map with bitmaps and another with error messages, both keyed by view. onPostExecute then
 * calls each listener's loadComplete for the first map, then loadFail for the second.
 */
package com.gl.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gl.entry.AsyncImageLoaderView;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderTask extends AsyncTask<AsyncImageLoaderView, Integer, Boolean>  {

	private Map<AsyncImageLoaderView,Bitmap> resultMap;
	
	private Map<AsyncImageLoaderView,String> resultErrorMessage;
	
	@Override
	protected Boolean doInBackground(AsyncImageLoaderView... params) {
		resultMap = new HashMap<AsyncImageLoaderView,Bitmap>(params.length);
		resultErrorMessage = new HashMap<AsyncImageLoaderView,String>();
		for(AsyncImageLoaderView view: params) {
			try {
				String filePath = view.getImageUri().toString();
				// Views with an empty address are skipped and get no callback at all.
				if(null==filePath||filePath.equals(""))
					continue;
				Bitmap resultBitmap = null;
				
				if(filePath.startsWith("http://")) 
					resultBitmap = ImageUtility.getBitmapFromHttp(filePath, view.getMaxWidth(), view.getMaxHeight(), true);
				else
					resultBitmap = ImageUtility.getBitmapFromFile(filePath, view.getMaxWidth(), view.getMaxHeight());
				
				if(null!=resultBitmap)
					resultMap.put(view, resultBitmap);
				else
					resultErrorMessage.put(view, "no resource");
			}  catch (Exception e) {
				// e.getMessage() may be null, so loadFail can receive null.
				resultErrorMessage.put(view, e.getMessage());
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// HashMap keys give no fixed callback order, and a view passed twice gets only one entry.
		for(Map.Entry<AsyncImageLoaderView,Bitmap> entry: resultMap.entrySet()) {
			entry.getKey().getListener().loadComplete(entry.getValue());
		}

		for(Map.Entry<AsyncImageLoaderView,String> err: resultErrorMessage.entrySet()) {
			err.getKey().getListener().loadFail(err.getValue());
		}
	}
}
