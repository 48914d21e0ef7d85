package com.brivolix.shakemoment.utils;

import java.io.File;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.base.utility.LogCat;

/**
 * 录音工具(报料上传音频)。先用 setPath() 设置临时文件和最终文件，按下开始录音(startRecord)，
 * 松开结束录音(stopRecord)：录音先写入临时文件，结束后移到最终文件，未完成的录音不会出现在最终路径。
 * <p>用麦克风经 MediaRecorder 录制 AAC 音频；最终文件沿用调用方给的文件名(.mp3)，
 * 播放时由 MediaPlayer 按内容识别格式。</p>
 */
public class RecordMp3Util {

	private static final String TAG = "RecordMp3Util";

	/** 采样率 */
	private static final int SAMPLE_RATE = 44100;
	/** 码率 */
	private static final int BIT_RATE = 64000;

	private static RecordMp3Util instance;

	private MediaRecorder mRecorder;
	/** 录音中的临时文件 */
	private String tempPath;
	/** 录音完成后的文件 */
	private String actualPath;
	private boolean isRecording = false;

	private RecordMp3Util() {
	}

	public static synchronized RecordMp3Util getInstance() {
		if (instance == null) {
			instance = new RecordMp3Util();
		}
		return instance;
	}

	/**
	 * 设置录音文件路径
	 * @param tempPath 录音过程中写入的临时文件
	 * @param actualPath 录音结束后的文件
	 */
	public void setPath(String tempPath, String actualPath) {
		this.tempPath = tempPath;
		this.actualPath = actualPath;
	}

	/**
	 * 开始录音(正在录音时忽略)
	 */
	public synchronized void startRecord() {
		if (isRecording) {
			LogCat.i(TAG, "#! startRecord: recording already");
			return;
		}
		if (TextUtils.isEmpty(tempPath) || TextUtils.isEmpty(actualPath)) {
			LogCat.e(TAG, "#! startRecord: path not set");
			return;
		}
		File tempFile = new File(tempPath);
		if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioSamplingRate(SAMPLE_RATE);
			mRecorder.setAudioEncodingBitRate(BIT_RATE);
			mRecorder.setOutputFile(tempPath);
			mRecorder.prepare();
			mRecorder.start();
			isRecording = true;
			LogCat.i(TAG, "#! startRecord ---> " + tempPath);
		} catch (Exception e) {
			LogCat.e(TAG, "#! startRecord failed: " + e.getMessage());
			releaseRecorder();
			tempFile.delete();
		}
	}

	/**
	 * 结束录音，把临时文件移到最终文件
	 * @return 是否得到了录音文件
	 */
	public synchronized boolean stopRecord() {
		if (!isRecording) {
			LogCat.i(TAG, "#! stopRecord: not recording");
			return false;
		}
		isRecording = false;
		boolean stopped = true;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录音时间太短，没有数据
			LogCat.e(TAG, "#! stopRecord failed: " + e.getMessage());
			stopped = false;
		}
		releaseRecorder();
		File tempFile = new File(tempPath);
		if (!stopped) {
			tempFile.delete();
			return false;
		}
		File actualFile = new File(actualPath);
		if (actualFile.exists()) {
			actualFile.delete();
		}
		boolean moved = tempFile.exists() && tempFile.renameTo(actualFile);
		LogCat.i(TAG, "#! stopRecord ---> " + actualPath + " " + moved);
		return moved;
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}
}
