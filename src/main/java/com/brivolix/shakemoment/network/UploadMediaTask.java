/*
 * Posts a news item with one already-prepared media file as a multipart request and forwards the
 * server's reply to a Handler. The caller supplies the file and its MIME type, so nothing is
 * compressed or copied here. doUpload builds the text and file parts, sends them, and joins the
 * reply lines. onPostExecute delivers that text in a Message tagged with what.
 */
package com.brivolix.shakemoment.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.base.utility.LogCat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadMediaTask extends AsyncTask<String, Integer, String> {
	private String user_id;
	private String sign;
	private File file;
	private String news_content;
	private String type;
	private Handler handler;
	private Context context;
	private int what;
	/**
	 * Sent as the Content-Type of the file part, e.g. video/mp4 for a clip.
	 */
	private String mimeType;
	
	public UploadMediaTask(Context context, String sign, String user_id,
			String news_content,File file, String type,String mimeType, Handler handler,int what) {
		this.user_id = user_id;
		this.sign = sign;
		this.file = file;
		this.news_content = news_content;
		this.type = type;
		this.mimeType=mimeType;
		this.handler = handler;
		this.context = context;
		this.what=what;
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
		// Runs on the UI thread; message.obj is never null here, because both doInBackground's
		// empty default and doUpload's result are strings.
		LogCat.i("UploadMediaTask", "#! UploadTask Finish---->\n# end ---> " + result);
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
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			reqEntity.addPart("sign", new StringBody(sign));
			// Only news_content is encoded as UTF-8, so non-ASCII text keeps its characters; the
			// other text parts use StringBody's default charset.
			reqEntity.addPart("news_content", new StringBody(news_content, Charset.forName("UTF-8")));
			reqEntity.addPart("user_id", new StringBody(user_id));
			reqEntity.addPart("type",new StringBody(type));
			// If an UnsupportedEncodingException fires in an earlier addPart, this file part is
			// skipped but the request is still sent.
			reqEntity.addPart("file", new FileBody(file,mimeType));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		LogCat.i("TAG", "# -----------------UploadMediaTask----------------------------- ");
		LogCat.i("TAG", "# sign present = " + (sign != null));
		LogCat.i("TAG", "# srcPath = " + file.getPath());
		LogCat.i("TAG", "# user_id present = " + (user_id != null));
		LogCat.i("TAG", "# news_content = " + news_content);
		LogCat.i("TAG", "# type = " + type);
		LogCat.i("TAG", "# miniType = "+mimeType);
		StringBuilder s;
		try {
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			s = new StringBuilder();
			// Lines are concatenated without separators, since readLine strips line endings.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
		} catch (Exception e) {
			// On any failure the handler receives the literal text catch exception instead of a
			// server reply; doInBackground's empty string covers exceptions thrown outside this
			// block.
			s = new StringBuilder("catch exception");
			e.printStackTrace();
		}
		return s.toString();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
