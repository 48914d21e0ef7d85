/*
 * Posts a news item with zero or more local images as one multipart request and forwards the reply
 * to a Handler. doUpload first adds the text parts. For each path it then re-encodes the image to
 * a new JPEG in the Camera subfolder and attaches it as file0, file1 and so on. Finally it sends
 * the request and joins the reply lines, and onPostExecute wraps the text in a Message tagged with
 * what. The context must be an Activity for the image step, and InputStreamTOByte is a separate
 * static helper that drains a stream into a byte array.
 */
package com.brivolix.shakemoment.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.utils.BitmapUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.CompressImage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadTask extends AsyncTask<String, Integer, String> {

	/**
	 * Chunk size for InputStreamTOByte; a 10000-byte stream is read in pieces of at most 4096
	 * bytes, for example 4096, 4096 and 1808.
	 */
	static final int BUFFER_SIZE = 4096;

	/**
	 * Paths of the images to attach; null or empty means the post carries only text parts.
	 */
	private List<String> pathList;
	private String user_id;
	private String sign;
	private String news_content;
	private String type;
	private Handler handler;
	private Context context;
	private int what;

	public UploadTask(Context context, String sign, String user_id,
			String news_content, String type, List<String> pathList,
			Handler handler, int what) {
		this.user_id = user_id;
		this.pathList = pathList;
		this.sign = sign;
		this.news_content = news_content;
		this.type = type;
		this.handler = handler;
		this.context = context;
		this.what = what;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		try {
			result = doUpload();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		LogCat.i("UploadTask", "#! UploadTask Finish---->\n# end ---> " + result);
		Message message = Message.obtain();
		message.what = what;
		message.obj = result;
		handler.sendMessage(message);
		Thread.currentThread().interrupt();
	}

	private String doUpload() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(
				"http://api.example/api/news/post");

		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			reqEntity.addPart("sign", new StringBody(sign));
			reqEntity.addPart("news_content", new StringBody(news_content));
			reqEntity.addPart("user_id", new StringBody(user_id));
			reqEntity.addPart("type", new StringBody(type));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		LogCat.i("TAG", "# ---------------------------------------------- ");
		LogCat.i("TAG", "# sign present = " + (sign != null));
		LogCat.i("TAG", "# user_id present = " + (user_id != null));
		LogCat.i("TAG", "# news_content = " + news_content);
		LogCat.i("TAG", "# type = " + type);

		// Each index gets its own try, so one bad image is skipped without stopping the rest.
		if (pathList != null && pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				try {
					// 图片压缩
					int degree =BitmapUtil.readPictureDegree(pathList.get(i));
					CompressImage compress = new CompressImage((Activity) context, pathList.get(i));
					Bitmap bitmap = compress.getBitmap();
					bitmap = BitmapUtil.rotaingImageView(degree, bitmap);
					String path =CommonUtil.createSubFolderPath(context,"Camera")+ File.separator + CommonUtil.getImgNameInCurrentTimeMillis();
					FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
					// Quality 50 on the 0 to 100 JPEG scale; the written file, not the original
					// path, is what gets attached.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
					File file = new File(path);
					FileBody fileBody = new FileBody(file, "image/jpg");
					// Part names follow the list index, not the count of successes: if path 1
					// fails, the request has file0 and file2 but no file1.
					reqEntity.addPart("file" + i, fileBody);
					LogCat.i("TAG", "#! reqEntity.addPart --> " + file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		StringBuilder s;
		try {
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			s = new StringBuilder();

			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
		} catch (Exception e) {
			// Send or read failures replace the reply with the literal text catch exception.
			s = new StringBuilder("catch exception");
		}
		return s.toString();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Reads until read returns -1 and copies only the count bytes each call filled, so a short
	 * read never adds stale buffer bytes; the stream is left open for the caller.
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);

		return outStream.toByteArray();
	}
}
