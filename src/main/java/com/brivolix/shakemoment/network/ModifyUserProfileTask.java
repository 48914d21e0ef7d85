/*
 * Uploads a user's profile fields and an avatar image as one multipart POST and reports the
 * server's reply to a Handler. doInBackground calls doUpload, which adds the text parts,
 * re-encodes the avatar into a new JPEG file and attaches it, then sends the request and reads the
 * reply. onPostExecute puts that reply into a Message tagged with the caller's what code. The
 * context must be an Activity, because doUpload casts it when compressing the image.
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
import java.io.File;
import java.io.FileOutputStream;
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

public class ModifyUserProfileTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private String sign;
	private String user_id;

	private Handler handler;
	private String nickname;
	private String gender;
	private String avatar;
	private int what;
	private String email;
	private String mobile;

	public ModifyUserProfileTask(Context context, String sign, String user_id,
			String nickname, String gender, String avatar,
			String email, String mobile, Handler handler, int what) {
		this.context = context;
		this.sign = sign;
		this.user_id = user_id;
		this.nickname = nickname;
		this.gender = gender;
		this.avatar = avatar;
		this.email = email;
		this.mobile = mobile;
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected String doInBackground(String... params) {
		// Returned as-is if doUpload throws outside its own try blocks, so the handler then gets
		// an empty string.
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
		LogCat.i("ModifyUserProfileTask", "#! UploadTask Finish---->\n# end ---> " + result);
		Message message = Message.obtain();
		message.what = what;
		message.obj = result;
		handler.sendMessage(message);
		Thread.currentThread().interrupt();
	}

	private String doUpload() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(
				"http://api.example/api/usercenter/profile");

		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			// Parts are added here before setEntity further down; only nickname gets an explicit
			// UTF-8 charset, and the rest use StringBody's single-argument constructor.
			reqEntity.addPart("sign", new StringBody(sign));
			reqEntity.addPart("nickname",
					new StringBody(nickname, Charset.forName("UTF-8")));
			reqEntity.addPart("user_id", new StringBody(user_id));
			reqEntity.addPart("email", new StringBody(email));
			reqEntity.addPart("mobile", new StringBody(mobile));
			reqEntity.addPart("gender", new StringBody(gender));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		LogCat.i("TAG", "# ---------------------------------------------- ");
		LogCat.i("TAG", "# sign present = " + (sign != null));
		LogCat.i("TAG", "# user_id present = " + (user_id != null));
		LogCat.i("TAG", "# nickname = " + nickname);
		LogCat.i("TAG", "# email = " + email);
		LogCat.i("TAG", "# mobile = " + mobile);
		LogCat.i("TAG", "# gender = " + gender);

		// Any failure in this block, such as a non-Activity context or an unreadable avatar path,
		// is caught below, and the request still goes out without a file part.
		try {
			// 图片压缩
			int degree = BitmapUtil.readPictureDegree(this.avatar);
			LogCat.i("TAG","#! avatar ---------> "+this.avatar);
			CompressImage compress = new CompressImage((Activity) context, this.avatar);
			Bitmap bitmap = compress.getBitmap();
			bitmap = BitmapUtil.rotaingImageView(degree, bitmap);
			LogCat.i("TAG", "#! bitmap==null ---->  " + (bitmap==null));
			// The new file sits in the folder CommonUtil.createSubFolderPath returns for Camera
			// and is named by getImgNameInCurrentTimeMillis.
			String path = CommonUtil.createSubFolderPath(context,"Camera") + File.separator+ CommonUtil.getImgNameInCurrentTimeMillis();
			LogCat.i("TAG", "#! path ---------L> "+path);
			FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
			// JPEG quality 50 on the 0 to 100 scale; the file written here, not the original
			// avatar path, is what gets uploaded as the file part.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
			File file = new File(path);
			FileBody fileBody = new FileBody(file, "image/*");
			reqEntity.addPart("file", fileBody);
			LogCat.i("TAG", "# reqEntity.addPart");
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuilder s;
		try {

			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			s = new StringBuilder();

			// readLine drops line breaks, so a two-line reply "ok" then "done" becomes "okdone".
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
		} catch (Exception e) {
			// Any send or read failure, including a missing response entity, replaces the reply
			// with the literal text catch exception, which the handler has to check for.
			s = new StringBuilder("catch exception");
		}
		return s.toString();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
