/*
 * Lets the user upload the phone's contacts to the server. Pressing the bind button starts
 * AsynReader, which shows a dialog and reads every contact with its first phone number into mList
 * on a worker thread. Back on the main thread it either reports an empty list or sends the upload
 * through SendRequest with this activity's handler. The handler closes the dialog and passes the
 * reply to handleUploadContactsResult. On result code 0 that method stores a per-user bound flag,
 * opens ContactsActivity and finishes.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.PhoneBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BindContactsActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "BindContactsActivity";
	private ImageView ivBack;
	private LinearLayout bgLayout;
	private Button btnBind;
	private String user_id;
	/**
	 * Written by AsynReader.doInBackground on the worker thread and read in onPostExecute on the
	 * main thread; holds the most recent read.
	 */
	private List<PhoneBean> mList;
	//--消息通知
	private static final int UPLOAD_CONTACTS = 2011;
	/**
	 * Receives the upload reply; the what value matches the UPLOAD_CONTACTS code passed to
	 * sendUploadContactsRequest.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			super.handleMessage(msg);
			// The dialog is closed before the switch, so it is dismissed for every message code,
			// not just UPLOAD_CONTACTS.
			closeDialog();
			switch (msg.what) {
			case UPLOAD_CONTACTS:
				// A null payload becomes an empty string, which handleUploadContactsResult reports
				// as a server connection failure.
				result = msg.obj != null ? msg.obj.toString() : "";
				handleUploadContactsResult(result);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bind_contacts);
		
		// Empty when no id is saved; used in the upload request and as the suffix of the
		// bound-flag key.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
				
		initControl();
		initData();
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		bgLayout = (LinearLayout)findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);
		btnBind = (Button)findViewById(R.id.btn_bind);
		btnBind.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Because this is always an Activity, the condition reduces to !isFinishing(), so
			// animFinish is skipped once the activity is already finishing.
			if (!(this instanceof Activity) || !isFinishing())
			{
				animFinish();
			}
			break;
		case R.id.btn_bind:
			// The empty array only satisfies the varargs signature; doInBackground ignores its
			// parameters.
			new AsynReader().execute(new List[0]);
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(this instanceof Activity) || !isFinishing())
			{
				animFinish();
				return true;
			}
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 读取本机通讯录
	 * @return
	 */
	public List<PhoneBean> readAllContacts(){
		
		String contactId = "";
		String name = "";
		String phoneStr = "";
		
		Cursor cursor = mContext.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		int indexId = 0, indexName = 0, indexPhone = 0;
		// Column indexes are looked up only when there are rows; with zero rows the loop below
		// never runs, so the default 0 is never used.
		if (cursor.getCount() > 0) {
			indexId = cursor.getColumnIndex(android.provider.BaseColumns._ID);
			indexName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}

		List<PhoneBean> mSortList = new ArrayList<PhoneBean>();
		
		while (cursor.moveToNext()) {
			contactId = cursor.getString(indexId);
			name = cursor.getString(indexName);
			
			LogCat.i(TAG, "#! ContactId: " + contactId);
			LogCat.i(TAG, "#! Name: " + name);
			
			
			//--存储姓名+id
			PhoneBean sortModel = new PhoneBean();
			
			// The pattern \s* removes all whitespace, e.g. "Li  Ming" becomes "LiMing".
			sortModel.setName(name.replaceAll("\\s*", ""));
			sortModel.setContactId(contactId);
			
			mSortList.add(sortModel);
			
		}
		cursor.close();
		
		//--依据id读号码（只取第一个号码）
		for( PhoneBean pm :  mSortList) {
			// One query per contact, filtered by CONTACT_ID, so N contacts cost N+1 queries in
			// total.
			Cursor phone = mContext.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + pm.getContactId(),
					null, null);

			if (phone.getCount() > 0) {
				indexPhone = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			}
			// Only the first phone row is read; a contact with no number keeps no phone value set.
			if (phone.moveToNext()) {
				phoneStr = phone.getString(indexPhone);
				
				LogCat.i(TAG, "#! Name: " + pm.getName().replaceAll("\\s*", "")
						+ "   Phone: " + phoneStr.replaceAll("\\s*", ""));
				
				// Whitespace is stripped, then CommonUtil.stringPhoneFilter is applied, then
				// checkPhoneNum decides whether the number is kept.
				pm.setPhone_num(checkPhoneNum(CommonUtil.stringPhoneFilter(phoneStr.replaceAll("\\s*", ""))));
			}
			phone.close();
		}
		return mSortList;
	}
	
	/**
	 * 对联系人电话进行格式校验
	 */
	private String checkPhoneNum(String phoneNum ){
		
		LogCat.i(TAG, "#! checkPhoneNum----> " + phoneNum);
		
		// Three rules in order. Empty input gives "". Any string containing "+86" loses its first
		// three characters, e.g. "+86" followed by 11 digits yields those 11 digits; this result
		// is not length-checked. Otherwise any length other than 11 gives "", e.g. a 10-digit
		// number.
		if(TextUtils.isEmpty(phoneNum)){
			LogCat.i(TAG, "#! ----> TextUtils.isEmpty(phoneNum)");
			phoneNum = "";
		}else if(phoneNum.indexOf("+86") != -1){
			LogCat.i(TAG, "#! ----> phoneNum.indexOf('+86')!=-1");
			phoneNum = phoneNum.substring(3);
		}else if(phoneNum.length()>11 || phoneNum.length()<11){
			LogCat.i(TAG, "#! ----> phoneNum.length()>11");
			phoneNum = "";
		}
		return phoneNum;
	}
	
	/**
	 * 大量上传联系人 
	 */
	private void handleUploadContactsResult(String result){
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			// parseGeneralResult turns the reply into an integer code; only 0 is treated as
			// success.
			int resultCode = JsonResult.parseGeneralResult(result);

			switch (resultCode) {
			case 0:
				showShortToast("上传联系人成功");
				// The key ends with user_id, so the bound flag is per account; commit writes
				// synchronously before the next screen opens.
				shakeMoment_spref.edit().putBoolean("SP_IS_BIND_CONTACTS"+user_id, true).commit();
				openActivity(ContactsActivity.class);
				defaultFinish();
				break;
				
			default:
				showPromptPopupWindow(bgLayout, "上传联系人失败");
				break;
			}
		}
	}
	
	/**
	 * 读取本机通讯录
	 */
	public class AsynReader extends AsyncTask<List<NameValuePair>, Float, Integer>{   
		
		/**
		 * Never changed, so doInBackground always returns 0 and onPostExecute does not use its
		 * argument.
		 */
		private int result = 0;
		
	    @Override   
	    protected void onPreExecute() {   
	        super.onPreExecute();   
	        showNotCancelProgressDialog("提示", "读取联系人中", null);
	    }
		
		@Override   
	    protected Integer doInBackground( List<NameValuePair>... params){
			// Runs off the main thread; the result is shared with onPostExecute through the mList
			// field.
			mList = readAllContacts();
			LogCat.i(TAG, "#&! mList = readAllContacts() ------------> " + mList.size());
			return result;  
	    }
		
		/** 
	     *  运行在主线程中 this method are called from the main thread. 
	     */  
	    @Override  
	    protected void onPostExecute(Integer result){   
	        super.onPostExecute(result);   
	        
	        // Closes the "reading contacts" dialog opened in onPreExecute.
	        closeDialog();
	        
			if (mList != null) {
				for (PhoneBean pb : mList) {
					LogCat.i(TAG, "#! ------------------------------------------------------------------");
					LogCat.i(TAG, "#! pb.getName() ---->" + pb.getName());
					LogCat.i(TAG, "#! pb.getPhone_num() ---->" + pb.getPhone_num());
				}
			}
	    	
			if(mList == null || mList.size() == 0){
				showPromptPopupWindow(bgLayout, "联系人为空");
			}else{
				// The request runs asynchronously; the progress dialog opened next stays up until
				// the handler's closeDialog on reply.
				SendRequest.sendUploadContactsRequest(handler,UPLOAD_CONTACTS, user_id, mList);
				showProgressDialog(getResources().getString(R.string.common_prompt), "上传联系人中", null);
			}
	    }   
	    
	    @Override   
	    protected void onCancelled() {   
	        super.onCancelled();   
	        cancel(true);   
	    }   
	    
	    /** 
	     * Runs on the UI thread after {@link #publishProgress} is invoked. 
	     * The specified values are the values passed to {@link #publishProgress}. 
	     */  
	    @Override  
	    protected void onProgressUpdate(Float... values){   
	        super.onProgressUpdate(values);   
	    }  
	}
}
