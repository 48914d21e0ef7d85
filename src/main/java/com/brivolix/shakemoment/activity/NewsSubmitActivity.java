/*
 * Lets a user write a post and attach one kind of media (pictures in a grid, one audio clip, or
 * one video), then submits it to a server. onCreate reads the user id and intent extras, builds
 * the views and calls switchUploadType, which sets currentUploadType; beginPost later branches on
 * that field. Picking or capturing media starts another activity with a request code, and
 * onActivityResult sends each result to a handler that fills mAdapter, selectedAudioPath or
 * selectedVideoPath. beginPost checks the input, shows a progress dialog and starts UploadTask or
 * UploadMediaTask. Those tasks report back through the shared handler with NEWS_SUBMIT_ACTION, and
 * handleNewSubmitRequest parses the reply.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.activity.UserCenterAct;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.AddPicAdapter;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.network.UploadMediaTask;
import com.brivolix.shakemoment.network.UploadTask;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.CameraUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.RecordMp3Util;
import com.brivolix.shakemoment.utils.Utility;
import com.brivolix.shakemoment.utils.VideoUtil;
import com.brivolix.shakemoment.widget.SvGridView;

import java.io.File;
import java.net.URLEncoder;

public class NewsSubmitActivity extends BaseActivity implements android.view.View.OnClickListener{

	/**
	 * The handler answers this message code by dismissing any dialog and opening the
	 * picture-source dialog. It is public so code holding the handler can use the same value.
	 */
	public static final int SHOW_DIALOG = 1000;
	/**
	 * Request codes for startActivityForResult; onActivityResult routes each result by these
	 * values and ignores any other code.
	 */
	private static final int IMAGE_CAPTURE = 1002;
	private static final int VIDEO_CAPTURE = 1003;
	private static final int PHOTO_PICKED_WITH_DATA = 2001;
	private static final int VIDEO_PICKED_WITH_DATA = 2002;
	private static final int PHOTO_PICKED_WITH_DATA_KITKAT = 2004;
	private static final int AUDIO_PICKED_WITH_DATA = 2003;

	private static final String TAG = "NewsSubmitctivity";
	/**
	 * The grid starts with one entry, the DEFAULT tile. When getCount() equals this value as a
	 * picture arrives, the picture is appended and removeAddDefaultItem is called. Example: count
	 * 1, append gives 2, then the removal call follows.
	 */
	public static final int MAX_ITEM_COUNT = 1;
	/**
	 * Marker entry for the add tile. beginPost treats item 0 equal to this as "no picture added".
	 * A grid click on it opens the picture-source dialog instead of the image viewer.
	 */
	public static final String DEFAULT_ADD_ITEM = "DEFAULT";
	/**
	 * Message code passed to both upload tasks; the handler routes it to handleNewSubmitRequest.
	 */
	private static final int NEWS_SUBMIT_ACTION = 1010;
	/**
	 * Mode values used by switchUploadType and beginPost. For any other value, beginPost only
	 * calls closeDialog.
	 */
	private static final int UPLOAD_PIC = 1;
	private static final int UPLOAD_AUDIO = 2;
	private static final int UPLOAD_VIDEO = 3;

	private static final int UPLOAD_SUCCESS = 0;

	
	private ImageView ivBack;
	private Button btnSubmit;
	private SvGridView mGridView;
	private EditText etContent;
	private TextView tvTitle;
	/**选择上传的类型，可以选 图片、音频、视频 中的一种上传  */
	private ImageView ivPic, ivAudio, ivVideo;
	private LinearLayout layoutPic, layoutAudio, layoutVideo;
	private ImageView ivSelectedAudio;
	private ImageView ivSelectedVideo;
	private TextView tvSelectedAudio;
	private TextView tvSelectedVideo;
	private TextView tvType;
	private LinearLayout contentLayout;
	private FrameLayout layoutUpload;
	/**相机存储的路径*/
	private String cameraFolderPath;
	private RelativeLayout layoutType;
	private TextView tvInterActive;
	private TextView tvUserCenter;
	/**选中的音频路径*/
	private String selectedAudioPath;
	/**选中的视频相关路径*/
	private String selectedVideoPath;
	/**当前上传的类型*/
	private int currentUploadType=UPLOAD_PIC;
	/**录音工具类对象*/
	private RecordMp3Util audioRecordUtil;
	private Button btnRecord;
	/**屏幕布局*/
	private RelativeLayout screenLayout;
	private LinearLayout presentMarketLayout;

	
	
	/**来源标志位*/
	private int enter_mode=-1;
	/**
	 * Shown in the input hint as "#name#" by setContent. If the intent lacks the extra, string
	 * concatenation renders the null as the text null.
	 */
	private String enter_name= "";
	/**
	 * Sent as a string with every upload request; it defaults to 0 when the intent has no ENTER_ID
	 * extra.
	 */
	private int enter_id=0;

	/**
	 * Intent extra keys read in initData. ENTER_TAG is also reused, with value 0, in the bundle
	 * sent to ImageShower.
	 */
	public static final String ENTER_TAG= "enter_tag";
	public static final String ENTER_NAME ="ENTER_NAME";
	public static final String ENTER_ID ="ENTER_ID";

	
	/**
	 * Holds the picked picture paths plus the DEFAULT tile. beginPost hands its whole list to
	 * UploadTask.
	 */
	private AddPicAdapter mAdapter;
	/**
	 * Read from shared preferences with an empty-string default, then sent as the user id on every
	 * upload.
	 */
	private String user_id;
	private ImageView ivCenter;
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_submit);
		// user_id is read first so it is set before any submit can happen.
		user_id=shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		// initData must run before initView, because initView appends the default tile to
		// mAdapter, which initData creates.
		initData();
		initView();
		// Runs after initView because it changes visibility and icons on views that initView looks
		// up.
		switchUploadType(currentUploadType);
		setContent();
	}

	private void initControl() {

	}

	private void initData() {
		// The path ends with File.separator, so capture and recording code append a bare file name
		// to it.
		cameraFolderPath = CommonUtil.createSubFolderPath(this, "Camera") + File.separator;
		// The adapter shares this activity's handler, so messages it posts go through the same
		// handleMessage switch.
		mAdapter = new AddPicAdapter(this,handler);
		enter_mode = getIntent().getIntExtra(ENTER_TAG, -1);
		enter_name = getIntent().getStringExtra(ENTER_NAME);
		enter_id = getIntent().getIntExtra(ENTER_ID, 0);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		etContent = (EditText) findViewById(R.id.et_content);
		tvTitle = (TextView) findViewById(R.id.submit_title);
		tvTitle.setText(R.string.title_news_tucao);

		mGridView = (SvGridView) findViewById(R.id.news_submit_gridview);
		// The default tile is added before setAdapter, so the grid starts with exactly one entry;
		// the MAX_ITEM_COUNT checks rely on this.
		mAdapter.appendToList(DEFAULT_ADD_ITEM);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new MyGridItemListener());

		ivPic = (ImageView) findViewById(R.id.iv_pic);
		ivPic.setOnClickListener(this);
		ivAudio = (ImageView) findViewById(R.id.iv_audio);
		ivAudio.setOnClickListener(this);
		ivVideo = (ImageView) findViewById(R.id.iv_video);
		ivVideo.setOnClickListener(this);

		layoutPic = (LinearLayout) findViewById(R.id.layout_pic);
		layoutAudio = (LinearLayout) findViewById(R.id.layout_audio);
		layoutVideo = (LinearLayout) findViewById(R.id.layout_video);

		ivSelectedAudio = (ImageView) findViewById(R.id.iv_selectedAudio);
		ivSelectedVideo = (ImageView) findViewById(R.id.iv_selectedVideo);
		tvSelectedAudio = (TextView) findViewById(R.id.tv_selectedAudio);
		tvSelectedVideo = (TextView) findViewById(R.id.tv_selectedVideo);

		tvType = (TextView) findViewById(R.id.tv_type);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		layoutUpload = (FrameLayout) findViewById(R.id.layout_upload);
		layoutType = (RelativeLayout) findViewById(R.id.layout_type);
		layoutType.setOnClickListener(this);
		
		//导航栏
		ImageView ivNav=(ImageView)findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		tvInterActive=(TextView)findViewById(R.id.tv_interactive);
		tvInterActive.setOnClickListener(this);
		tvUserCenter=(TextView)findViewById(R.id.tv_user_center);
		tvUserCenter.setOnClickListener(this);
		presentMarketLayout=(LinearLayout)findViewById(R.id.layout_presentMarket);
		presentMarketLayout.setOnClickListener(this);
		
		// Shared recorder instance. doRecorder gives it the paths before the record button can
		// start it.
		audioRecordUtil=RecordMp3Util.getInstance();
		
		// Hidden by every switchUploadType call and shown only by doRecorder.
		btnRecord=(Button)findViewById(R.id.btn_record);
		screenLayout=(RelativeLayout)findViewById(R.id.screen_layout);
		screenLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:{
			// The instanceof test always holds for this class, so the guard reduces to
			// !isFinishing(), which avoids finishing twice.
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
			}
			break;
		}
		case R.id.content_layout:{
			LogCat.i(TAG, "#! ----> hideKeyboard()");
			hideKeyboard(etContent);
			break;
		}
		case R.id.layout_presentMarket:{
			openActivity(PresentMarketActivity.class);
			// Unlike the interactive and user-center links, this entry also closes the current
			// screen.
			defaultFinish();
			break;
		}
		case R.id.tv_interactive:{
			openActivity(InteractiveActivity.class);
			break;
		}
		case R.id.tv_user_center:{
			openActivity(UserCenterAct.class);
			break;
		}
		case R.id.btn_submit:{
			hideKeyboard(etContent);
			// Only the currently selected mode is posted. Media picked while another mode was
			// active stays in its field but is not sent.
			beginPost(currentUploadType);
			break;
		}
		case R.id.screen_layout:{
			LogCat.i(TAG, "#! ----> hideKeyboard()");
			hideKeyboard(etContent);
			break;
		}
		case R.id.layout_type:{
			hideKeyboard(etContent);
			break;
		}
		case R.id.iv_pic:{
			switchUploadType(UPLOAD_PIC);
			break;
		}
		case R.id.iv_audio:{
			switchUploadType(UPLOAD_AUDIO);
			break;
		}
		case R.id.iv_video:{
			switchUploadType(UPLOAD_VIDEO);
			break;
		}
		default:{
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only while the activity is not already finishing; otherwise false
			// lets the system handle the key.
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
				return true;
			}
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置灰色小字内容
	 */
	private void setContent() {
		etContent.setHint("#" + enter_name + "#");
		// Puts the caret after any existing text. At startup the text is empty, so the position is
		// 0.
		etContent.setSelection(etContent.getText().toString().length());
	}

	/**
	 * Created as a field of the activity, so it is bound to the main looper and handleMessage runs
	 * on the UI thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the non-cancelable progress dialog from beginPost is
			// dismissed before the result is handled.
			closeDialog();
			switch (msg.what) {
			case SHOW_DIALOG:
				showUploadPicDialog();
				break;
			case NEWS_SUBMIT_ACTION:
				// A null result object becomes an empty string, which handleNewSubmitRequest
				// reports as a connection failure.
				String response = "";
				if(msg.obj!=null){
					response=msg.obj.toString();
				}
				handleNewSubmitRequest(response);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 显示上传图片的对话框
	 */
	private void showUploadPicDialog() {
		AlertUtil.showDialog(mContext, new AlertUtil.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Button 0 picks from the gallery and button 1 takes a photo; any other value does
				// nothing.
				switch (whichButton) {
				case 0:
					doPickPhotoFromGallery();// 从相册中选取
					break;
				case 1:
					// The photo file is named from the current time inside cameraFolderPath. The
					// result returns with IMAGE_CAPTURE.
					CameraUtil.takePhoto(NewsSubmitActivity.this, cameraFolderPath, CommonUtil.getImgNameInCurrentTimeMillis(), IMAGE_CAPTURE);
					break;
				default:
					break;
				}
			}
		});
	}


	/**
	 * 显示上传视频的对话框
	 */
	private void showUploadVideoDialog() {
		AlertUtil.showPickVideoDialog(mContext, new AlertUtil.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					doPickVideoFromGallary();// 从相册中选取
					break;
				case 1:
					VideoUtil.takeVideo(NewsSubmitActivity.this, cameraFolderPath, CommonUtil.getVideoNameInCurrentTimeMillis(), VIDEO_CAPTURE);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 显示获取音频的对话框：从文件中选择音频，或者录音
	 */
	private void showPickAudioDialog() {
		AlertUtil.showPickAudioDialog(mContext, new AlertUtil.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					doPickAudioFromGallary();// 从文件中选取
					break;
				case 1:
					doRecorder();
					break;
				default:
					break;
					}
			}	
		});
	}

	/**开始录音*/
	private void doRecorder() {
		showShortToast(R.string.longpress_start_up_stop);
		btnRecord.setVisibility(View.VISIBLE);
		
        // Both names come from the current time. Recording goes to tempPath, and actualPath is the
        // file later stored as selectedAudioPath.
        final String actualPath=cameraFolderPath+CommonUtil.getAudioSaveNameInCurrentTimeMillis();
        String tempPath=cameraFolderPath+CommonUtil.getAudioTempNameInCurrentTimeMillis();
        audioRecordUtil.setPath(tempPath,actualPath);
        
        // Each doRecorder call replaces the previous listener, so only the newest pair of paths is
        // used.
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					audioRecordUtil.startRecord();
					break;
				// Releasing the button stops recording, hides the button and selects the file. The
				// label shows the text after the last "/", e.g. "/a/b/rec.mp3" gives "rec.mp3".
				case MotionEvent.ACTION_UP:
					audioRecordUtil.stopRecord();
					btnRecord.setVisibility(View.GONE);
					selectedAudioPath=actualPath;
					ivSelectedAudio.setImageResource(R.drawable.file_music);
					tvSelectedAudio.setText(actualPath.substring(actualPath.lastIndexOf("/")+1,actualPath.length()));
					break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * 从图片库中选取照片，兼容Android低版本和KK版本
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// On API 19 and above, the picker is ACTION_PICK on the MediaStore images URI with its
			// own request code, so the result goes to handleAddPicKitKat. Older versions use
			// GET_CONTENT and handleAddPic.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_KITKAT);

			} else {
				Intent intent = getPhotoPickIntent();
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
			
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建打开系统相册的Intent对象(用来启动activity)
	 * @return intent
	 */
	public static Intent getPhotoPickIntent() {
		// Accepts only openable JPEG content.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/jpeg");
		return intent;
	}

	/**
	 * 从本地的文件系统中选取一个视频文件
	 */
	private void doPickVideoFromGallary() {
		Intent intent = getVideoPickIntent();
		startActivityForResult(intent, VIDEO_PICKED_WITH_DATA);
	}
	
	/**
	 * 用来启动系统视频界面
	 * @return intent
	 */
	public static Intent getVideoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		return intent;
	}

	/**
	 * 从本地的文件系统中选取一个音频文件
	 */
	private void doPickAudioFromGallary() {
		Intent intent = getAudioPickIntent();
		startActivityForResult(intent, AUDIO_PICKED_WITH_DATA);
	}
	
	/**
	 * 用来启动系统音频选取界面
	 * @return intent
	 */
	public static Intent getAudioPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so earlier selections stay unchanged.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			
			//图片
			case IMAGE_CAPTURE://拍照得到的多媒体路径，添加至mAdapter
			{
				handleTakePic(data);
				break;
			}
			case VIDEO_CAPTURE://录像得到多媒体路径
			{
				handleVideoCapture(data);
				break;
			}
			case PHOTO_PICKED_WITH_DATA://从相册获取图片
			{	
				handleAddPic(data);
				break;
			}
			case PHOTO_PICKED_WITH_DATA_KITKAT:{
				handleAddPicKitKat(data);
				break;
			}
				//视频
			case VIDEO_PICKED_WITH_DATA:{
				handleAddVideo(data);
				break;
			}
			
				//音频
			case AUDIO_PICKED_WITH_DATA:
				{
					handleAddAudio(data);
					break;
				}
			}
		}
	}

	private void handleAddAudio(Intent data) {
		if(data==null){
			LogCat.e(TAG, "#! handleAddAudio --->  data==null");
			return;
		}
		LogCat.i(TAG, "#! Uri-----> "+data.getData().toString());
		// The URI is resolved again below; this call only logs the path.
		LogCat.i(TAG, "#! ActualPath -----> "+ getActualFilePath(Uri.parse(data.getData().toString())));
		String uri= data.getData().toString();
		if(TextUtils.isEmpty(uri)){
			LogCat.e(TAG, "#! handleAddAudio ---> TextUtils.isEmpty(uri) ");
			return;
		}
		String actualPath;
		// getActualFilePath returns an empty string on any failure, so the check below stops
		// before the UI is touched.
		actualPath=getActualFilePath(Uri.parse(data.getData().toString()));
		if(TextUtils.isEmpty(actualPath)){
			LogCat.e(TAG, "#! handleAddAudio ----> "+TextUtils.isEmpty(actualPath));
			return;
		}
		// Stored before the labels are updated; beginPost reads this field to decide between a
		// media upload and a text-only upload.
		selectedAudioPath=actualPath;
		if(TextUtils.isEmpty(actualPath)){
			showShortToast(R.string.get_audio_fail);
			LogCat.e(TAG, "#! handleAddAudio --- TextUtils.isEmpty(actualPath) ---> "+actualPath);
			return;
		}
		ivSelectedAudio.setImageResource(R.drawable.file_music);
		tvSelectedAudio.setText(actualPath.substring(actualPath.lastIndexOf("/")+1,actualPath.length()));
	}

	private void handleAddVideo(Intent data) {
		if(data==null){
			LogCat.e(TAG, "#! handleAddVideo --->  data==null");
			return;
		}
		LogCat.i(TAG, "#! Uri-----> "+data.getData().toString());
		LogCat.i(TAG, "#! ActualPath -----> "+ getActualFilePath(Uri.parse(data.getData().toString())));
		String uri= data.getData().toString();
		if(TextUtils.isEmpty(uri)){
			LogCat.e(TAG, "#! handleAddVideo ---> TextUtils.isEmpty(uri) ");
			return;
		}
		String actualPath;
		actualPath=getActualFilePath(Uri.parse(data.getData().toString()));
		if(TextUtils.isEmpty(actualPath)){
			LogCat.e(TAG, "#! handleAddVideo ----> "+TextUtils.isEmpty(actualPath));
			return;
		}
		selectedVideoPath=actualPath;
		if(TextUtils.isEmpty(actualPath)){
			showShortToast(R.string.get_video_fail);
			LogCat.e(TAG, "#! handleAddVideo --- TextUtils.isEmpty(actualPath) ---> "+actualPath);
			return;
		}
		
		// Shows a 100x100 micro-kind frame of the picked video beside its file name.
		ivSelectedVideo.setImageBitmap(getVideoThumbnail(actualPath, 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND));
		tvSelectedVideo.setText(actualPath.substring(actualPath.lastIndexOf("/")+1,actualPath.length()));
	}

	/**
	 * 通过 uri 获取实际文件路径
	 * @param uri
	 * @return 文件路径，失败时为空串
	 */
	private String getActualFilePath(Uri uri) {
		Cursor cursor=null;
		try {
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, uri)) {
			return CameraUtil.getPath(this, uri);
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, uri, projection, null,
				null, null);
		cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * 获取视频对应的缩略图
	 * @param path
	 * @param width
	 * @param height
	 * @param kind
	 * @return
	 */
	private Bitmap getVideoThumbnail(String path, int width, int height,
			int kind) {
		Bitmap bitmap = null;
		// The frame is taken first and then scaled. OPTIONS_RECYCLE_INPUT frees the intermediate
		// bitmap, leaving only the scaled copy.
		bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 处理视频录像的回调
	 * @param data
	 */
	private void handleVideoCapture(Intent data) {
		// VideoUtil resolves the saved path from the intent and the capture folder; an empty path
		// means failure and only a toast is shown.
		String resultVideoPath = VideoUtil.getResultVideoPath(mContext, data, cameraFolderPath);
		if (TextUtils.isEmpty(resultVideoPath)) {
			showShortToast(R.string.common_tips_get_result_video_path_failed);
		} else {
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.video_save_path)+resultVideoPath);
			selectedVideoPath=resultVideoPath;
			ivSelectedVideo.setImageBitmap(getVideoThumbnail(selectedVideoPath, 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND));
			tvSelectedVideo.setText(selectedVideoPath.substring(selectedVideoPath.lastIndexOf("/")+1,selectedVideoPath.length()));
		}
		
	}


	
	/**
	 * 拍照得到的多媒体路径，添加至mAdapter
	 * @param data
	 */
	private void handleTakePic(Intent data) {
		String resultPhotoPath = CameraUtil.getResultPhotoPath(mContext, data, cameraFolderPath);
		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			// Example: only the default tile present gives count 1, so the photo is appended and
			// removeAddDefaultItem is called. Otherwise the photo is simply appended.
			if (mAdapter.getCount() == MAX_ITEM_COUNT) {
				mAdapter.appendToList(resultPhotoPath);
				mAdapter.removeAddDefaultItem();
			} else {
				mAdapter.appendToList(resultPhotoPath);
			}
		}
	}

	/**
	 * 从相册中取图片得到的回调
	 * @param data
	 */
	private void handleAddPic(Intent data) {
		// Same add rule as handleTakePic; only the way the path is resolved differs.
		String resultPhotoPath = CameraUtil.resolvePhotoFromIntent(mContext, data, cameraFolderPath);
		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			if (mAdapter.getCount() == MAX_ITEM_COUNT) {
				mAdapter.appendToList(resultPhotoPath);
				mAdapter.removeAddDefaultItem();
			} else {
				mAdapter.appendToList(resultPhotoPath);
			}
		}	
	}
	/**
	 * Android KK版本添加照片 回调处理
	 * @param data
	 */
	private void handleAddPicKitKat(Intent data) {
		LogCat.i(TAG, "#! -----> handleAddPicKitKat");
		// The picked URI goes straight to CameraUtil.getPath instead of resolvePhotoFromIntent.
		String resultPhotoPath = CameraUtil.getPath(mContext, data.getData());
		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			if (mAdapter.getCount() == MAX_ITEM_COUNT) {
				mAdapter.appendToList(resultPhotoPath);
				mAdapter.removeAddDefaultItem();
			} else {
				mAdapter.appendToList(resultPhotoPath);
			}
		}

	}

	/**
	 * 开始提交吐槽
	 */
	private void beginPost(int type) {
		LogCat.i(TAG, "#! -----> beginPost()  type ---->  "+type);

		String contentTxt = etContent.getText().toString();
		if (TextUtils.isEmpty(contentTxt)) {
			contentTxt = "";
		}
		
		switch (type) {
		//上传图片
		case UPLOAD_PIC:{
			// Picture mode needs either text or a picture; item 0 still equal to DEFAULT_ADD_ITEM
			// counts as "no picture".
			if (TextUtils.isEmpty(contentTxt) && mAdapter.getItem(0).toString().equals(DEFAULT_ADD_ITEM)) {
				showShortToast(R.string.please_input_content_or_addpic);
				return;
			}else {
				// The dialog cannot be cancelled by the user; it is dismissed by closeDialog in
				// the handler when the task posts back.
				showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_news_submit),null);
				if (mAdapter.getItem(0).toString().equals(DEFAULT_ADD_ITEM)) {//没有添加图片
					// Text-only post with a null list. URLEncoder.encode(String) uses the platform
					// default charset.
					new UploadTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),URLEncoder.encode(contentTxt),String.valueOf(enter_id),null,handler,NEWS_SUBMIT_ACTION).execute();
				}else {
					new UploadTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),URLEncoder.encode(contentTxt),String.valueOf(enter_id),mAdapter.getList(),handler,NEWS_SUBMIT_ACTION).execute();//有图片，上传
				}
			}
			break;
		}
		//上传音频
		case UPLOAD_AUDIO:{
			// Audio mode needs either text or a selected audio path.
			if (TextUtils.isEmpty(selectedAudioPath)&&TextUtils.isEmpty(contentTxt)) {
				LogCat.e(TAG, "#! beginPost ----> TextUtils.isEmpty(selectedAudioPath)  + "+selectedAudioPath);
				showShortToast(R.string.please_input_content_or_addaudiofile);
				return;
			}
			showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_news_submit),null);
			// With text but no audio, the plain UploadTask path used for text-only pictures is
			// taken.
			if (TextUtils.isEmpty(selectedAudioPath)) {//没有添加文件
				new UploadTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),URLEncoder.encode(contentTxt),String.valueOf(enter_id),null,handler,NEWS_SUBMIT_ACTION).execute();
				break;
			}
			File file=new File(selectedAudioPath);
			if (!file.exists()) {
				LogCat.e(TAG, "#! beginPost ---- > !file.exists() ---> "+file.getPath());
				// The progress dialog is already showing and no task will post back, so it is
				// closed here before returning.
				closeDialog();
				showShortToast(R.string.audio_not_exist);
				return;
			}
			
			new UploadMediaTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),CommonUtil.chinaToUnicode(contentTxt),file,String.valueOf(enter_id),"audio/*",handler,NEWS_SUBMIT_ACTION).execute();
			break;
			}
		//上传视频
		case UPLOAD_VIDEO:{
			if (TextUtils.isEmpty(selectedVideoPath)&&TextUtils.isEmpty(contentTxt)) {
				LogCat.e(TAG, "#! beginPost ----> TextUtils.isEmpty(selectedVideoPath)  + "+selectedVideoPath);
				showShortToast(R.string.please_input_content_orvideo);
				return;
			}
			showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_news_submit),null);
			if (TextUtils.isEmpty(selectedVideoPath)) {//没有添加文件
				new UploadTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),URLEncoder.encode(contentTxt),String.valueOf(enter_id),null,handler,NEWS_SUBMIT_ACTION).execute();
				break;
			}
			File file=new File(selectedVideoPath);
			if (!file.exists()) {
				LogCat.e(TAG, "#! beginPost ---- > !file.exists() ---> "+file.getPath());
				closeDialog();
				showShortToast(R.string.video_not_exist);
				return;
			}
			
			// The video is always sent with the type "video/mp4", whatever file was picked.
			new UploadMediaTask(mContext,Utility.getApiSign("YOUR_API_KEY", ""),String.valueOf(user_id),CommonUtil.chinaToUnicode(contentTxt),file,String.valueOf(enter_id),"video/mp4",handler,NEWS_SUBMIT_ACTION).execute();
			break;
		}
		default:{
			closeDialog();
			break;
			}
		}

	}

	/**
	 * An empty reply means no server response. Otherwise, parseGeneralResult code 0 opens
	 * MyNewsActivity and finishes this screen. Any other code shows a failure toast and keeps the
	 * entered content for another try.
	 */
	private void handleNewSubmitRequest(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			int resultMode = JsonResult.parseGeneralResult(result);
			switch (resultMode) {
			
			case 0:
				showShortToast(R.string.common_tips_post_success);
				openActivity(MyNewsActivity.class);
				animFinish();
				break;
				
			default:
				showShortToast(R.string.common_tips_post_failed);
				break;
			}
		}
	}

	/**
	 * 类型转换，上传图片、音频或者视频
	 * @param uploadType 上传类型
	 */
	private void switchUploadType(int uploadType) {
		// Hides the record button on every switch, so a recording prompt from audio mode does not
		// stay on screen in another mode.
		hideKeyboard(etContent);
		currentUploadType=uploadType;
		btnRecord.setVisibility(View.GONE);
		switch (uploadType) {
		case UPLOAD_PIC:{
			tvType.setText("上传图片");
			layoutPic.setVisibility(View.VISIBLE);
			layoutAudio.setVisibility(View.GONE);
			layoutVideo.setVisibility(View.GONE);
			
			ivPic.setImageResource(R.drawable.icon_pic_pressed);
			ivAudio.setImageResource(R.drawable.icon_sound);
			ivVideo.setImageResource(R.drawable.icon_video);
			break;
		}
		case UPLOAD_AUDIO:{
			tvType.setText("上传音频");
			layoutPic.setVisibility(View.GONE);
			layoutAudio.setVisibility(View.VISIBLE);
			layoutVideo.setVisibility(View.GONE);
			// The click listener is set again on each switch; setOnClickListener replaces the old
			// one, so repeated switches do not stack listeners.
			layoutAudio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPickAudioDialog();
				}
			});
			ivPic.setImageResource(R.drawable.icon_pic);
			ivAudio.setImageResource(R.drawable.icon_sound_pressed);
			ivVideo.setImageResource(R.drawable.icon_video);
			break;
		}
		case UPLOAD_VIDEO:{
			tvType.setText("上传视频");
			layoutPic.setVisibility(View.GONE);
			layoutAudio.setVisibility(View.GONE);
			layoutVideo.setVisibility(View.VISIBLE);
			// The video area opens the gallery-or-record dialog. The picture mode has no layout
			// listener here because the grid handles its picks.
			layoutVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUploadVideoDialog();
				}
			});
			
			ivPic.setImageResource(R.drawable.icon_pic);
			ivAudio.setImageResource(R.drawable.icon_sound);
			ivVideo.setImageResource(R.drawable.icon_video_pressed);
			break;
		}
		
		default:
			break;
		}
	}

	/**
	 * Tapping a picture opens ImageShower with its path and ENTER_TAG set to 0. Tapping the
	 * DEFAULT tile opens the picture-source dialog.
	 */
	class MyGridItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			LogCat.i(TAG, "#! mAdapter.getCount() ---> "+mAdapter.getCount());
			LogCat.i(TAG, "#! arg2 ---> "+arg2);
			if (!mAdapter.getItem(arg2).toString().equals(DEFAULT_ADD_ITEM)) {
			    Bundle bundle=new Bundle();
			    bundle.putInt(ENTER_TAG, 0);
			    bundle.putString("path", mAdapter.getItem(arg2).toString());
			    openActivity(ImageShower.class, bundle);
			}else {
				showUploadPicDialog();
			}
		}
	}


}
