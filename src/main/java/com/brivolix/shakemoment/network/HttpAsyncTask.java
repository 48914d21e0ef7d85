/*
 * Sends one HTTP POST whose body is a caller-supplied string and returns the response text. The
 * constructor stores the URL and body, and the arguments passed to execute() are ignored.
 * doInBackground builds a fresh client with 50-second timeouts, posts the body, and yields the
 * reply only for status 200. onPostExecute only hands the result to LogCat, so a caller needing
 * the text must read it another way, such as AsyncTask.get().
 */
package com.brivolix.shakemoment.network;

import android.os.AsyncTask;

import com.base.utility.LogCat;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpAsyncTask extends AsyncTask<Object, Integer, Object> {
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Milliseconds, used for both the connect and socket read timeouts: 50000 ms is 50 seconds.
     */
    private static int TIMEOUT = 50000;
    private String httpUrl;
    private String mParams;

    public HttpAsyncTask(String strUrl, String param) {
        httpUrl = strUrl;
        mParams = param;
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                TIMEOUT);
        HttpPost post = new HttpPost(httpUrl);

        // Stays null for any status other than 200 (a 404 or 500 returns null) and when an
        // IOException is thrown.
        String result = null;
        try {
            StringEntity se = new StringEntity(mParams, HTTP.UTF_8);
            post.setEntity(se);
            LogCat.v("HttpAsyncTask", "发送的数据---Data:" + mParams);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        LogCat.v("HttpAsyncTask", String.valueOf(result));
    }
}
