/*
 * Parses a raw HTTP response string as JSON and reports it to the InvokeListener, either through
 * completeInvoke with the subclass's handleResult output or through failInvoke. Two response
 * shapes are handled. One has a "head" object, where errCode "0" means success. The other has a
 * "result" string that is URL-decoded as UTF-8, DES-decoded and parsed again, and there errorCode
 * 0, 21 or 31 counts as success. JSON and encoding errors are turned into failInvoke calls.
 */
package com.gl.httpservice;

import com.base.utility.LogCat;
import com.gl.common.DES;
import com.gl.webservice.InvokeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpServiceHandler<T> extends HttpServiceListenerAdapter<T>{
	private static String SYSTEM_ERROR="system_error";
	public static String RET_HEAD="head";
	public HttpServiceHandler(InvokeListener<T> invokeListener) {
		super.setInvoketListener(invokeListener);
	}
	
	@Override
	public void callHttpServiceDidDone(Object result) {
		try{
			if(result == null){
				String msg = "Result received from webservice is null!";
				// A null result fails at once, before any parsing, so toString is never called on
				// null.
				invokeListener.failInvoke(new RuntimeException(msg), msg);
				return;
			}
			String s=result.toString();
			JSONObject response=new JSONObject(s);
			LogCat.v(getClass().getSimpleName(), s);
            if(response.has(RET_HEAD)){
            	JSONObject ret = response.getJSONObject(RET_HEAD);
            	if("0".equals(ret.getString("errCode"))){
            		invokeListener.completeInvoke(handleResult(response));
            	}else{
            		// The exception carries only the fixed SYSTEM_ERROR text; the message the user
            		// sees comes from the server's errMsg.
            		invokeListener.failInvoke(new RuntimeException(SYSTEM_ERROR), ret.getString("errMsg"));
            	}
            }else{
            	String encodeObject=response.getString("result");
        		encodeObject=URLDecoder.decode(encodeObject,"utf-8");
        		String jsonFormat=DES.decode(encodeObject);
        		JSONObject jsonRespon=new JSONObject(jsonFormat);
        		// When the decoded object has no errorCode key, neither completeInvoke nor
        		// failInvoke is called.
        		if(jsonRespon.has("errorCode")){
        			if(!"0".equals(jsonRespon.getString("errorCode"))&&!"21".equals(jsonRespon.getString("errorCode"))
        					&&!"31".equals(jsonRespon.getString("errorCode"))
        					){
        				invokeListener.failInvoke(new RuntimeException(SYSTEM_ERROR), jsonRespon.getString("reMsg"));
        			}else{
        				invokeListener.completeInvoke(handleResult(jsonRespon));
        			}
        		}
            }
		}catch(JSONException e){
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		
	}
	private boolean isJson(String result){
		try{
			new JSONObject(result);
			return true;
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Builds the typed result from the success JSON. That is the whole response for the head shape
	 * and the decoded object for the result shape. A JSONException thrown here reaches failInvoke.
	 */
	protected abstract T handleResult(JSONObject response) throws JSONException;
}
